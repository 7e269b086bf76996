/*
 * Publishes a card-member-central intent through the view model's navigation LiveData. The intent
 * is built from the view model's app object and the clicked tile model.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import account.dashboard.AccountsDashboardTiles

internal class CardMemberCentralClickContinuation(
    private val viewModel: AccountViewModel,
    private val model: AccountsAdapterModel.CardMemberCentralModel
) {
    fun run() {
        viewModel.navigationIntentLiveData.value =
            AccountsDashboardTiles.createCardMemberCentralIntent(viewModel.velleVelApp, model)
    }
}
