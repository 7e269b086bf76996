package app.callbacks2

interface AmountTypeListener {
    /**
     * Overrides inherit these defaults, isPaid true and isEnabled false, and cannot declare their
     * own.
     */
    fun onClickPaymentAmountType(position: Int, isPaid: Boolean = true, isEnabled: Boolean = false)
}
