/*
 * A singleton function object that builds a new, empty MutableLiveData for a card list item each
 * time it is invoked.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel

internal object CardItemLiveDataFactory : () -> MutableLiveData<AccountsAdapterModel.CardItem> {
    override fun invoke(): MutableLiveData<AccountsAdapterModel.CardItem> = MutableLiveData()
}
