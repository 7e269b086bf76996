/*
 * Shows an informational dialog built from an AlertDialog with a custom layout, which ignores
 * touches outside it and is closed through its close text. onCreateDialog shows the dialog before
 * it resizes the window to full width and wires the close listener. show() adds the fragment with
 * a state-loss-tolerant commit under a fixed tag.
 */
package app.rewards.cashback

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.dialog2.BaseDialogFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

class BoostedOffersPrimeDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            AlertDialog.Builder(activity, R.style.CustomDialog)
                .setView(R.layout.dialog_boosted_offers_prime).create()
        dialog.setCanceledOnTouchOutside(false)
        // Showing the dialog first lets the window be resized and the layout's close view be
        // found; if the view is not found, the safe call leaves the close text without a listener.
        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.findViewById<OpenSansTextView>(ViewIds.closeText)?.setOnClickListener {
            dismissDialog(it)
        }
        return dialog
    }

    private fun dismissDialog(view: View) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, "BoostedOffersPrimeDialog")
        // This commit does not throw when the host's state is already saved, but the add can then
        // be lost on restore; the tag argument passed to show is ignored.
        ft.commitAllowingStateLoss()
    }

    companion object Factory
}
