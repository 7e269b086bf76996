package moreoptions

/**
 * Where the more options sheet was opened from; passed in its arguments as "MoreOptionsFrom".
 */
enum class MoreOptionsFrom {
    NONE,
    OVERVIEW,
    PAY_BILL
}
