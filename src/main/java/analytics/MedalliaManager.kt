package analytics

import com.raldevan.mobile.api.models.cards.Card
import app.logging.DebugLogger

/**
 * The in-app feedback survey: the parameters sent with it (the user, the card, contact details)
 * and the screens it may be triggered from. No survey provider is bundled with the app, so
 * [showFeedbackForm] reports the form as unavailable.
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

    @JvmStatic
    fun showFeedbackForm(callback: FormCallback) {
        callback.onFormUnavailable()
    }

    private fun setCard(card: Card?) {
        if (card != null) {
            setCustomParameter("CardId", card.cardId)
            setCustomParameter("CardType", card.cardType)
        }
    }

    private fun snapshot(): Map<String, Any?> = synchronized(customParameters) { LinkedHashMap(customParameters) }
}
