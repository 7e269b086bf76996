package com.raldevan.base.models

/**
 * Stateless singleton case of PrimingScreenType, the sibling of NotificationsPrimingScreen.
 */
object QuickViewPrimingScreen : PrimingScreenType<Any>()
