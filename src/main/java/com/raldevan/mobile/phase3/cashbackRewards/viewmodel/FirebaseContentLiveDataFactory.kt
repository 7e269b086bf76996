/*
 * Creates a fresh, empty LiveData for the Firestore rewards content model on each call; the view
 * model's lazy delegate invokes it once, on first access.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.api.models.rewards.RewardsProductFirebaseContentModel

internal object FirebaseContentLiveDataFactory : () -> MutableLiveData<RewardsProductFirebaseContentModel> {
    override fun invoke(): MutableLiveData<RewardsProductFirebaseContentModel> {
        return MutableLiveData()
    }
}
