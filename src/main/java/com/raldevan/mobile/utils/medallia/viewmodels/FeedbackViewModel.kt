/*
 * Exposes a visibility flag that turns true 800 ms after the view model is created, posted through
 * the main looper so the LiveData write happens on the main thread. Nothing here ever sets it back
 * to false.
 */
package com.raldevan.mobile.utils.medallia.viewmodels

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel

class FeedbackViewModel(application: Application) :
    BaseAndroidViewModel(application) {

    private val mutableVisible = MutableLiveData<Boolean>()

    val visible: LiveData<Boolean>
        get() = mutableVisible

    init {
        val model = this
        Handler(Looper.getMainLooper()).postDelayed(
            { makeVisible(model) },
            800L
        )
    }

    private fun makeVisible(feedbackViewModel: FeedbackViewModel) {
        feedbackViewModel.mutableVisible.value = true
    }

    override fun onError(throwable: Throwable, errorCode: Int) {}
}
