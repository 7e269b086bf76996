/*
 * Reports the chosen payment type as a String constrained by the PaymentType annotation.
 */
package app.payment

import com.raldevan.base.models.body.yodlee.PaymentType

interface PaymentTypeListener {
    fun onPaymentTypeSelected(@PaymentType paymentType: String)
}
