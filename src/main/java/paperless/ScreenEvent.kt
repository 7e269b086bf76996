package paperless

import android.os.Bundle
import app.dialog3.PaperlessIntroDialogModel
import app.logging.UiText

/**
 * What the paperless enrollment screen is asked to show by EnrollmentStatusViewModel.
 */
sealed class ScreenEvent {
    /** No email address is on file, so the fallback screen is shown. */
    object MissingEmail : ScreenEvent()

    /** An empty message shows the generic retry text. */
    data class ShowError(val message: String = "") : ScreenEvent()

    data class ErrorMessage(val message: String) : ScreenEvent()

    /** The turn-off confirmation, worded for secured cards when isSecuredCard is set. */
    data class SecuredCardDialog(val isSecuredCard: Boolean) : ScreenEvent()

    /** Asks to confirm the email address on file before enrolling. */
    data class EmailPrompt(val email: String) : ScreenEvent()

    data class EmailUpdated(val email: String) : ScreenEvent()

    data class ToggleState(val isEnrolled: Boolean) : ScreenEvent()

    /** Opens the change-email flow with these arguments. */
    data class EnrollDialog(val bundle: Bundle) : ScreenEvent()

    /** The decoded terms and their version. */
    data class ShowTerms(val url: String, val version: String) : ScreenEvent()

    object EnrollSuccess : ScreenEvent()

    object TurnOffSuccess : ScreenEvent()

    object DismissEmailDialog : ScreenEvent()

    data class ShowPriming(val dialogModel: PaperlessIntroDialogModel) : ScreenEvent()

    data class ToggleTexts(
        val headerText: UiText,
        val descriptionText: UiText,
        val goPaperlessText: UiText
    ) : ScreenEvent()
}
