/*
 * Builds a plain-text share intent for a URL and hands it to observers through intentLiveData,
 * leaving the launch to whichever observer receives it.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.phase3.base.BaseViewModel

class ESignConsentViewModel : BaseViewModel() {
    private val intentState by lazy { MutableLiveData<Intent>() }

    val intentLiveData: LiveData<Intent>
        get() = intentSource

    private val intentSource: MutableLiveData<Intent>
        get() = intentState

    /**Errors are ignored
     * @param th: Throwable
     * */
    override fun onError(
        th: Throwable,
        code: Int,
    ) {
    }

    /**Share url as plain text
     * @param webUrl: String
     * */
    fun shareUrl(webUrl: String) {
        val sendIntentToOpenIntents = Intent()
        sendIntentToOpenIntents.action = Intent.ACTION_SEND
        sendIntentToOpenIntents.type = "text/plain"
        sendIntentToOpenIntents.putExtra(
            Intent.EXTRA_TEXT,
            webUrl,
        )
        // postValue delivers on the main thread, so it can be called from any thread; if several
        // intents are posted before delivery, only the latest is kept.
        intentSource.postValue(sendIntentToOpenIntents)
    }
}
