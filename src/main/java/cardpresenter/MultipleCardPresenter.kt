/*
 * Keeps two forms of one selection in step: cardSelectionList, whose row 0 is the AllCardsItem and
 * whose other rows are CardItems, and selectedCardIds, the ids of the checked cards. onCreateState
 * reads the arguments, builds the rows and gives the view a CardsAdapter over them. The toggle
 * callbacks then change both forms, redraw rows and recolour Done, and onDone reads
 * selectedCardIds and allSelected.
 */
package cardpresenter

import android.app.Application
import android.os.Bundle
import app.cards.adapter.CardsAdapter
import app.cardselection.AllCardsItem
import app.cardselection.CardItem
import app.cardselection.SelectableCardItem
import app.logging.EventBus
import app.ui.flow.CardListView
import app.ui.flow.FlowStepCallbacks
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CardsSelectionFilter
import com.raldevan.mobile.utils.isNotEmptyCollection
import common.result.ListItem

/**
 * The card picker bottom sheet: row 0 is "all cards", followed by one row per card. An empty or
 * complete incoming selection shows every card checked. From the filter screen (fromWhichScreen 3)
 * Done posts the chosen card ids as a CardsSelectionFilter; the sheet then closes.
 */
class MultipleCardPresenter(application: Application, private val view: CardListView) :
    ParentPresenter(application), FlowStepCallbacks {

    /**
     * False limits the list to cards with pending payments.
     */
    private var listAllCards = true
    private var fromWhichScreen = 1
    private var allSelected = false
    private var selectedCardIds: ArrayList<String> = arrayListOf()
    private var cardSelectionList: ArrayList<SelectableCardItem> = arrayListOf()
    private var adapter: CardsAdapter? = null

    override fun onCreateState(savedInstanceState: Bundle?) {
        listAllCards = savedInstanceState?.getBoolean("listAllCards", true) ?: true
        // getInt has no default here, so a bundle without the key gives 0; only a missing bundle
        // gives 1.
        fromWhichScreen = savedInstanceState?.getInt("fromWhichScreen") ?: 1
        // A missing or differently typed value gives an empty list, which buildCardSelectionList
        // treats as all selected.
        @Suppress("UNCHECKED_CAST")
        selectedCardIds =
            (savedInstanceState?.getStringArrayList("SELECTED_CARD_ID") as? ArrayList<String>) ?: arrayListOf()
        buildCardSelectionList()
        // Rebuilt from the checked rows, so ids of cards that were not loaded are dropped, and an
        // empty incoming list becomes every card's id. With three cards and no ids passed, it ends
        // holding all three.
        selectedCardIds.clear()
        cardSelectionList.forEach { item ->
            if (item.isSelected() && item is CardItem) {
                selectedCardIds.add(item.getCardId())
            }
        }
        view.showTitle(getString(if (isFromFilterScreen()) R.string.filter else R.string.choose_account))
        @Suppress("UNCHECKED_CAST")
        val cardsAdapter = CardsAdapter(cardSelectionList as List<ListItem>, this)
        adapter = cardsAdapter
        view.addCard(cardsAdapter)
        updateButtonState()
    }

    override fun onDone() {
        if (isFromFilterScreen()) {
            // A copy is posted, so later toggles do not change what was sent.
            EventBus.post(CardsSelectionFilter(ArrayList(selectedCardIds), allSelected))
        }
        view.hideLoader()
    }

    /**
     * The "all cards" row was toggled.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        selectAll(visible)
        adapter?.let { view.showCard(it) }
        updateButtonState()
    }

    /**
     * One card row was toggled. Checking the last unchecked card checks "all cards" as well.
     */
    override fun onItemStateChanged(pos: Int, state: Boolean) {
        // Any single toggle clears allSelected; only the count check below can set it again.
        allSelected = false
        // pos is an index into cardSelectionList, whose row 0 is the all-cards row.
        val item = cardSelectionList[pos]
        if (state) {
            selectedCardIds.add(item.getCardId())
        } else {
            selectedCardIds.remove(item.getCardId())
        }
        item.setSelected(state)
        // The list also holds the "all cards" row, hence the - 1.
        if (selectedCardIds.size == cardSelectionList.size - 1) {
            // With four cards the list has five rows. Checking the fourth card makes four ids,
            // equal to 5 - 1, so selectAll checks everything and rebuilds the ids.
            selectAll(true)
            adapter?.let { view.showCard(it) }
        } else {
            cardSelectionList.find { it is AllCardsItem }?.setSelected(false)
            adapter?.let {
                // Row 0 and the toggled row are passed to the view along with the adapter.
                view.insertCard(0, it)
                view.insertCard(pos, it)
            }
        }
        updateButtonState()
    }

    private fun selectAll(selected: Boolean) {
        allSelected = selected
        // A new list replaces the old one. Unchecking leaves it empty and unchecks every row, the
        // all-cards row included.
        selectedCardIds = arrayListOf()
        cardSelectionList.forEach {
            it.setSelected(selected)
            if (selected && it is CardItem) {
                selectedCardIds.add(it.getCardId())
            }
        }
    }

    private fun buildCardSelectionList() {
        val cards = loadCards()
        // Only the counts are compared: with two cards, any two ids count as all. An empty list
        // also counts as all.
        val isAllSelected = selectedCardIds.isEmpty() || selectedCardIds.size == cards.size
        allSelected = isAllSelected
        cardSelectionList = arrayListOf(AllCardsItem("", isAllSelected))
        cards.forEach { card ->
            cardSelectionList.add(
                CardItem(
                    cardId = card.cardId,
                    cardImageUrl = card.valdaDorResponse?.cardImageUrl ?: "",
                    displayName = AppUtils.formatCardDisplay(CardUtils.getCardById(card.cardId)),
                    cardType = card.cardType,
                    isSelected = isAllSelected || selectedCardIds.contains(card.cardId),
                    isValdaDorPending = card.isValdaDorApiRunning
                )
            )
        }
    }

    private fun loadCards(): List<Card> =
        if (listAllCards) {
            CardUtils.getAllCardsFromCache()
        } else {
            // Keeps only the cards for which pendingPayments.isNotEmptyCollection() is true.
            CardUtils.getAllCardsFromCache().filter { it.pendingPayments.isNotEmptyCollection() }
        }

    private fun isFromFilterScreen() = fromWhichScreen == 3

    /**
     * Done is enabled (primary colour) while anything is checked, else disabled (accent colour).
     */
    private fun updateButtonState() {
        // The all-cards row counts too, but it is only ever checked together with every card.
        val hasSelection = cardSelectionList.any { it.isSelected() }
        view.setLoading(hasSelection, if (hasSelection) R.color.colorPrimaryNew else R.color.colorAccent)
    }
}
