/*
 * The two card operations a wallet flow can request: replacing a card or adding one to a wallet.
 */
package app.wallet2

enum class CardAction {
    REPLACE_CARD, ADD_CARD_TO_WALLET
}
