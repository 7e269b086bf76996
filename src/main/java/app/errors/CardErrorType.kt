/*
 * Two named card error kinds that callers report or branch on.
 */
package app.errors

enum class CardErrorType {
    CARD_ACTIVATION_UNAVAILABLE,
    INPUT_COUNT_MAX_ATTEMPTS
}
