/*
 * Backs a screen where the user picks several cards from the cached card list, which starts with
 * an all-cards item. init builds the list with default settings, and restoreArguments rebuilds it
 * from the bundle. It then rewrites selectedCardIds from the built items and posts the title and
 * button state. onCardToggled and selectAll keep the item flags, selectedCardIds and allSelected
 * in step, and they turn a full manual selection into all selected. submitSelection posts a
 * CardsSelectionFilter on the EventBus only for the filter screen, then signals that it is done.
 */
package com.raldevan.mobile.phase3.ui.offers.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CardsSelectionFilter
import com.raldevan.mobile.utils.isNotEmptyCollection
import app.logging.EventBus
import app.cardselection.AllCardsItem
import app.cardselection.CardItem
import app.cardselection.SelectableCardItem

class MultipleCardSelectionViewModel(application: Application) :
    BaseAndroidViewModel(application) {

    /**
     * Ids of the chosen cards. isAllSelected treats an empty list as every card chosen.
     */
    private var selectedCardIds = arrayListOf<String>()
    /**
     * When false, loadCards keeps only cards with pending payments.
     */
    private var listAllCards: Boolean = true
    private var allSelected = false
    /**
     * 3 is the value isFromFilterScreen tests for. It picks the title and decides whether
     * submitSelection posts a filter event.
     */
    private var fromWhichScreen : Int = 1

    /**
     * Holds the enabled flag and the colour resource for the submit button.
     */
    private val buttonStateData by lazy { MutableLiveData<Pair<Boolean, Int>>() }
    private val resetData by lazy { MutableLiveData<Boolean>() }
    private val submitDoneData by lazy { MutableLiveData<Boolean>() }
    private val titleData by lazy { MutableLiveData<String>() }

    /**
     * Index 0 is always the AllCardsItem, followed by one CardItem per loaded card in cache order.
     */
    private var cardSelectionList: ArrayList<SelectableCardItem>

    /**
     * Runs before restoreArguments, so this first build uses the defaults: all cards and an empty
     * selection, which marks every item selected.
     */
    init {
        cardSelectionList = buildCardSelectionList() as ArrayList<SelectableCardItem>
    }

    /**
     * Rebuilds the list and also assigns it to the field. The cast in callers holds because the
     * returned list is that same ArrayList.
     */
    private fun buildCardSelectionList(): List<SelectableCardItem> {

        cardSelectionList = arrayListOf()

        val cards = loadCards()
        val isAllSelected = isAllSelected(cards)
        // allSelected is refreshed on each rebuild, so it follows the ids in force at build time.
        allSelected = isAllSelected

        cardSelectionList.add(AllCardsItem("", isAllSelected))

        cards.forEach { card ->
            cardSelectionList.add(
                CardItem(
                    cardId = card.cardId,
                    cardImageUrl = card.valdaDorResponse?.cardImageUrl ?: "",
                    displayName = AppUtils.formatCardDisplay(CardUtils.getCardById(card.cardId)),
                    cardType = card.cardType,
                    isSelected = isAllSelected || isCardSelected(card.cardId),
                    isValdaDorPending = card.isValdaDorApiRunning
                )
            )
        }

        return cardSelectionList
    }

    /**
     * Both branches read the card cache again on each call, so a rebuild picks up its current
     * contents.
     */
    private fun loadCards(): List<Card> =
        if (listAllCards) {
            CardUtils.getAllCardsFromCache()
        } else {
            CardUtils.getAllCardsFromCache()
                .filter { it.pendingPayments.isNotEmptyCollection() }
        }

    /**
     * An empty selection counts as all selected, as does a selection whose size matches the card
     * count and which names every listed card.
     */
    private fun isAllSelected(list: List<Card>) =
        selectedCardIds.isEmpty() ||
            (selectedCardIds.size == list.size && list.all { it.cardId in selectedCardIds })

    /**
     * True when the id occurs at least once in selectedCardIds.
     */
    private fun isCardSelected(cardId: String) =
        selectedCardIds.filter { it == cardId }.isNotEmptyCollection()

    private fun isFromFilterScreen() =
        fromWhichScreen == 3

    /**
     * The rebuild reads listAllCards and selectedCardIds, so restoreArguments must set those
     * first. Afterwards the ids are rewritten from the items. For example, an empty incoming
     * selection with two cards comes out as both card ids.
     */
    private fun initializeSelection() {
        cardSelectionList = buildCardSelectionList() as ArrayList<SelectableCardItem>
        resetData.value = true

        selectedCardIds.clear()
        cardSelectionList.forEach { item ->
            if (item.isSelected() && item is CardItem) {
                selectedCardIds.add(item.getCardId())
            }
        }
    }

    private fun updateTitle() {
        titleData.value =
            if (isFromFilterScreen()) getStringById(R.string.filter)
            else getStringById(R.string.choose_account)
    }

    private fun updateButtonState() {
        // The all-cards item counts as well, so a selection made through selectAll enables the
        // button.
        val hasSelection = cardSelectionList.filter { it.isSelected() }.isNotEmptyCollection()

        val (enabled, color) =
            if (hasSelection) true to R.color.colorPrimaryNew
            else false to R.color.colorAccent
        buttonStateData.value = Pair(enabled, color)
    }

    private fun deselectAllItem() {
        val item = cardSelectionList.find { it is AllCardsItem }
        item?.setSelected(false)
    }

    fun getCardSelectionList(): ArrayList<SelectableCardItem> = cardSelectionList

    fun getButtonStateLiveData(): LiveData<Pair<Boolean, Int>> = buttonStateData
    fun getResetLiveData(): LiveData<Boolean> = resetData
    fun getSubmitDoneLiveData(): LiveData<Boolean> = submitDoneData
    fun getTitleLiveData(): LiveData<String> = titleData

    fun restoreArguments(bundle: Bundle?) {
        listAllCards = bundle?.getBoolean(
            "listAllCards",
            true
        ) ?: true

        fromWhichScreen = bundle?.getInt("fromWhichScreen") ?: 1
        // A missing list becomes empty, and an empty list makes every card start selected.
        selectedCardIds = (bundle?.getStringArrayList("SELECTED_CARD_ID") as? ArrayList<String>) ?: arrayListOf()
        initializeSelection()
        updateTitle()
        updateButtonState()

    }

    /**
     * Starts from a new list, so deselecting leaves selectedCardIds empty. Selecting adds every
     * CardItem id, and the all-cards item adds nothing.
     */
    fun selectAll(selected: Boolean) {
        allSelected = selected
        selectedCardIds = arrayListOf()
        cardSelectionList.forEach {
            it.setSelected(selected)
            if (selected && it is CardItem) {
                selectedCardIds.add(it.getCardId())
            }
        }
        getSubmitting().value = true
        updateButtonState()
    }

    /**
     * The event carries a copy of the ids, so later toggles do not change what subscribers
     * receive. submitDoneData is set on every screen.
     */
    fun submitSelection() {
        if (isFromFilterScreen()) {
            EventBus.post(
                CardsSelectionFilter(
                    selectedCardIds.toList().toMutableList() as ArrayList<String>,
                    allSelected
                )
            )
        }

        submitDoneData.value = true
    }

    override fun onError(throwable: Throwable, code: Int) {
    }

    /**
     * Any toggle clears allSelected, and only selectAll(true) sets it again. position indexes
     * cardSelectionList, where index 0 is the all-cards item.
     */
    fun onCardToggled(position: Int, selected: Boolean) {
        allSelected = false
        if (selected) {
            selectedCardIds.add(cardSelectionList[position].getCardId())
        } else {
            selectedCardIds.remove(cardSelectionList[position].getCardId())
        }

        cardSelectionList[position].setSelected(selected)

        // The list also holds the "all cards" item, hence the - 1
        if (selectedCardIds.toList().size == cardSelectionList.size - 1) {
            // Example: 3 cards give a list of 4. When the third card is selected, the count is 3
            // == 4 - 1, so every item, the all-cards one included, is marked selected.
            selectAll(true)
        } else {
            // Otherwise the all-cards item is unticked, so it never stays ticked while a card is
            // unchosen.
            deselectAllItem()
            getSubmitting().value = true
        }

        updateButtonState()
    }
}
