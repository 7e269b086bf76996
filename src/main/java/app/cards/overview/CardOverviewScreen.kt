/*
 * A card overview screen contract that adds retry and card navigation to refresh, feedback,
 * spinner, scroll and tab controls.
 */
package app.cards.overview

import navigation.CardNavigator
import navigation.RetryCallback

interface CardOverviewScreen:RetryCallback,CardNavigator {
    fun refreshCards()
    fun showRetry()
    fun showSnackbar()
    fun isEmpty(): Boolean
    fun scrollToPosition(position: Int)
    fun showSuccess()
    fun hideSpinner()
    fun setTabPosition(position:Int)
}
