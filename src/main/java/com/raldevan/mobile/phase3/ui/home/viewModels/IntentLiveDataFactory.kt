/*
 * A function object returning a fresh, empty MutableLiveData of Intent on every invocation.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import android.content.Intent
import androidx.lifecycle.MutableLiveData

internal object IntentLiveDataFactory : () -> MutableLiveData<Intent> {
    override fun invoke(): MutableLiveData<Intent> = MutableLiveData()
}
