/*
 * Shows a possibly null rewards message and restores rewards state from a Bundle.
 */
package app.rewards.view

import android.os.Bundle

interface RewardsPresenterView {

    fun showRewardsMessage(content: String?)

    fun restoreRewardsState(savedInstanceState: Bundle)
}
