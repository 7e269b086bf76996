package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import app.ui.listener.RemoveAccountListener
import com.raldevan.mobile.R

/**
 * Confirms removing a bank account with the given content view (layout_remove_account_dialog).
 * Either button closes the dialog and reports the choice to the listener.
 */
class RemoveAccountDialog(
    context: Context,
    private val listener: RemoveAccountListener,
    contentView: View
) {
    private val dialog = Dialog(context)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)
        contentView.findViewById<View>(R.id.tvRemoveAccountYes).setOnClickListener {
            dialog.dismiss()
            listener.onRemoveAccount()
        }
        contentView.findViewById<View>(R.id.tvRemoveAccountNo).setOnClickListener {
            dialog.dismiss()
            listener.onKeepAccount()
        }
    }

    fun setDialogCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun showDialog() {
        dialog.show()
    }
}
