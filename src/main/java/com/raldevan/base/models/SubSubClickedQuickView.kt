/*
 * Stateless singleton that extends AnalyticsLogger, parallel to the other SubSubClicked objects.
 */
package com.raldevan.base.models

object SubSubClickedQuickView : AnalyticsLogger<Any>()
