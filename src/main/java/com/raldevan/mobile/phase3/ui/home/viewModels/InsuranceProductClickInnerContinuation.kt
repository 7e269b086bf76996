/*
 * Publishes an insurance intent for the given url through the view model's navigation LiveData; a
 * null url publishes nothing.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import account.dashboard.AccountsDashboardTiles

internal class InsuranceProductClickInnerContinuation(
    private val url: String?,
    private val viewModel: AccountViewModel
) {
    fun run() {
        url?.let {
            viewModel.navigationIntentLiveData.value =
                AccountsDashboardTiles.createInsuranceIntent(viewModel.velleVelApp, url)
        }
    }
}
