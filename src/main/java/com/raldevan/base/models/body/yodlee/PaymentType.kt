/*
 * Annotation that carries four payment-type string constants, one of them NONE; unlike the IntDef
 * annotations here it has no StringDef, so nothing checks that annotated values come from this
 * set.
 */
package com.raldevan.base.models.body.yodlee

/**
 * A convenience definition to annotate classes using constants defined below.
 */
@Retention(AnnotationRetention.BINARY)
annotation class PaymentType {
    companion object {
        const val STANDARD_PAYMENT: String = "PAYMENT_TYPE_STANDARD_PAYMENT"
        const val EXPRESS_PAYMENT_WITH_DEBIT_ATM: String =
            "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM"
        const val EXPRESS_PAYMENT_WITH_BANK_ACCOUNT: String =
            "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT"
        const val NONE: String = "NONE"
    }
}
