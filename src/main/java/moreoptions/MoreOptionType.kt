package moreoptions

/**
 * The entries of a card's "more options" menu.
 */
enum class MoreOptionType {
    ACCOUNT_OVERVIEW,
    PAYMENT_HISTORY,
    MAKE_A_PAYMENT,
    AUTO_PAY,
    SCHEDULE_PAYMENT,
    MANAGE_BANK_ACCOUNT,
    STATEMENTS,
    ACCOUNT_NOTIFICATIONS,
}
