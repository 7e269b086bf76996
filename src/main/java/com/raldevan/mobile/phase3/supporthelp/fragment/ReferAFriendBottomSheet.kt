/*
 * Shows a share sheet for referring a friend and hands the referral text to an SMS or email app.
 * When the view is created, a Control is loaded from the view model and captured by the SMS and
 * email click handlers; it may be null, and every message lookup then yields null or an empty
 * body. Each share tap first dismisses the sheet and records two analytics events, then tries an
 * intent chain that falls back to plainer intents whenever an earlier step throws or finds no SMS
 * app.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment

import analytics.MedalliaManager
import android.content.Intent
import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.supporthelp.model.Control
import com.raldevan.mobile.phase3.supporthelp.viewmodel.CustomBottomSheetRAFViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.urbanairship.UAirship
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ShareSheetBinding

@AndroidEntryPoint
class ReferAFriendBottomSheet :
    LegacyHiltFragment() {
    /**
     * Holds a value only between onCreateView and onDestroyView, so every access uses safe calls.
     */
    private var binding: ShareSheetBinding? = null
    private val viewModel: CustomBottomSheetRAFViewModel by viewModels()

    companion object {
        // The caller's bundle becomes the fragment arguments as is, with no keys added or checked.
        fun newInstance(bundle: Bundle) = ReferAFriendBottomSheet().apply {
            arguments = bundle
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedBundle: Bundle?): View? {
        binding = ShareSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val control = viewModel.loadControl()
        // With no Control, setupLinks is skipped, but the listeners below are still attached and
        // receive null.
        control?.let{
            viewModel.setupLinks(it)
        }
        configureBottomSheet()
        binding?.doneText?.setOnClickListener {
            onDismissClick(it)
        }
        binding?.messageLayout?.setOnClickListener {
            onSmsClick(control, it)
        }
        binding?.gmailLayout?.setOnClickListener {
            onEmailClick(control, it)
        }
    }

    private fun onDismissClick(view: View?) {
        dismissFragment(view)
    }

    private fun onSmsClick( control: Control?, view: View?) {
        handleSmsClick(control, view)
    }

    private fun onEmailClick(control: Control?, view: View?) {
        handleEmailClick(control, view)
    }

    private fun configureBottomSheet() {
        // Expansion waits for the show event because the sheet view and its height are not ready
        // before the dialog is shown.
        dialog?.setOnShowListener { dismissInterface ->
            expandBottomSheet(dismissInterface)
        }
    }

    private fun expandBottomSheet(dismissInterface: DialogInterface) {
        // Both casts require the dialog to be a BottomSheetDialog whose design_bottom_sheet view
        // is a FrameLayout; otherwise they throw.
        val d = dialog as BottomSheetDialog
        val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behaviour: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        // Making the peek height equal to the full height means the collapsed state also shows the
        // whole sheet.
        behaviour.peekHeight = bottomSheet.height
    }

    private fun dismissFragment(view: View?) {
        dismiss()
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun handleSmsClick(control: Control?, view: View?) {
        // The sheet is dismissed and the events are recorded before sharing, so they happen even
        // if no SMS app opens.
        dismiss()
        trackReferCompleted()
        // Records an analytics action under the refer-a-friend category, with the tapped channel
        // as its label.
        showReferDialog(getString(R.string.sub_sub_category_clicked_message))
        try {
            shareBySms(control)
        } catch (e: Exception) {
            // A throw anywhere in the SMS path ends in a plain smsto: composer intent; if that
            // cannot start either, sharing is skipped.
            try {
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun handleEmailClick(control: Control?, view: View?) {
        dismiss()
        trackReferCompleted()
        showReferDialog(getString(R.string.sub_subcategory_clicked_email))
        try {
            // Throws only if building or starting the intent fails; if no app resolves, sendEmail
            // returns quietly and this fallback is not used.
            sendEmail(control)
        } catch (ex: Exception) {
            openEmailApp(control)
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun shareBySms(control: Control?) {
        // Google devices share through the default SMS app, others open the SMS composer
        if (Build.MANUFACTURER.equals("google", ignoreCase = true)) {
            sendSmsViaDefaultApp(control)
        } else {
            openSmsApp(control)
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun sendSmsViaDefaultApp(control: Control?) {
        val currentActivity = activity
        // With no attached activity, nothing is sent and no fallback runs.
        if (currentActivity != null) {
            try {
                val packageName = Telephony.Sms.getDefaultSmsPackage(currentActivity)
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = getString(R.string.intent_type_text)
                val smsBody = control?.let {viewModel.getSmsMessage(it)}
                // A null Control sends an empty body rather than omitting the extra.
                sendIntent.putExtra(Intent.EXTRA_TEXT, smsBody ?: "")
                // A null package means there is no default SMS app, so the composer path below is
                // used.
                if (packageName != null) {
                    sendIntent.setPackage(packageName)
                    currentActivity.startActivity(sendIntent)
                } else {
                    openSmsApp(control)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If the composer also throws, the exception reaches handleSmsClick's smsto:
                // fallback.
                openSmsApp(control)
            }
        }
    }

    private fun openSmsApp( control: Control?) {
        val smsIntent = Intent(Intent.ACTION_VIEW)
        val smsBody = control?.let {viewModel.getSmsMessage(it)}
        smsBody?.let {
            // The extra key comes from a string resource, and the extra is left out when there is
            // no body.
            smsIntent.putExtra(getString(R.string.sms_body), it)
        }
        smsIntent.type = "vnd.android-dir/mms-sms"
        // Throws if no app handles this type; the exception is left to the caller's fallback.
        startActivity(smsIntent)
    }

    private fun openEmailApp(control: Control?) {
        val emailIntent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"))
        val emailSubject = control?.let {viewModel.getEmailSubject(it)}
        val emailBody = control?.let {viewModel.getEmailMessage(it)}
        // Subject and body are put even when null, in which case the extras hold null values.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
        startActivity(emailIntent)
    }

    private fun sendEmail(control: Control?) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        val emailSubject = control?.let {viewModel.getEmailSubject(it)}
        val emailBody = control?.let {viewModel.getEmailMessage(it)}
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        // Resolution uses the package manager from UAirship rather than the fragment's context.
        if (emailIntent.resolveActivity(UAirship.getPackageManager()) != null) {
            startActivity(emailIntent)
        }
    }

    private fun showReferDialog(messageType: String) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_refer_friend),
            messageType,
            getString(R.string.sub_sub_subcategory_empty)
        )
    }

    private fun trackReferCompleted() {
        // Records the completion as a Medallia screen event tagged with the current card.
        MedalliaManager
            .trackScreen("Refer A Friend Completed", CardUtils.getCurrentCard())
    }
}
