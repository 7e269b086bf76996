/*
 * Shows an error screen built from an ErrorModel passed in the fragment arguments under
 * "KEY_ERROR_OBJECT", plus flags that control analytics and the toolbar. onViewCreated fills the
 * title and messages and turns each message into a ClickableLink. Tapping the link either asks for
 * confirmation before opening the in-app browser, dials a phone number found in the text, or opens
 * the forgot-username/password screen. The OK button finishes the hosting activity. When the
 * "IS_FROM_CHANGE_PIN" argument is true, both the screen being shown and the OK tap are reported
 * to AnalyticsHelper.
 */
package com.raldevan.mobile.phase2.error.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase3.forgotusernamepassword.activity.ForgotUsernamePasswordActivity
import com.raldevan.mobile.ui.onboarding.activities.VelleVelWebBrowserActivity
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isBaseActive
import com.raldevan.mobile.utils.setOnClickAction
import app.binding.ErrorScreenBinding2 as ErrorScreenBinding
import links.ClickableLink

class ErrorDetailFragment : BaseWebFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; every access goes through ?. and does nothing outside that window.
     */
    private var binding: ErrorScreenBinding? = null

    companion object {
        /**
         * The bundle is stored as-is as the arguments; a null bundle leaves arguments null, so
         * every lookup below takes its absent branch and the screen keeps only its layout
         * defaults.
         */
        fun newInstance(bundle: Bundle?) =
            ErrorDetailFragment().apply { arguments = bundle }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ErrorScreenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Clearing the binding before the base teardown keeps the fragment from holding on to the
        // destroyed view hierarchy, for example while it sits on the back stack.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Binding runs first so the texts, link spans and hidden views are in place before the OK
        // handler is attached and the analytics state is sent.
        bindErrorDetails()
        binding?.btnOk?.setOnClickAction {
            // The whole tap is ignored unless isBaseActive() returns true; otherwise the tap is
            // tracked (only in the change-PIN flow) before the hosting activity is finished.
            if (isBaseActive()) {
                showChangePinError()
                this@ErrorDetailFragment.activity?.finish()
            }
        }
        hideToolbarIfRequested()
        showPinChangeDialog()
    }

    /**
     * Opens the in-app web browser.
     */
    private fun openWebBrowser() {
        val intent = Intent(context, VelleVelWebBrowserActivity::class.java)
        // Reached only from the confirm button of showLeavingAppDialog, never directly from a link
        // tap.
        intent.putExtra("title", getString(R.string.credit_one_bank))
        intent.putExtra("url", "")
        startActivity(intent)
    }

    /**
     * For App Leaving dialog pop
     */
    private fun showLeavingAppDialog() {
        DialogUtil.showConfirmDialog(
            activity,
            getString(R.string.credit_one),
            getString(R.string.you_will_be_leaving_app),
            getString(R.string.text_continue),
            getString(R.string.cancel),
            false,
            object : DialogUtil.OnDialogActionListener {
                override fun onConfirm() {
                    openWebBrowser()
                }

                // Cancelling leads nowhere; only onConfirm opens the browser.
                override fun onCancel() {
                    // no-op
                }
            },
        )
    }

    private fun showChangePinError() {
        // This method and showPinChangeDialog only send analytics; a missing bundle or missing key
        // reads as false, so nothing is tracked outside the change-PIN flow.
        if (arguments?.getBoolean("IS_FROM_CHANGE_PIN") == true) {
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.sub_category_unable_to_change_pin_error),
                getString(R.string.sub_sub_category_clicked_return_to_settings),
                String.getEmptyString(),
            )
        }
    }

    private fun showPinChangeDialog() {
        if (arguments?.getBoolean("IS_FROM_CHANGE_PIN") == true) {
            // Called from onViewCreated, so each newly created view of this fragment records the
            // state again.
            AnalyticsHelper.trackStateWithSubCategories(
                context,
                getString(R.string.category),
                getString(R.string.sub_category_unable_to_change_pin),
                String.getEmptyString(),
                String.getEmptyString(),
                getString(R.string.sub_category_unable_to_change_pin),
            )
        }
    }

    /**
     * Creates a ClickableLink based on the content of the message.
     *
     * @param message The message string to analyze.
     * @return A ClickableLink object with appropriate configuration.
     */
    private fun buildLink(message: String): ClickableLink {
        // Extracted up front even though it is used only when the first branch does not match.
        val phoneNumber = CommonUtils.extractPhoneNumber(message)
        val raldeVan = getString(R.string.credit_one_bank_link)
        // Branches are tried in order, and the first match decides the single highlighted span. A
        // message that contains both the link string and a phone number gets only the link, and
        // the number stays plain text. When neither is found, the R.string.here text becomes the
        // span.
        return when {
            message.contains(raldeVan) -> {
                val listener = object : ClickableLink.LinkClickListener {
                    override fun onClick() {
                        showLeavingAppDialog()
                    }
                }
                ClickableLink(
                    text = message,
                    linkText = raldeVan,
                    isBold = false,
                    isUnderlined = false,
                    colorResId = R.color.colorPrimary,
                    onClickAction = listener,
                )
            }

            !TextUtils.isEmpty(phoneNumber) -> {
                val listener = object : ClickableLink.LinkClickListener {
                    override fun onClick() {
                        // The span shows the number as written in the message; spaces and dashes
                        // are removed only from the number handed to the dialler.
                        dialPhoneNumber(CommonUtils.removeSpacesAndDashes(phoneNumber))
                    }
                }
                ClickableLink(
                    text = message,
                    linkText = phoneNumber,
                    isBold = false,
                    isUnderlined = false,
                    colorResId = R.color.colorPrimary,
                    onClickAction = listener,
                )
            }

            else -> {
                val forgotUsernamePassword = getString(R.string.here)
                val listener = object : ClickableLink.LinkClickListener {
                    override fun onClick() {
                        val intent = Intent(context, ForgotUsernamePasswordActivity::class.java)
                        intent.putExtra("IS_FROM_ON_BOARDING_ACTIVITY", true)
                        startActivity(intent)
                        // Finishing this error activity right after starting the next screen means
                        // Back does not return to the error.
                        activity?.finish()
                    }
                }
                ClickableLink(
                    text = message,
                    linkText = forgotUsernamePassword,
                    isBold = true,
                    isUnderlined = false,
                    colorResId = R.color.colorPrimaryDarker,
                    onClickAction = listener,
                )
            }
        }
    }

    /**
     * For fields initialisation
     */
    private fun bindErrorDetails() {
        binding?.run {
            // When the entry is missing, errorDetails is null and none of the views are touched.
            val errorDetails: ErrorModel? = arguments?.getParcelable("KEY_ERROR_OBJECT")
            errorDetails?.let {
                tvTitle.text = it.title
                // The main message always goes through buildLink, so it gets a highlighted span
                // even when it holds neither the link string nor a phone number.
                AmountFormatter.setClickableLink(tvDescription, baseActivityContext, buildLink(it.message))

                it.secondaryMessage?.let { text ->
                    AmountFormatter.setClickableLink(tvDetails, baseActivityContext, buildLink(text))
                } ?: run {
                    // With no secondary message, the divider and the details text are hidden
                    // together so no empty block remains.
                    vDivider.visibility = View.GONE
                    tvDetails.visibility = View.GONE
                }

                // Without a button text, the layout's default label stays.
                if (it.buttonText != null) {
                    btnOk.text = it.buttonText
                }
            }
        }
    }

    private fun hideToolbarIfRequested() {
        if (arguments?.getBoolean("SHOULD_HIDE_TOOLBAR") == true) {
            val activity = this.activity
            // Only ErrorScreenActivity offers hideToolbar; under any other host the flag is
            // ignored.
            if (activity is ErrorScreenActivity) {
                activity.hideToolbar()
            }
        }
    }
}
