/*
 * Shows a bottom sheet where the user picks between paying from a bank account and paying by
 * debit/ATM card, then continues. onViewCreated logs a screen view, arranges for the sheet to open
 * fully expanded, builds an ExpressPaymentPresenter with this sheet as its MessageDisplay, passes
 * it the arguments bundle through restoreToolbarState, and then wires the clicks. The
 * MessageDisplay overrides are how description text, notes and disabled options reach the views.
 * showHint passes a type to callbackListener and closes the sheet. Tapping an option selects it,
 * resets the other and enables the pay button. The pay button sends whether the bank account row
 * is selected to setToolbarVisible.
 */
package app.paybill.express

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.paybill.presenter.ExpressPaymentPresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.getColorCompat
import com.raldevan.mobile.utils.setLinkMessage as setLinkTextOpenSans
import com.raldevan.mobile.utils.setViewEnabled
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import account.MessageDisplay
import account.ToolbarStateListener
import app.payment.PaymentTypeListener
import kotlinx.android.synthetic.main.fragment_express_payment_bottomsheet.*
import tracing.ClickTracer

/**
 * Passes itself as the MessageDisplay to the presenter built in onViewCreated.
 */
class ExpressPaymentBottomSheet : BottomSheetDialogFragment(), MessageDisplay {

    /**
     * Assigned in newInstance. A sheet the system recreates takes it back in onAttach from its
     * parent fragment, the screen that opened it.
     */
    private lateinit var callbackListener: PaymentTypeListener

    /**
     * Assigned in onViewCreated. handleMakePayment reads it, so it must not be used before the
     * view has been created.
     */
    private lateinit var presenter: ToolbarStateListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener set by newInstance is kept. Only when none is set is the parent fragment
        // cast, and that cast throws if there is no parent fragment or if the parent does not
        // implement PaymentTypeListener.
        if (!::callbackListener.isInitialized) {
            callbackListener = parentFragment as PaymentTypeListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_express_payment_bottomsheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so the synthetic view references used by the
        // MessageDisplay methods exist. The presenter is assigned before restoreToolbarState and
        // before any click can reach handleMakePayment.
        trackScreenView()
        attachOnShowListener()
        presenter = ExpressPaymentPresenter(this, context)
        presenter.restoreToolbarState(arguments)
        bindClickListeners()
    }

    private fun attachOnShowListener() {
        // When there is no dialog, no listener is attached and the sheet keeps its default state.
        // Otherwise the sheet's height is read at show time.
        dialog?.setOnShowListener { dialogInterface ->
            expandBottomSheet(dialogInterface)
        }
    }

    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        // This finds the Material bottom sheet container inside the dialog by its library id.
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Setting the peek height to the full height means that a collapsed state still shows the
        // whole sheet.
        behavior.peekHeight = bottomSheet.height
    }

    private fun bindClickListeners() {
        tv_cancel_payment.setOnClickListener { onCancelClick(it) }
        rlPayDebitAtm.setOnClickListener { onDebitAtmClick(it) }
        rlPayBankAccount.setOnClickListener { onBankAccountClick(it) }
        btnMakePayment.setOnClickListener { onMakePaymentClick(it) }
    }

    override fun showTitleText(description: CharSequence) {
        tv_bank_account_description.setLinkTextOpenSans(description)
    }

    override fun showSubtitleText(description: CharSequence) {
        tv_debit_atm_description.setLinkTextOpenSans(description)
    }

    override fun showMessageText(note: String) {
        tv_good_to_know.text = note
    }

    /**
     * This disables the debit/ATM row: the warning replaces its description, and its name turns
     * grey.
     */
    override fun showCaption(warningMessage: String) {
        tv_debit_atm_description.text = warningMessage
        tv_debit_atm_name.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_90))
        setViewEnabled(rlPayDebitAtm, false)
    }

    /**
     * This disables the bank account row with a fixed description string and a greyed name.
     */
    override fun clearMessage() {
        tv_bank_account_description.text = getString(R.string.pay_bankacc_disabled_desc)
        tv_bank_account_name.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_90))
        setViewEnabled(rlPayBankAccount, false)
    }

    /**
     * The type is passed to the listener set by newInstance or onAttach, and then the sheet is
     * dismissed.
     */
    override fun showHint(type: String) {
        callbackListener.onPaymentTypeSelected(type)
        dismiss()
    }

    /**
     * This only records an analytics action under the express-modal subcategory with the given
     * clicked value. It opens no dialog.
     */
    private fun showCancelDialog(clickedSubcategory: String) {
        AnalyticsHelper.trackAction(
            context,
            getString(
                R.string.sub_category_pay_bill_express_modal
            ),
            clickedSubcategory,
            getString(R.string.sub_sub_subcategory_empty)
        )
    }

    private fun trackScreenView() {
        AnalyticsHelper.trackState(
            context,
            getString(R.string.sub_category_pay_bill_express_modal_screen),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_pay_bill_express_modal)
        )
    }

    /**
     * The two options are exclusive. The tapped row gets the selected state, the green radio icon
     * and the green border, and the other row is reset to grey. The pay button is then enabled.
     */
    fun selectBankAccountOption() {
        updateBankAccountOption(
            true,
            R.drawable.ic_selected_radio_green,
            R.drawable.bg_green_border
        )
        updateDebitAtmOption(
            false,
            R.drawable.ic_unselected_gray_24,
            R.drawable.bg_grey_border
        )
        showPaymentButtonEnabled()
    }

    fun selectDebitAtmOption() {
        updateDebitAtmOption(
            true,
            R.drawable.ic_selected_radio_green,
            R.drawable.bg_green_border
        )
        updateBankAccountOption(
            false,
            R.drawable.ic_unselected_gray_24,
            R.drawable.bg_grey_border
        )
        showPaymentButtonEnabled()
    }

    /**
     * The isSelected flag set here is what handleMakePayment later reads from rlPayBankAccount.
     */
    private fun updateBankAccountOption(
        isSelected: Boolean,
        @DrawableRes icon: Int,
        @DrawableRes background: Int
    ) {
        rlPayBankAccount.isSelected = isSelected
        iv_bank_account_type_icon.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                icon
            )
        )
        rlPayBankAccount.setBackgroundResource(background)
    }

    private fun updateDebitAtmOption(
        isSelected: Boolean,
        @DrawableRes icon: Int,
        @DrawableRes background: Int
    ) {
        rlPayDebitAtm.isSelected = isSelected
        iv_debit_atm_type_icon.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                icon
            )
        )
        rlPayDebitAtm.setBackgroundResource(background)
    }

    fun showPaymentButtonEnabled() {
        // The button is enabled even without a context. The text colour and content description
        // are applied only when the fragment is attached.
        setViewEnabled(btnMakePayment, true)
        context?.let { context ->
            btnMakePayment.setTextColor(context.getColorCompat(R.color.white_color))
            btnMakePayment.contentDescription =
                getString(R.string.continue_express_payment_button)
        }
    }

    // Each click is reported to the click tracer before and after it is handled
    private fun onCancelClick(view: View?) {
        ClickTracer.onClickEnter(view)
        // The finally block keeps enter and exit paired even when the handler throws.
        try {
            handleCancel(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onDebitAtmClick(view: View?) {
        ClickTracer.onClickEnter(view)
        try {
            handleDebitAtmSelected(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onBankAccountClick(view: View?) {
        ClickTracer.onClickEnter(view)
        try {
            handleBankAccountSelected(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onMakePaymentClick(view: View?) {
        ClickTracer.onClickEnter(view)
        try {
            handleMakePayment(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun handleCancel(view: View?) {
        // The cancel action is logged before the sheet is dismissed.
        showCancelDialog(getString(R.string.sub_sub_category_clicked_cancel))
        dismiss()
    }

    private fun handleDebitAtmSelected(view: View?) {
        selectDebitAtmOption()
    }

    private fun handleBankAccountSelected(view: View?) {
        selectBankAccountOption()
    }

    private fun handleMakePayment(view: View?) {
        // This passes true only when the bank account row holds the selected state. It passes
        // false when debit/ATM is chosen or when neither row has been selected.
        presenter.setToolbarVisible(rlPayBankAccount.isSelected)
    }

    companion object {

        /**
         * Sets the arguments bundle and the listener together. The listener is not kept in the
         * bundle; a recreated sheet takes its parent fragment as the listener instead.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle, listener: PaymentTypeListener): ExpressPaymentBottomSheet {
            return ExpressPaymentBottomSheet().apply {
                arguments = bundle
                callbackListener = listener
            }
        }
    }
}
