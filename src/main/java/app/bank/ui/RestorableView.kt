package app.bank.ui

import android.os.Bundle

import com.raldevan.mobile.phase2.base.VoidCallback

/**
 * View that restores its state from a Bundle and shows a loader.
 */
interface RestorableView : VoidCallback {


    /**
     * Call to restore the state from previously saved values
     *
     * @param args saved state bundle
     */
    fun onRestoreState(args: Bundle?)

    /**
     * Call to show a loader
     */
    fun showLoader()

}
