/*
 * A bottom sheet for an express bill payment that lets the user choose between a bank account and
 * a debit/ATM option, then hands the chosen payment type to a PaymentTypeListener and closes.
 * onViewCreated logs a page view, sets the sheet to expand when shown, and subscribes to the view
 * model's LiveData. It then asks the view model to load the selected card from the fragment
 * arguments and wires the click handlers. Tapping an option marks that row selected, clears the
 * other and enables continue. Continue sends the bank row's selected flag to the view model, and a
 * later paymentTypeLiveData value is forwarded to the listener before the sheet dismisses.
 */
package com.raldevan.mobile.phase3.paybill.bottomsheetfragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.paybill.viewmodels.ExpressPaymentSelectViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.getColorCompat
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setLinkMessage as setLinkTextOpenSans
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.payment.PaymentTypeListener

class ExpressPaymentBottomSheetFragment : PaymentBottomSheetBase() {
    /**
     * Assigned in newInstance. A sheet the system recreates takes it back in onAttach from its
     * parent fragment, the screen that opened it.
     */
    private lateinit var callbackListener: PaymentTypeListener
    /**
     * Scoped to this fragment by viewModels(), so its LiveData values outlive a configuration
     * change of the sheet.
     */
    private val viewModel by viewModels<ExpressPaymentSelectViewModel>()

    companion object {
        // The bundle becomes the fragment arguments, which onViewCreated passes to
        // loadSelectedCard.
        fun newInstance(bundle: Bundle, listener: PaymentTypeListener): ExpressPaymentBottomSheetFragment {
            val paymentBottomSheetFragment =
                ExpressPaymentBottomSheetFragment().apply {
                    arguments = bundle
                    this.callbackListener = listener
                }
            return paymentBottomSheetFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps a listener already set by newInstance; otherwise the cast throws if there is no
        // parent fragment or it does not implement PaymentTypeListener.
        if (!::callbackListener.isInitialized) {
            callbackListener = parentFragment as PaymentTypeListener
        }
    }

    /**
     * Replaces the description with plain text, greys the title and disables the row, so the debit
     * option can no longer be tapped.
     */
    private fun showDebitAtmMessage(message: String) {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvDebitAtmDescription).text = message
        requireView().findViewById<OpenSansTextView>(ViewIds.tvDebitAtmTitle)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_90))
        requireView().findViewById<RelativeLayout>(ViewIds.rlPayDebitAtm).setViewEnabled(false)
    }

    /**
     * Styles both rows in one step so only one has isSelected set; onContinueClicked reads the
     * bank row's flag to decide the payment type.
     */
    private fun selectBankAccount() {
        this.styleBankAccountOption(true, R.drawable.ic_selected_radio_green, R.drawable.bg_green_border)
        this.styleDebitAtmOption(false, R.drawable.ic_unselected_gray_24, R.drawable.bg_grey_border)
        this.updateContinueButton()
    }

    private fun selectDebitAtm() {
        this.styleDebitAtmOption(true, R.drawable.ic_selected_radio_green, R.drawable.bg_green_border)
        this.styleBankAccountOption(false, R.drawable.ic_unselected_gray_24, R.drawable.bg_grey_border)
        this.updateContinueButton()
    }

    /**
     * Sends an analytics action under the express-modal subcategory; nothing is displayed.
     */
    private fun showSubCategoryModal(action: String) {
        AnalyticsHelper.trackAction(context,
            getString(R.string.sub_category_pay_bill_express_modal),
            action,
            getString(R.string.sub_sub_subcategory_empty)
        )
    }

    private fun trackPageView() {
        AnalyticsHelper.trackState(
            context,
            getString(R.string.sub_category_pay_bill_express_modal_screen),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_pay_bill_express_modal)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_express_payment_bottomsheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.trackPageView()
        // Expansion waits for the show callback, since that is when the dialog's
        // design_bottom_sheet container can be looked up.
        dialog?.setOnShowListener {
            bottomSheetExpand()
        }

        // Every observer below applies a value only when the view is resumed and the value is
        // non-null; a skipped value is not delivered to this observer again unless the LiveData
        // changes.
        viewModel.debitCardMessageLiveData.observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.isResumed() && message.isNotNull()) {
                val textView = requireView().findViewById<OpenSansTextView>(ViewIds.tvDebitAtmDescription)
                textView.setLinkTextOpenSans(message)
            }
        }

        viewModel.bankAccountMessageLiveData.observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.isResumed() && message.isNotNull()) {
                val textView = requireView().findViewById<OpenSansTextView>(ViewIds.tvBankAccountDescription)
                textView.setLinkTextOpenSans(message)
            }
        }

        viewModel.bankAccountUnavailableLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && it.isNotNull()) {
                showBankAccountDisabled()
            }
        }

        viewModel.paymentTypeLiveData.observe(viewLifecycleOwner) { type ->
            if (viewLifecycleOwner.isResumed() && type.isNotNull()) {
                notifyPaymentSelected(type)
            }
        }

    viewModel.securityLiveData.observe(viewLifecycleOwner) { message ->
        if (viewLifecycleOwner.isResumed() && message.isNotNull()) {
            requireView().findViewById<OpenSansTextView>(ViewIds.tvSecurityMessage).text = message
        }
    }

        // debitCardMessageLiveData and this warning both write tvDebitAtmDescription, so whichever
        // arrives last is what the user sees.
        viewModel.debitWarningLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && it.isNotNull()) {
                showDebitAtmMessage(it)
            }
        }

        // Runs after all observers are attached, with null arguments if the sheet was created
        // without a bundle.
        viewModel.loadSelectedCard(arguments)

        // All four handlers ignore the clicked view and act on views found through requireView().
        requireView().findViewById<OpenSansTextView>(ViewIds.tvCancel)
            .setOnClickListener { safeView -> onCancelClicked(safeView) }
        requireView().findViewById<RelativeLayout>(ViewIds.rlPayDebitAtm)
            .setOnClickListener { safeView -> onDebitAtmClick(safeView) }
        requireView().findViewById<RelativeLayout>(ViewIds.rlPayBankAccount)
            .setOnClickListener { safeView -> onBankAccountClick(safeView) }
        requireView().findViewById<OpenSansTextView>(ViewIds.btnMakePayment)
            .setOnClickListener { safeView -> onContinueClicked(safeView) }
    }

    private fun showBankAccountDisabled() {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvBankAccountDescription).text =
            getString(R.string.pay_bankacc_disabled_desc)
        requireView().findViewById<OpenSansTextView>(ViewIds.tvBankAccountTitle)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_90))
        requireView().findViewById<RelativeLayout>(ViewIds.rlPayBankAccount).setViewEnabled(false)
    }

    /**
     * The listener is called before dismiss(), while the fragment is still attached.
     */
    private fun notifyPaymentSelected(paymentMethod: String) {
        callbackListener.onPaymentTypeSelected(paymentMethod)
        dismiss()
    }

    private fun bottomSheetExpand() {
        // Throws a ClassCastException if the dialog from the base class is not a
        // BottomSheetDialog.
        val dialog = dialog as BottomSheetDialog

        val bottomSheet = dialog.findViewById<View>(
            R.id.design_bottom_sheet
        ) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Peek height equal to the full sheet height makes the collapsed state show the whole
        // sheet; for a sheet 600 px tall, peek becomes 600 px.
        behavior.peekHeight = bottomSheet.height
    }

    private fun onContinueClicked(view: View) {
        // Passes true only when the bank row is selected; false covers the debit row being chosen
        // and any case where neither row is selected.
        viewModel.continuePayment(
            requireView().findViewById<RelativeLayout>(ViewIds.rlPayBankAccount).isSelected
        )
    }

    /**
     * Cancel logs its analytics action and dismisses without calling the listener, so the caller
     * receives no payment type.
     */
    private fun onCancelClicked(view: View){
        val cancelTxt = getString(R.string.sub_sub_category_clicked_cancel)
        this.showSubCategoryModal(cancelTxt)
        dismiss()
    }
    private fun onDebitAtmClick(view: View) = selectDebitAtm()
    private fun onBankAccountClick(view: View) = selectBankAccount()
    /**
     * Sets the row's selected flag, its radio icon and its border background; callers pass
     * matching selected or unselected resources.
     */
    private fun styleBankAccountOption(
        selected: Boolean,
        iconRes: Int,
        backgroundRes: Int
    ) {
        val bankAccountTab = requireView().findViewById<RelativeLayout>(ViewIds.rlPayBankAccount).apply {
            isSelected = selected
        }

        requireView().findViewById<AppCompatImageView>(ViewIds.ivBankAccountRadio)
            .setImageDrawable(ContextCompat.getDrawable(requireContext(), iconRes))
        bankAccountTab.setBackgroundResource(backgroundRes)
    }

    /**
     * Same steps as styleBankAccountOption for the debit/ATM row and its radio icon.
     */
    private fun styleDebitAtmOption(
        selected: Boolean,
        iconRes: Int,
        backgroundRes: Int
    ) {
        val debitAtmTab = requireView().findViewById<RelativeLayout>(ViewIds.rlPayDebitAtm).apply {
            isSelected = selected
        }

        requireView().findViewById<AppCompatImageView>(ViewIds.ivDebitAtmRadio)
            .setImageDrawable(ContextCompat.getDrawable(requireContext(), iconRes))
        debitAtmTab.setBackgroundResource(backgroundRes)
    }

    /**
     * Only ever enables the button here; nothing in this fragment disables it again after the
     * first selection.
     */
    private fun updateContinueButton() {
        val continueButton = requireView().findViewById<OpenSansTextView>(ViewIds.btnMakePayment)
        continueButton.setViewEnabled(true)
        // The colour and content description are applied only while a context is present, even
        // though the button itself is enabled either way.
        context?.let {
            requireView().findViewById<OpenSansTextView>(ViewIds.btnMakePayment)
                .setTextColor(it.getColorCompat(R.color.white_color))
            requireView().findViewById<OpenSansTextView>(ViewIds.btnMakePayment).contentDescription = getString(R.string.continue_express_payment_button)
        }
    }
}
