/*
 * Marker annotation with no members, kept in class files but unseen by reflection.
 */
package com.raldevan.base.models.body.yodlee

@Retention(AnnotationRetention.BINARY)
annotation class PaymentAvailability
