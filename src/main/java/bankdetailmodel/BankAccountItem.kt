package bankdetailmodel

/**
 * What the bank account details screen shows around one account: the visibility of the
 * review-pending notice, of the account details block and of the bottom action, and the bottom
 * message (which may hold link spans).
 */
data class BankAccountItem(
    val reviewPendingVisibility: Int,
    val topContainerVisibility: Int,
    val bottomMessage: CharSequence?,
    val bottomActionVisibility: Int
)
