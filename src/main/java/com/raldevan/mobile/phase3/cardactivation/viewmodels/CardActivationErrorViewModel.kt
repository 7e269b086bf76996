/*
 * Turns an error screen type into a pair of display texts, a title and a return-to-dashboard
 * label, and publishes the pair for the screen to observe.
 */
package com.raldevan.mobile.phase3.cardactivation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldevan.mobile.R
import app.logging.UiText

class CardActivationErrorViewModel : ViewModel() {

    private val errorHolder: MutableLiveData<Pair<UiText, UiText>> by lazy { MutableLiveData() }

    val errorData: LiveData<Pair<UiText, UiText>>
        get() = errorHolder

    /**
     * Only two type strings are recognized. Any other value publishes nothing, so observers keep
     * whatever pair they last received.
     */
    fun showErrorForScreen(screenType: String) {
        when (screenType) {
            "CARD_ACTIVATION_UNAVAILABLE" -> {
                errorHolder.value = Pair(
                    UiText.ResourceText(R.string.card_activation_unavailable),
                    UiText.ResourceText(R.string.return_to_dashboard)
                )
            }
            "INPUT_COUNT_MAX_ATTEMPTS" -> {
                errorHolder.value = Pair(
                    UiText.ResourceText(R.string.card_activation_max_attempts_title),
                    UiText.ResourceText(R.string.return_to_dashboard)
                )
            }
        }
    }
}
