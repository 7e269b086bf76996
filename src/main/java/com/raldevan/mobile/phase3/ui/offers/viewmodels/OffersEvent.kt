/*
 * Four stateless events that OffersViewModel posts, with an optional Bundle, for navigation.
 */
package com.raldevan.mobile.phase3.ui.offers.viewmodels

sealed interface OffersEvent {
    object LoadingEvent : OffersEvent
    object ErrorEvent : OffersEvent
    object RefreshEvent : OffersEvent
    object EmptyEvent : OffersEvent
}
