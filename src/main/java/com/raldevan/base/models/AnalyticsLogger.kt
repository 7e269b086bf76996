/*
 * Sealed generic base type; ClickedQuickViewCardLayout extends it with type argument Any.
 */
package com.raldevan.base.models

sealed class AnalyticsLogger<T>
