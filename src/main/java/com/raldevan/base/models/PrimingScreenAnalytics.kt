/*
 * Sealed root of the analytics singletons, so a when over them can be exhaustive.
 */
package com.raldevan.base.models

sealed class PrimingScreenAnalytics<out T>
