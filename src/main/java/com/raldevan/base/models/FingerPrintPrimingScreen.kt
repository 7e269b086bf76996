/*
 * Stateless singleton subclass of PrimingScreenType, fixing its type argument to Any.
 */
package com.raldevan.base.models

object FingerPrintPrimingScreen : PrimingScreenType<Any>()
