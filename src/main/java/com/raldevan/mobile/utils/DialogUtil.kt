/*
 * Creates and shows the app's alert, link and confirmation dialogs from a few parameters. Most
 * helpers do nothing when the activity or a required listener is null. Each one applies its texts
 * before calling bindViews and shows the dialog only if the activity is not finishing. Button
 * clicks reach listeners through dispatchResult, where index 0 confirms and index 1 cancels.
 * showNoInternetDialog is the exception: it returns the dialog without showing it.
 * createLayoutView throws on null input instead of skipping.
 */
package com.raldevan.mobile.utils

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.dialog2.AppAlertDialog
import app.dialog2.LinkDialog
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import app.logging.DebugLogger
import app.ui.listener.ValueListener
import common.result.CardItem
import com.raldevan.mobile.R

object DialogUtil {
    @JvmStatic
    fun showDialogWithLinks(
        activity: Activity?,
        title: String?,
        subtitle: String?,
        linkText: String?,
        rightButtonText: String?,
        listener: OnLinkListener?
    ) {
        if (listener != null && activity != null) {
            // The constructor's click callback is left empty. Button presses on this dialog arrive
            // through onButtonClick on the link listener set below.
            val dialog = LinkDialog(activity) { clickResultIndex -> }
            dialog.setActivity(activity)
            dialog.setCancelable(false)
            dialog.setTitle(title)
            dialog.setSubtitle(subtitle)
            // Type 0 is passed as is, the same value that showNoInternetDialog uses.
            dialog.setType(0)
            dialog.setLinkText(linkText)
            dialog.setButtonText(rightButtonText)
            dialog.bindViews()
            dialog.setLinkClickListener(object : LinkDialog.LinkClickListener {
                override fun onLinkClick(link: String) {
                    listener.onLinkClicked(link)
                }

                override fun onButtonClick(index: Int) {
                    dispatchResult(index, listener)
                }
            })
            if (!activity.isFinishing) {
                dialog.show()
            }
        } else {
            // A missing listener or activity only produces a log entry, and no dialog appears.
            DebugLogger.logInfo("DialogUtil", "Listener $listener or activity is null $activity")
        }
    }

    fun showInstallationFailedDialog(activity: AppCompatActivity?) {
        val builder = ConfirmDialog.ConfirmDialogBuilder()
        // With a null activity every text here is null, and showDialogInfo then returns without
        // showing anything because it needs a non-null activity.
        builder
            .setMessage(if (activity != null) activity.getString(R.string.desc_no_resource_found) else null)
            .setTitle(if (activity != null) activity.getString(R.string.title_installation_failed) else null)
            .setRightButtonText(if (activity != null) activity.getString(R.string.reinstall) else null)
            .setLeftButtonText(if (activity != null) activity.getString(R.string.close_caps) else null)
            .setListener(object : OnDialogActionListener {
                // Confirming opens the store and then finishes the activity. Cancelling only
                // finishes it, so the screen closes either way.
                override fun onConfirm() {
                    if (activity != null) {
                        openPlayStore(activity)
                    }
                    activity?.finish()
                }

                override fun onCancel() {
                    activity?.finish()
                }
            })
        showDialogInfo(activity, builder.build())
    }

    fun showSimpleDialog(
        activity: Activity, title: String?,
        message: String?, buttonText: String?
    ) {
        // No click callback is passed, so this dialog reports no button result to the caller.
        val dialog = AppAlertDialog(activity, null)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setButtonText(buttonText)
        dialog.bindViews()
        if (!activity.isFinishing) {
            dialog.show()
        }
    }

    fun showDialogInfo(activity: Activity?, dialogInfo: ConfirmDialog?) {
        // All three values must be present, or the call silently does nothing.
        if (dialogInfo != null && dialogInfo.dialogOnClickListener != null && activity != null) {
            val dialog =
                AppAlertDialog(
                    activity
                ) { clickResultIndex -> dispatchResult(clickResultIndex, dialogInfo.dialogOnClickListener) }
            dialog.setButtonText(dialogInfo.rightButtonText)
            dialog.setCancelable(false)
            // This helper always shows the left button, so every dialog built from a ConfirmDialog
            // has two buttons.
            dialog.showLeftButton()
            dialog.setAllCaps(dialogInfo.isAllCaps)
            dialog.setLeftButtonText(dialogInfo.leftButtonText)
            dialog.setTitle(dialogInfo.title)
            dialog.setMessage(dialogInfo.message)
            dialog.bindViews()
            if (!activity.isFinishing) {
                dialog.show()
            }
        }
    }

    fun showTwoButtonDialog(activity: Activity?, builder: TwoButtonDialog.Builder) {
        // This delegates entirely to showDialogInfo, so the builder's result needs a click
        // listener for anything to show.
        showDialogInfo(activity, builder.build())
    }

    fun showChoiceDialog(
        activity: Activity?,
        title: String?, message: CharSequence?,
        rightButtonText: String?,
        listener: OnSingleConfirmListener?
    ) {
        if (listener != null && activity != null) {
            val dialog =
                AppAlertDialog(
                    activity
                ) { clickResultIndex -> if (clickResultIndex == 0) listener.onConfirm() }
            dialog.setButtonText(rightButtonText)
            dialog.setCancelable(false)
            dialog.setTitle(title)
            // The message is passed through setMessageText, which takes a CharSequence rather than
            // a String.
            dialog.setMessageText(message)
            dialog.hideLeftButton()
            dialog.bindViews()
            if (!activity.isFinishing) {
                dialog.show()
            }
        }
    }

    fun showOkDialog(
        activity: Activity?, title: String?, message: String?, rightButtonText: String?,
        listener: OnDialogActionListener,
    ) = showOkDialog(activity, title, message, rightButtonText) { listener.onConfirm() }

    fun showOkDialog(
        activity: Activity?, title: String?,
        message: String?, rightButtonText: String?, listener: () -> Unit
    ) {
        if (activity != null) {
            val dialog =
                AppAlertDialog(activity) { clickResultIndex -> if (clickResultIndex == 0) listener() }
            dialog.setButtonText(rightButtonText)
            dialog.setCancelable(false)
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.hideLeftButton()
            dialog.bindViews()
            if (!activity.isFinishing) {
                dialog.show()
            }
        }
    }

    @JvmStatic
    fun showNoInternetDialog(activity: Activity?, listener: OnLinkListener?): LinkDialog? {
        if (listener != null && activity != null) {
            // The phone number fills the formatted subtitle and is also the link text, so tapping
            // it reports that text through onLinkClicked.
            val number = SupportUtils.getCustomerServicePhone()
            val dialog = LinkDialog(activity) { clickResultIndex -> }
            dialog.setActivity(activity)
            dialog.setCancelable(false)
            dialog.setTitle(activity.getString(R.string.no_internet_connection_title))
            dialog.setSubtitle(activity.getString(R.string.no_internet_error_message, number))
            dialog.setType(0)
            dialog.setLinkText(number)
            dialog.setButtonText(activity.getString(R.string.ok))
            dialog.bindViews()
            dialog.setLinkClickListener(object : LinkDialog.LinkClickListener {
                override fun onLinkClick(link: String) {
                    listener.onLinkClicked(link)
                }

                override fun onButtonClick(index: Int) {
                    dispatchResult(index, listener)
                }
            })
            // The dialog is returned unshown, and the caller must show it. The result is null when
            // the listener or activity is missing.
            return dialog
        }
        return null
    }

    fun showPromptDialog(
        activity: Activity?, title: String?,
        message: String?, rightButtonText: String?, leftButtonText: String?,
        listener: OnDialogActionListener?
    ) {
        if (listener != null && activity != null) {
            val dialog =
                AppAlertDialog(
                    activity
                ) { clickResultIndex -> dispatchResult(clickResultIndex, listener) }
            dialog.setButtonText(rightButtonText)
            dialog.setCancelable(false)
            // Unlike showChoiceDialog, this shows the left button, so both onConfirm and onCancel
            // can fire.
            dialog.showLeftButton()
            dialog.setLeftButtonText(leftButtonText)
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.bindViews()
            if (!activity.isFinishing) {
                dialog.show()
            }
        }
    }

    fun showConfirmDialog(
        activity: Activity?, title: String?,
        message: String?, rightButtonText: String?, leftButtonText: String?, isAllCaps: Boolean,
        listener: OnDialogActionListener?
    ) {
        if (listener != null && activity != null) {
            val dialog =
                AppAlertDialog(
                    activity
                ) { clickResultIndex -> dispatchResult(clickResultIndex, listener) }
            // The caps setting is applied before the other setters and bindViews, and it is the
            // only difference from showPromptDialog.
            dialog.setAllCaps(isAllCaps)
            dialog.setButtonText(rightButtonText)
            dialog.setCancelable(false)
            dialog.showLeftButton()
            dialog.setLeftButtonText(leftButtonText)
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.bindViews()
            if (!activity.isFinishing) {
                dialog.show()
            }
        }
    }

    @JvmStatic
    fun showSingleActionDialog(activity: Activity?, singleActionDialogInfo: CardItem) {
        // The card must be non-null because index 0 calls its onConfirm directly.
        if (singleActionDialogInfo.card != null && activity != null) {
            val dialog = AppAlertDialog(activity) { clickResultIndex ->
                if (clickResultIndex == 0) {
                    singleActionDialogInfo.card.onConfirm()
                }
            }
            dialog.setButtonText(singleActionDialogInfo.buttonText)
            dialog.setCancelable(false)
            dialog.setTitle(singleActionDialogInfo.title)
            dialog.setMessage(singleActionDialogInfo.message)
            dialog.hideLeftButton()
            dialog.bindViews()
            if (!activity.isFinishing) {
                dialog.show()
            }
        }
    }

    // Index 0 is the right (confirm) button, index 1 the left (cancel) button.
    private fun dispatchResult(
        clickResultIndex: Int,
        listener: OnDialogActionListener
    ) {
        // Any index other than 0 or 1 is ignored, and neither callback runs.
        when (clickResultIndex) {
            0 -> listener.onConfirm()
            1 -> listener.onCancel()
            else -> {
            }
        }
    }

    interface OnSingleConfirmListener {
        fun onConfirm()
    }

    interface OnDialogActionListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * A confirm/cancel listener, under the name some screens use.
     */
    interface ConfirmCallback : OnDialogActionListener

    /**
     * Extending the confirm/cancel listener lets link dialogs pass their button presses through
     * dispatchResult as well.
     */
    interface OnLinkListener : OnDialogActionListener {
        fun onLinkClicked(url: String?)
    }

    @JvmStatic
    fun createLayoutView(
        viewContext: Context?,
        baseActivity: Context?,
        alertDialogMode: ConfirmationDialogModel?,
        listener: ValueListener?
    ): TwoActionConfirmationDialog {
        // Each !! throws a NullPointerException if its argument is null. The view is inflated from
        // viewContext, while baseActivity is what the dialog receives.
        val targetView = TwoActionConfirmationDialog.create(viewContext!!)

        return TwoActionConfirmationDialog(
            targetView,
            baseActivity!!,
            alertDialogMode!!,
            listener!!
        );
    }
}
