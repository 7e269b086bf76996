package app.events

import app.logging.UiText

/**
 * Results the support screen's view model hands to the screen: Idle refreshes the list, Error
 * shows a message and Message sends an analytics action.
 */
sealed class SupportEvent {
    object Idle : SupportEvent()

    data class Error(val data: UiText) : SupportEvent()

    data class Message(val data: UiText) : SupportEvent()
}
