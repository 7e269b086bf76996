package analytics

import com.raldevan.mobile.api.models.cards.Card
import app.logging.DebugLogger
import com.medallia.digital.mobilesdk.MDExternalError
import com.medallia.digital.mobilesdk.MDFormListener
import com.medallia.digital.mobilesdk.MDResultCallback
import com.medallia.digital.mobilesdk.MedalliaDigital

/**
 * The in-app feedback survey: the parameters sent with it (the user, the card, contact details)
 * and the screens it may be triggered from. [showFeedbackForm] hands the request to the survey SDK
 * (Medallia Digital), which shows the form over the screen in front.
 */
object MedalliaManager {

    private const val TAG = "MedalliaManager"

    private val customParameters = LinkedHashMap<String, Any?>()

    /**
     * Told what became of a feedback form request.
     */
    interface FormCallback {
        fun onFormShown()
        fun onFormFinished()
        fun onFormError()
        fun onFormUnavailable()
    }

    @JvmStatic
    fun setCustomParameter(key: String, value: Any?) {
        synchronized(customParameters) {
            customParameters[key] = value
        }
    }

    /**
     * The signed-in customer and the card they opened with.
     */
    /** Forgets every parameter, as at sign-out. */
    @JvmStatic
    fun clearCustomParameters() {
        synchronized(customParameters) {
            customParameters.clear()
        }
    }

    @JvmStatic
    fun setUserParameters(card: Card?, customerId: Any?) {
        setCustomParameter("CustomerId", customerId)
        setCard(card)
    }

    /**
     * Records that the user reached (or left) a screen, with the card it was about.
     */
    @JvmStatic
    fun trackScreen(screenName: String, card: Card?) {
        setCard(card)
        setCustomParameter("Screen", screenName)
        DebugLogger.logDebug(TAG, "$screenName ${snapshot()}")
    }

    @JvmStatic
    fun logScreenView(screenName: String, card: Card?) = trackScreen(screenName, card)

    /**
     * The form's display is told as shown; its sending or dismissal as finished. A form the SDK
     * can't show is an error.
     */
    @JvmStatic
    fun showFeedbackForm(callback: FormCallback) {
        MedalliaDigital.setFormListener(object : MDFormListener {
            override fun onFormDisplayed() = callback.onFormShown()
            override fun onFormSubmitted() = callback.onFormFinished()
            override fun onFormDismissed() = callback.onFormFinished()
        })
        MedalliaDigital.showForm(object : MDResultCallback {
            override fun onSuccess() {}
            override fun onError(error: MDExternalError) {
                DebugLogger.logDebug(TAG, error.message)
                callback.onFormError()
            }
        })
    }

    private fun setCard(card: Card?) {
        if (card != null) {
            setCustomParameter("CardId", card.cardId)
            setCustomParameter("CardType", card.cardType)
        }
    }

    private fun snapshot(): Map<String, Any?> = synchronized(customParameters) { LinkedHashMap(customParameters) }
}
