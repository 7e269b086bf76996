/*
 * Sealed hierarchy of one-off navigation events: the three screen-opening events pass their
 * arguments in an Android Bundle, while the others carry typed fields.
 */
package app.paperless

import android.os.Bundle

sealed class NavEvent {
    data class OpenPaperlessEnrollmentScreen(val bundle: Bundle) : NavEvent()
    data class OpenNoDocumentAvailableScreen(val bundle: Bundle) : NavEvent()
    data class OpenDocumentsListScreen(val bundle: Bundle) : NavEvent()
    /**
     * isEnrolled defaults to false, so callers may leave it out.
     */
    data class StartServiceActivity(
        val isFromSettings: Boolean,
        val isFromSavingsAccount: Boolean,
        val navigationTitle: String,
        val isEnrolled: Boolean = false,
    ) : NavEvent()

    data class ShowSnackBar(val message: String = "") : NavEvent()
}
