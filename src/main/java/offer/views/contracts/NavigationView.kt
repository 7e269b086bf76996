package offer.views.contracts

import android.content.Intent
import com.raldevan.mobile.phase2.base.BaseView

interface NavigationView : BaseView {

    fun showDialog(msg: String?)

    fun showTitleRes(title: Int)

    fun goBack()

    /**
     * These methods take Int values, while showDialog and updateCardHolderId take the text itself.
     */
    fun showMessageRes(position: Int)

    fun showErrorRes(count: Int)

    fun setEmptyViewVisibility(visibility: Int)

    fun updateCardHolderId(text: String?)

    fun showLoading()

    fun hideLoading()

    fun finishScreen()

    /**
     * The request code is paired with the intent for the later result.
     */
    fun startActivityForResult5(intent: Intent?, requestCode: Int)

}
