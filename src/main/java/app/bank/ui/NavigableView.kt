package app.bank.ui

import android.content.Intent

import com.raldevan.mobile.phase2.base.BaseView

/**
 * View that shows a text message and starts activities expecting a result.
 */
interface NavigableView : BaseView {

    fun showMessage(message : String)

    /**
     * Call to start an activity for a result
     *
     * @param intent request intent
     * @param requestCode request code
     */
    fun openActivityForResult(intent: Intent, requestCode: Int)

}
