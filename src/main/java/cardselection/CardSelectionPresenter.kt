/*
 * Lets the user choose one card from the cached cards and keeps that choice in currentCard.
 * onStatementsResult reads whether to list all cards, builds radio rows through buildCardItems and
 * hands an adapter to the view. onStatementsError moves the checked row to a given position, and
 * onStatementsLoaded stores the chosen card, posts an event and shows the empty state. cardItems,
 * selectedIndex and currentCard are shared by these calls and must stay aligned with the list from
 * getCardsToShow.
 */
package cardselection

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import app.logging.EventBus
import app.statements.callback.StatementsCallback
import app.statements.callback.StatementsPresenterView
import cards.adapter.CardRadioAdapter
import app.cardselection.CardItem
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CrashLogger
import com.raldevan.mobile.utils.isNotEmptyCollection

class CardSelectionPresenter(application: Application, private val view: StatementsPresenterView) :
    ParentPresenter(application),
    StatementsCallback {

    /**
     * Index of the checked row in cardItems; buildCardItems resets it and onStatementsError moves
     * it.
     */
    private var selectedIndex = 0
    private var adapter: CardRadioAdapter? = null
    private var cardItems: MutableList<CardItem> = ArrayList()
    private var currentCard: Card
    private var listAllCards = true

    override fun onStatementsResult(bundle: Bundle) {
        bundle.let {
            listAllCards = bundle.getBoolean("listAllCards", true)
        }
        // currentCard is refreshed before the rows are built, because buildCardItems marks the row
        // whose cardId equals it.
        currentCard = CardUtils.getCurrentCard()
        adapter = CardRadioAdapter(buildCardItems(), this)
        updateAdapter()
        updateContinueState()
    }

    override fun onStatementsLoaded() {
        CardUtils.setSelectedCard(currentCard)
        EventBus.post(14)
        view.showEmptyState()
    }

    override fun onStatementsError(position: Int) {
        try {
            if (getCardsToShow().isNotEmptyCollection()) {
                // currentCard follows the given position; an index outside the shown cards throws,
                // gets logged and leaves currentCard unchanged.
                currentCard = getCardsToShow()[position]
            }
        } catch (e: Exception) {
            CrashLogger.logFormatted(
                "CardSelectionPresenter",
                "onClickItem",
                0,
                "SelectedCard " + e.localizedMessage
            )
        }
        // Unchecks the previous row, checks the new one and refreshes both, so the checked mark
        // moves.
        val lastSelectedIndex = selectedIndex
        selectedIndex = position
        cardItems[lastSelectedIndex].setSelected(false)
        cardItems[selectedIndex].setSelected(true)
        adapter?.let {
            it.notifyItemChanged(lastSelectedIndex)
            it.notifyItemChanged(selectedIndex)
        }
        updateContinueState()
    }

    private fun updateContinueState() {
        // Continue depends on whether a checked row carries currentCard's id; a null cardId is
        // compared as an empty string.
        val selectedItems =
            cardItems.filter { it.getCardId() == currentCard.cardId.orEmpty() && it.isSelected() }
        if (selectedItems.isNotEmptyCollection()) {
            view.setLoadingState(true)
        } else {
            view.setLoadingState(false)
        }
    }

    // Unless all cards are listed, only cards with pending payments are shown
    private fun getCardsToShow(): List<Card> {
        return if (listAllCards) {
            CardUtils.getAllCardsFromCache()
        } else {
            CardUtils.getAllCardsFromCache().filter {
                it.pendingPayments.isNotEmptyCollection()
            }
        }
    }

    private fun buildCardItems(): MutableList<CardItem> {
        // A fresh list is built on each call; the CardItem objects created here go to the adapter,
        // so setSelected in onStatementsError changes rows the adapter holds.
        cardItems = mutableListOf()
        selectedIndex = 0
        getCardsToShow().forEachIndexed { index, card ->
            if (TextUtils.equals(card.cardId, currentCard.cardId)) {
                // If several rows match, the last one wins. If none match, selectedIndex stays 0.
                selectedIndex = index
            }
            cardItems.add(
                CardItem(
                    card.cardId,
                    card.valdaDorResponse?.cardImageUrl,
                    AppUtils.formatCardTypeAndNumber(card),
                    card.cardType,
                    TextUtils.equals(card.cardId, currentCard.cardId),
                    card.isValdaDorApiRunning
                )
            )
        }
        return cardItems
    }

    private fun updateAdapter() {
        adapter?.let { view.showDocumentList(it) }
    }

    /**
     * Gives currentCard its first value, since the property has no initializer.
     */
    init {
        this.currentCard = CardUtils.getCurrentCard()
    }
}
