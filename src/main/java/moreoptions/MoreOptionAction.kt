package moreoptions

/**
 * An option of the more options sheet that the sheet handles itself by opening a screen for the
 * selected card.
 */
sealed class MoreOptionAction(val cardId: String) {
    class PaymentHistory(cardId: String) : MoreOptionAction(cardId)
    class PayBill(cardId: String) : MoreOptionAction(cardId)
    class PayBillDirect(cardId: String) : MoreOptionAction(cardId)
    class ScheduledPayments(cardId: String) : MoreOptionAction(cardId)
}
