package app.bank.ui

import android.os.Bundle

import com.raldevan.mobile.phase2.base.VoidCallback

/**
 * View that moves a flow forward and restores state from a Bundle.
 */
interface ContinuableView : VoidCallback {

    fun onContinue()

    /**
     * Call to restore the state from previously saved values
     *
     * @param args saved state bundle
     */
    fun onRestoreState(args: Bundle?)

}
