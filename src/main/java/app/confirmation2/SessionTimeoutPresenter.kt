/*
 * When a tab index is picked, marks quick view as enabled and checks for a session timeout. On
 * timeout it clears the session and offer caches and restarts at the splash screen; otherwise it
 * passes the index back to the view as a result.
 */
package app.confirmation2

import android.app.Application
import android.content.Intent
import com.raldevan.mobile.phase3.onboarding.activity.SplashScreen
import com.raldevan.mobile.utils.AugeoOfferUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.OfferUtils
import app.logging.AppPreferences
import view.IndexView
import view.ResultView

class SessionTimeoutPresenter(
    private val application: Application,
    private val view: ResultView
) : IndexView {

    private fun clearSession() {
        AppPreferences.clearSession()
        OfferUtils.clearOfferCache()
        AugeoOfferUtils.clearAugeoOffers()
    }

    private fun restartToSplash() {
        clearSession()
        val i = Intent(application, SplashScreen::class.java)
        // Clearing the task removes the screens already open, so the splash screen starts alone.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        application.startActivity(i)
        view.onClose()
    }

    override fun onIndexSelected(index: Int) {
        AppPreferences.putBoolean("QUICK_VIEW_ENABLED", true)
        // If no last call was recorded, idle time counts as zero. Example: a last call at 1,000
        // and a current time of 61,000 give 60,000 idle; with an AUTO_TIME_OUT of 30,000, the app
        // restarts.
        val timeInactive =
            if (AppPreferences.getLong("LAST_API_CALLED_TIME") > 0)
                DateUtil.getCurrentTimeMillis() - AppPreferences.getLong("LAST_API_CALLED_TIME")
            else 0L
        val autoTimeout = AppPreferences.getInt("AUTO_TIME_OUT")
        if (timeInactive > autoTimeout) {
            restartToSplash()
        } else {
            onIndexChanged(index)
        }
    }

    override fun onIndexChanged(index: Int) {
        val i = Intent()
        view.onResult(index, i)
    }
}
