/*
 * Declares a micro-deposit screen: messages, titled dialogs, and loading and enabled toggles.
 */
package app.contract

import com.raldevan.mobile.phase2.base.BaseView

interface MicroDepositView : BaseView {

        fun showMessage(message: String)
        fun setLoading(loading: Boolean)
        fun setEnabled(enabled: Boolean)
        fun showDialog(message: String, title: String)

}
