/*
 * Parameterless marker annotation, kept in class files but invisible to runtime reflection.
 */
package com.raldevan.base.models.body.yodlee

@Retention(AnnotationRetention.BINARY)
annotation class VerificationStatus
