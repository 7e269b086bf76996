package errorcontract

/**
 * View side of the error screen: one page per "error_navigation_to" value.
 */
interface ErrorScreenView {
    fun showUpdateRequiredScreen()
    fun showNoNetworkScreen()
    fun showServerErrorScreen()
}
