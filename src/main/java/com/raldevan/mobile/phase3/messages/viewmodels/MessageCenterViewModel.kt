/*
 * Holds the extras of an incoming Intent as observable LiveData, so observers of getBundle see
 * nothing until publishIntentExtras has been called; onError deliberately does nothing.
 */
package com.raldevan.mobile.phase3.messages.viewmodels

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel

class MessageCenterViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val bundle = MutableLiveData<Bundle>()

    fun getBundle(): LiveData<Bundle> {
        return bundle
    }

    fun publishIntentExtras(intent: Intent?) {
        // A null intent or one without extras publishes an empty Bundle, so observers never
        // receive null from this call; LiveData's value setter must run on the main thread.
        bundle.value = intent?.extras ?: Bundle()
    }

    override fun onError(throwable: Throwable, requestCode: Int) {
    }
}
