/*
 * Card list item that pairs a Card with its wallet flag and issuer token id, reporting item type
 * 2. The token id defaults to getEmptyString() when it is not given.
 */
package app.quaroria

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.utils.getEmptyString
import common.result.ListItem

data class QuaroRiaCardModel(val isCardAddedToWallet: Boolean = false,
                             val cardModel: Card,
                             val issuerTokenId: String = String.getEmptyString()) : ListItem() {
    override fun getItemType(): Int {
        return 2
    }
}
