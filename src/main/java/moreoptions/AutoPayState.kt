package moreoptions

/**
 * Auto-pay badge of the AUTO_PAY option: ON when the card has an auto-pay configuration, SET_UP
 * when it has none, NONE when it could not be read (no badge).
 */
enum class AutoPayState {
    NONE,
    ON,
    SET_UP
}
