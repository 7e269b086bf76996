/*
 * Stateless singleton case of the sealed PrimingScreenAnalytics, typed with Any.
 */
package com.raldevan.base.models

object NotificationEnableTrackAction : PrimingScreenAnalytics<Any>()
