/*
 * Stateless singleton case of AnalyticsLogger, fixing its type argument to Any.
 */
package com.raldevan.base.models

object ClickedQuickViewCardLayout : AnalyticsLogger<Any>()
