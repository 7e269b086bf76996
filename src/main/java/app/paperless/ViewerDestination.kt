/*
 * Sealed set of viewer outcomes: two argumentless states as singletons, and two data classes
 * carrying document details for launching an HTML or PDF viewer.
 */
package app.paperless

sealed class ViewerDestination {
    object ShowLoadingState : ViewerDestination()
    object ShowEmptyState : ViewerDestination()

    data class OpenESignHtmlViewerActivity(
        val documentId: String?,
        val documentName: String?,
        val cardId: String?,
        val documentType: Int?,
        val documentTitle: String?,
        val hasViewedDate: Boolean,
        val subTitle: String?,
    ) : ViewerDestination()

    /**
     * Unlike the HTML variant, this one has no cardId but adds isFromDocumentsAndStatements;
     * hasViewedDate stays non-null in both.
     */
    data class OpenESignPdfViewerActivity(
        val documentId: String?,
        val documentName: String?,
        val documentType: Int?,
        val documentTitle: String?,
        val isFromDocumentsAndStatements: Boolean,
        val hasViewedDate: Boolean,
        val subTitle: String?,
    ) : ViewerDestination()
}
