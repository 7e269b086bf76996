package app.splash

import android.app.Activity
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Hands the system splash screen of Android 12 and later over to the activity: the splash view is
 * removed as soon as the activity's first frame is ready, so the activity's own layout and logo
 * animation take over without an exit animation of their own.
 */
object SplashInstaller {

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.S)
    fun installSplashScreen(activity: Activity) {
        activity.splashScreen.setOnExitAnimationListener { splashView -> splashView.remove() }
    }
}
