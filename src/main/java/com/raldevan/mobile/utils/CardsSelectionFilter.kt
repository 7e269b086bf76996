package com.raldevan.mobile.utils

/**
 * Event posted on app.logging.EventBus when the card filter sheet (MultipleCardSelectionViewModel)
 * is confirmed: the chosen card ids and whether every card was chosen. The offers lists
 * (OffersViewModel, OffersPresenter) observe it and filter their offers to these cards.
 */
data class CardsSelectionFilter(
    val cardIds: ArrayList<String>,
    val allSelected: Boolean,
)
