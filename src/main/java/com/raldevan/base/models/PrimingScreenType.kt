package com.raldevan.base.models

/**
 * Sealed class to enumerate the types of priming screen
 * */
sealed class PrimingScreenType<out T>
