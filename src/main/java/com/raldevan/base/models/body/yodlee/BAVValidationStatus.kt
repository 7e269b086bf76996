package com.raldevan.base.models.body.yodlee

/**
 * A convenience definition to annotate the validation status of a bank
 */
@Retention(AnnotationRetention.BINARY)
annotation class BAVValidationStatus
