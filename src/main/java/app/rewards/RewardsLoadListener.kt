/*
 * Notifies a listener with the StatementPeriod once rewards have loaded.
 */
package app.rewards

import app.rewards.model.StatementPeriod

interface RewardsLoadListener {
    fun onRewardsLoaded(statementPeriod: StatementPeriod)
}
