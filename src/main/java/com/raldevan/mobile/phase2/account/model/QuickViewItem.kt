/*
 * Models one card row for a list: five nullable card fields plus two delegated behaviours, with a
 * builder that fills the fields step by step and then creates the item.
 */
package com.raldevan.mobile.phase2.account.model

import common.result.ListItem

/**
 * Members of CardPlasticBackgroundModel and CardDueStatus are forwarded to the two constructor
 * objects; when they are omitted, each item gets its own new default instance.
 */
data class QuickViewItem(
    var currentBalance: String?,
    var cardId: String?,
    var cardNumber: String?,
    var minimumDue: CharSequence?,
    var cardType: String?,
    val plasticBackgroundModel: CardPlasticBackgroundModel = CardPlasticBackgroundModelImpl(),
    val cardDueStatus: CardDueStatus = CardDueStatusImpl()
): ListItem(), CardPlasticBackgroundModel by plasticBackgroundModel, CardDueStatus by cardDueStatus {

    /**
     * Every QuickViewItem reports the same fixed type value.
     */
    override fun getItemType(): Int {
        return 4
    }

    data class Builder (
        var currentBalance: String? = null,
        var cardId: String? = null,
        var cardNumber: String? = null,
        var minimumDue: CharSequence? = null,
        var cardType: String? = null
    ) {

        /**
         * Each setter returns this builder through apply, so calls can be chained before build.
         */
        fun setCurrentBalance(currentBalance: String?) = apply { this.currentBalance = currentBalance }
        fun setCardId(cardId: String?) = apply { this.cardId = cardId }
        fun setCardNumber(cardNumber: String?) = apply { this.cardNumber = cardNumber }
        fun setMinimumDue(minimumDue: CharSequence?) = apply { this.minimumDue = minimumDue }
        fun setCardType(cardType: String?) = apply { this.cardType = cardType }
        /**
         * Only the five card fields are passed, so built items always use the default delegate
         * objects.
         */
        fun build() = QuickViewItem(
            currentBalance = currentBalance,
            cardId = cardId,
            cardNumber = cardNumber,
            minimumDue = minimumDue,
            cardType = cardType
        )
    }
}
