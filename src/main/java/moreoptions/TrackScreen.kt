package moreoptions

/**
 * Which screen opened the more options sheet, for its page event.
 */
enum class TrackScreen {
    ACCOUNTS_TRACK_SCREEN,
    OVERVIEW_TRACK_SCREEN,
    PAY_BILL_TRACK_SCREEN
}
