package listeners

/**
 * Tap on the payment history disclaimer / "no payments" row (DisclaimerViewHolder,
 * NoPaymentViewHolder): the host (PaymentHistoryFragment, PaymentHistoryFragment2) opens the
 * transactions screen.
 */
interface DisclaimerClickListener {
    fun onDisclaimerClick()
}
