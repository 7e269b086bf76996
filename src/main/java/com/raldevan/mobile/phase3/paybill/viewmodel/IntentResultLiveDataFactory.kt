/*
 * Each invoke returns a new, empty MutableLiveData for an optional pair of Intent and nullable
 * Int.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData

private object IntentResultLiveDataFactory : Function0<MutableLiveData<Pair<Intent, Int?>?>> {
    override fun invoke(): MutableLiveData<Pair<Intent, Int?>?> = MutableLiveData()
}
