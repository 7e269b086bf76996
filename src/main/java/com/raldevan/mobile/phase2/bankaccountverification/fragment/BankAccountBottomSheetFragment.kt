/*
 * Shows a bottom sheet whose title, description, bold text and action button come from a
 * BottomSheetModel in its arguments, and turns a tap on the action into a phone call, a listener
 * callback or a plain dismiss. onViewCreated binds the model into the views first and then
 * attaches the click handlers. The action handler reads the model from the arguments again on each
 * tap rather than keeping it in a field. Dialing may need a CALL_PHONE permission request, so the
 * number is held in phoneNumber until onRequestPermissionsResult can place the call.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.PermissionUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.listeners.BottomSheetListener
import app.bankverification.model.BottomSheetModel
import tracing.ClickTracer

/**
 * A bottom sheet built from the BottomSheetModel stored under "BOTTOM_SHEET_MODEL" in its
 * arguments. Its action button either dials a number or reports the action code to the listener
 * given to newInstance.
 */
class BankAccountBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Holds the number across the permission round trip. dialPhone sets it, and callPhoneNumber
     * reads it, whether reached directly or from onRequestPermissionsResult, so it must be
     * assigned before either runs.
     */
    private lateinit var phoneNumber: String

    /**
     * Set by newInstance on this instance only. A sheet the system restores has none, so its
     * actions 0 and 2 only dismiss.
     */
    private var bottomSheetListener: BottomSheetListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.layout_bank_account_verification_bottom_sheet,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binding runs before listeners are attached, and both find their views through requireView,
     * which works here because the view already exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindModel()
        setupListeners()
    }

    private fun setupListeners() {
        requireView().run {
            findViewById<OpenSansTextView>(ViewIds.tvClose)
                .setOnClickListener { v ->
                    ClickTracer.enterClick(v)
                    // The try/finally makes exitClick run even when the handler throws, so every
                    // enterClick stays paired with an exit.
                    try {
                        dismissSheet(v)
                    } finally {
                        ClickTracer.exitClick()
                    }
                }
            findViewById<OpenSansTextView>(ViewIds.btnAction)
                .setOnClickListener { v ->
                    ClickTracer.enterClick(v)
                    // Same pairing as the close button, around the model-driven action.
                    try {
                        handleAction(v)
                    } finally {
                        ClickTracer.exitClick()
                    }
                }
        }
    }

    private fun bindModel() {
        // With no arguments or no model under the key, nothing is bound and the layout's default
        // texts stay.
        arguments?.apply {
            getParcelable<BottomSheetModel>("BOTTOM_SHEET_MODEL")?.let { model ->
                requireView().run {
                    findViewById<OpenSansTextView>(ViewIds.tvTitle).text = model.title
                    findViewById<OpenSansTextView>(ViewIds.tvDescription).text =
                        buildDescriptionSpan(model)
                    // Sets only the accessibility description; the visible styled text was set on
                    // the line above.
                    setupDescription(model)
                    findViewById<OpenSansTextView>(ViewIds.btnAction).run {
                        // buttonVisibility goes straight to View.setVisibility, so it must be
                        // VISIBLE, INVISIBLE or GONE.
                        visibility = model.buttonVisibility
                        text = model.buttonText
                    }
                }
            }
        }
    }

    private fun setupDescription(bottomSheetModel: BottomSheetModel) {
        bottomSheetModel.boldString?.let { it.replace("[^A-Za-z]".toRegex(), "$0 ") }

        // Falls back to a fixed number when SupportUtils returns null; the same value feeds both
        // the comparison and the spoken text, so the two stay in step.
        val rawPhoneNumber = SupportUtils.getCustomerServicePhone()
            ?: "800-555-0100"

        // Only a description that equals the formatted customer-service string with this same
        // number gets the hand-written spoken text; any other description is passed to
        // AccessibilityUtils.
        if (bottomSheetModel.description ==
            getString(R.string.call_customer_service_description, rawPhoneNumber)
        ) {
            requireView().findViewById<OpenSansTextView>(ViewIds.tvDescription).contentDescription =
                "Call $rawPhoneNumber to make a payment (24 hours a day / 7 days a week)"
        } else {
            AccessibilityUtils.setSpelledContentDescription(
                requireView().findViewById<OpenSansTextView>(
                    ViewIds.tvDescription
                )
            )
        }
    }

    private fun dismissSheet(view: View) {
        dismiss()
    }

    private fun handleAction(view: View) {
        handleModelAction()
    }

    /**
     * Every action branch calls this before acting, so the tap is tracked even when dialing later
     * does nothing.
     */
    private fun logClick(subCategory: String, subSubCategory: String) {
        AnalyticsHelper.trackAction(
            context,
            subCategory,
            subSubCategory,
            getString(R.string.empty)
        )
    }

    private fun dialPhone(phoneNo: String?) {
        // A null or empty number, or a fragment no longer attached to a context, makes the tap do
        // nothing.
        if (!TextUtils.isEmpty(phoneNo) && context != null) {
            // Stored in the field rather than passed on, because when permission is missing the
            // call happens later in onRequestPermissionsResult.
            phoneNumber = CommonUtils.getDialablePhoneNumberFromLink(phoneNo)
            if (PermissionUtils.hasCallPermission(requireContext())) {
                callPhoneNumber()
            } else {
                // Request code 1 must match the check in onRequestPermissionsResult; if the user
                // denies, no call is made and nothing is shown.
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1)
            }
        }
    }

    private fun buildDescriptionSpan(bottomSheetModel: BottomSheetModel): SpannableStringBuilder =
        SpannableStringBuilder(bottomSheetModel.description).apply {
            bottomSheetModel.boldString?.let {
                // Only the first occurrence of boldString is styled, and boldString is expected to
                // occur in description. Example: description "Pay by card today" with boldString
                // "card" gives boldStart 7 and boldEnd 11, so characters 7 to 10 become bold.
                val boldStart = bottomSheetModel.description.indexOf(it)
                val boldEnd = boldStart + it.length
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    boldStart, boldEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // A second span over the same range colors the bold part black;
                // EXCLUSIVE_EXCLUSIVE keeps both spans from widening if text is inserted at either
                // edge.
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black)),
                    boldStart, boldEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

    private fun handleModelAction() {
        arguments?.apply {
            // Without a model under the key, the tap does nothing, not even dismiss.
            getParcelable<BottomSheetModel>("BOTTOM_SHEET_MODEL")?.run {
                when (action) {
                    1 -> {
                        logClick(
                            getString(R.string.sub_category_bank_account_verification_call_customer_service),
                            getString(R.string.sub_sub_category_clicked_call)
                        )
                        // For action 1, boldString, the same text shown bold in the description,
                        // is used as the number to dial, and the sheet stays open.
                        dialPhone(boldString)
                    }
                    0 -> {
                        logClick(
                            getString(R.string.sub_category_bank_account_verification_use_debit_card),
                            getString(R.string.sub_sub_category_clicked_continue)
                        )
                        // The listener gets the raw action code, 0 here or 2 below, and the sheet
                        // is dismissed only after the callback returns.
                        bottomSheetListener?.onOptionSelected(action)
                        dismiss()
                    }
                    2 -> {
                        logClick(
                            getString(R.string.sub_category_bank_account_verification_use_diff_bank_account),
                            getString(R.string.sub_sub_category_clicked_continue)
                        )
                        bottomSheetListener?.onOptionSelected(action)
                        dismiss()
                    }
                    else -> dismiss()
                }
            }
        }
    }

    private fun callPhoneNumber() {
        // Uses whatever number dialPhone last stored in phoneNumber.
        startActivity(AppUtils.buildCallIntent(phoneNumber))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Only the first result is checked, since dialPhone asks for CALL_PHONE alone; an empty
        // array, as on an interrupted request, places no call.
        if (requestCode == 1 && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            callPhoneNumber()
        }
    }

    companion object {
        fun newInstance(bundle: Bundle?, listener: BottomSheetListener) =
            BankAccountBottomSheetFragment().apply {
                // apply sets the arguments that bindModel and handleModelAction read the model
                // from; also then attaches the listener, which lives only in this object and not
                // in the bundle.
                arguments = bundle
            }.also { it.bottomSheetListener = listener }
    }
}
