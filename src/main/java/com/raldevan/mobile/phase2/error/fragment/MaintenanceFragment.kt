/*
 * Shows a maintenance screen from the ErrorModel under "KEY_ERROR_OBJECT". The title and main
 * message are set as plain text, and only the secondary message becomes a ClickableLink. A tap on
 * the link string is tracked in AnalyticsHelper and opens the in-app browser directly, with no
 * leaving-app confirmation. When the link string is absent, a phone number found in the text is
 * dialled instead. The OK button tracks its tap and finishes the hosting activity.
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
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.ui.onboarding.activities.VelleVelWebBrowserActivity
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.setOnClickAction
import app.binding.MaintenanceScreenBinding
import links.ClickableLink

/**
 * Maintenance error screen.
 */
class MaintenanceFragment : BaseWebFragment() {
    /**
     * Valid only between onCreateView and onDestroyView; outside that window every ?. access is
     * skipped.
     */
    private var binding: MaintenanceScreenBinding? = null

    companion object {
        fun newInstance(bundle: Bundle?) =
            MaintenanceFragment().apply { arguments = bundle }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = MaintenanceScreenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Neither step depends on the other, and both do nothing if the binding is null.
        bindErrorDetails()
        setupOkButton()
    }

    private fun showMaintenanceDialog() {
        // Sends only an analytics action and shows no dialog; it is called from the link click
        // just before the browser starts.
        AnalyticsHelper.trackAction(
            baseActivityContext,
            getString(R.string.sub_category_under_maintenance),
            getString(R.string.sub_sub_category_clicked_raldevan_link),
            getString(R.string.sub_sub_sub_category_empty),
        )
    }

    private fun buildLink(message: String): ClickableLink {
        val phoneNumber = CommonUtils.extractPhoneNumber(message)
        val raldeVan = getString(R.string.credit_one_bank_link)
        // The link string wins over a phone number, and a phone number wins over the fallback. For
        // example, a secondary message containing both the link string and a number makes only the
        // link clickable and tracked.
        return when {
            message.contains(raldeVan) -> {
                val listener = object : ClickableLink.LinkClickListener {
                    override fun onClick() {
                        showMaintenanceDialog()
                        val intent = Intent(context, VelleVelWebBrowserActivity::class.java)
                        intent.putExtra("title", getString(R.string.credit_one_bank))
                        intent.putExtra("url", "")
                        startActivity(intent)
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
                // In the fallback, the span gets NoOpLinkAction, so tapping it does nothing.
                ClickableLink(
                    text = message,
                    linkText = "",
                    isBold = true,
                    isUnderlined = false,
                    colorResId = R.color.colorPrimaryDarker,
                    onClickAction = NoOpLinkAction(),
                )
            }
        }
    }

    /**
     * Listener with an empty onClick, used for messages that contain neither the link string nor a
     * phone number.
     */
    private class NoOpLinkAction : ClickableLink.LinkClickListener {
        override fun onClick() { /* no-op */ }
    }

    /**
     * Configures click listener for the "OK" button in the maintenance view.
     * Tracks an analytics action and finishes the activity on click.
     */
    private fun setupOkButton() {
        // Unlike the other error screens, this tap is not gated by isBaseActive(): it always
        // tracks the tap and then finishes the activity.
        binding?.okButton?.setOnClickAction {
            AnalyticsHelper.trackAction(
                baseActivityContext,
                getString(R.string.sub_category_under_maintenance),
                getString(R.string.sub_sub_category_clicked_ok),
                getString(R.string.sub_sub_sub_category_empty),
            )
            activity?.finish()
        }
    }

    /**
     * For fields initialisation
     */
    private fun bindErrorDetails() {
        binding?.run {
            val errorDetails: ErrorModel? = arguments?.getParcelable("KEY_ERROR_OBJECT")
            errorDetails?.let {
                // Title and main message are plain text here, so a link string or phone number in
                // them stays untappable.
                warningDescription.text = it.title
                description.text = it.message

                it.secondaryMessage?.let { text ->
                    AmountFormatter.setClickableLink(details, baseActivityContext, buildLink(text))
                } ?: run {
                    // A null secondary message hides both the divider and the details view.
                    viewDivider.visibility = View.GONE
                    details.visibility = View.GONE
                }
            }
        }
    }
}
