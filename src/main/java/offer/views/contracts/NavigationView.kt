package offer.views.contracts

import android.content.Intent
import com.raldevan.mobile.phase2.base.BaseView

interface NavigationView : BaseView {

    fun setNavTitle(title: String)

    fun setTitleRes(titleRes: Int)

    fun goBack()

    /**
     * These message methods take Int values, while showErrorTextMessage takes the text itself.
     */
    fun showMessage(message: Int)

    fun showError(message: Int)

    fun showInfoMessage(message: Int)

    fun showErrorTextMessage(message: String)

    fun showProgressBar()

    fun hideProgressBar()

    fun finishScreenWithResult()

    /**
     * The request code is paired with the intent for the later result.
     */
    fun startActivityWithResult(intent: Intent, requestCode: Int)

}
