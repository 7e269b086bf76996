/*
 * A view contract to show, add or insert a CardsAdapter at a position, toggle loading for a
 * position, hide the loader and set a title.
 */
package app.ui.flow

import app.cards.adapter.CardsAdapter

interface CardListView {
    fun showCard(cards: CardsAdapter)
    fun hideLoader()
    fun setLoading(isLoading: Boolean, position: Int)
    fun addCard(cards: CardsAdapter)
    fun showTitle(title: String)
    fun insertCard(position: Int, cards: CardsAdapter)
}
