/*
 * Creates a fresh, empty LiveData of landing UI actions on each call; the view model's lazy
 * delegate invokes it once, on first access.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.phase3.cashbackRewards.models.CashbackLandingUiActions

internal object LandingUiLiveDataFactory : () -> MutableLiveData<CashbackLandingUiActions> {
    override fun invoke(): MutableLiveData<CashbackLandingUiActions> {
        return MutableLiveData()
    }
}
