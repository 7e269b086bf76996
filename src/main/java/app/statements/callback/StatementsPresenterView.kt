/*
 * A view contract that toggles loading, shows an empty state, or shows a card-radio list.
 */
package app.statements.callback

import cards.adapter.CardRadioAdapter

interface StatementsPresenterView {
    fun setLoadingState(isLoading: Boolean)
    fun showEmptyState()
    fun showDocumentList(adapter: CardRadioAdapter)
}
