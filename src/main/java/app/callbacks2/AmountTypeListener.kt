package app.callbacks2

interface AmountTypeListener {
    /**
     * Told which amount option was chosen. isOtherAmount true (the default) means the other-amount
     * screen should open for choice 3; fromEditIcon true means it was opened from the edit icon.
     * Overrides inherit these defaults and cannot declare their own.
     */
    fun chooseSelection(position: Int, isOtherAmount: Boolean = true, fromEditIcon: Boolean = false)
}
