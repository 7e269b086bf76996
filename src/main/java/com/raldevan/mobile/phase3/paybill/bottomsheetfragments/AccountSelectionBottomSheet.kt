/*
 * Shows a list of bank accounts or debit cards in a bottom sheet and hands the chosen item back to
 * a PaymentActionListener. newInstance sets the flags on the instance, and onCreate restores them
 * from the saved bundle. onViewCreated attaches click handlers and LiveData observers before
 * asking AccountSelectionViewModel to load, so the first emissions reach a ready view. Adapter
 * callbacks change the view model's selection, and its LiveData then rebuilds lists, refreshes
 * rows, enables the done button or triggers the final callback. The title text also tells which
 * list is currently on screen.
 */
package com.raldevan.mobile.phase3.paybill.bottomsheetfragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.paybill.adapter.BankAccountSelectionAdapter
import com.raldevan.mobile.phase2.paybill.adapter.CardSelectionAdapter
import com.raldevan.mobile.phase3.paybill.viewmodels.AccountSelectionViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.autopay.model.BankAutoPayModel
import app.payment.FundSelectionListener
import app.payment.PaymentActionListener
import common.result.ListItem

/**
 * Bottom sheet that lists either bank accounts or debit cards and reports the user's choice
 * through the PaymentActionListener given to newInstance (a sheet the system recreates takes its
 * parent fragment, the screen that opened it, as the listener).
 */
class AccountSelectionBottomSheet : SignInBottomSheetBase(), FundSelectionListener {

    /**
     * lateinit, so any use before newInstance or onAttach has assigned it throws; every message to
     * the opening screen goes through it.
     */
    private lateinit var selectedCallbackType: PaymentActionListener
    private var isSelectionEnabled: Boolean = false
    /**
     * Besides loading, this is passed to saveSelection and decides whether a bank title click is
     * tracked.
     */
    private var isPreselected: Boolean = false
    private var preselectedAccount: BankAutoPayModel? = null
    private var bankSelectionAdapter: BankAccountSelectionAdapter? = null
    private var cardSelectionAdapter: CardSelectionAdapter? = null
    /**
     * Defaults to true, so a sheet built without this argument lets the view model offer cards.
     */
    private var shouldShowCards = true
    /**
     * Scoped to this fragment, so the selection survives configuration changes but is discarded
     * once the sheet is gone.
     */
    private val accountSelectionViewModel: AccountSelectionViewModel by viewModels()

    companion object {
        val TAG: String = AccountSelectionBottomSheet::class.java.simpleName

        fun newInstance(
            isSelectionEnabled: Boolean,
            typeListener: PaymentActionListener,
            isPreselected: Boolean = false,
            preselectedAccount: BankAutoPayModel? = null,
            shouldShowCards: Boolean = true
        ): AccountSelectionBottomSheet {
            val fragment = AccountSelectionBottomSheet()
            fragment.isSelectionEnabled = isSelectionEnabled
            fragment.isPreselected = isPreselected
            fragment.preselectedAccount = preselectedAccount
            fragment.shouldShowCards = shouldShowCards
            // Stored on the instance rather than in arguments, and kept in the saved state;
            // onViewCreated passes these fields to the view model.
            fragment.selectedCallbackType = typeListener
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only fills the listener when newInstance did not, which is the case for an instance the
        // system recreated with the no-arg constructor. The cast throws ClassCastException if the
        // parent fragment is not a PaymentActionListener.
        if (!::selectedCallbackType.isInitialized) {
            selectedCallbackType = parentFragment as PaymentActionListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on first creation, so the values from newInstance stay. On recreation, a missing
        // key reads as false for the booleans and null for the account.
        savedInstanceState?.let {
            isSelectionEnabled = it.getBoolean("isSelectionEnabled")
            isPreselected = it.getBoolean("isPreselected")
            preselectedAccount = it.getParcelable("preselectedAccount")
            shouldShowCards = it.getBoolean("shouldShowCards")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isSelectionEnabled", isSelectionEnabled)
        outState.putBoolean("isPreselected", isPreselected)
        outState.putParcelable("preselectedAccount", preselectedAccount)
        outState.putBoolean("shouldShowCards", shouldShowCards)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_generic_pay_bill_bottom_sheet, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDialogShowListener()
        setClickListeners()
        observeViewModel()
        // Runs after observeViewModel, so whatever the view model posts while loading is
        // delivered. It runs again each time the view is recreated.
        accountSelectionViewModel.loadAccounts(isSelectionEnabled, isPreselected, preselectedAccount, shouldShowCards)
    }

    /**
     * Adapter callback: a tap selects the debit fund at that position in the view model.
     */
    override fun onFundSelected(position: Int) {
        accountSelectionViewModel.selectDebitFundAt(position)
    }

    /**
     * The deselect callback is routed to bank account selection at the same position.
     */
    override fun onFundDeselected(position: Int) {
        accountSelectionViewModel.selectBankAccountAt(position)
    }

    /**
     * Each bank list emission builds a new adapter that replaces whatever sits on the shared
     * RecyclerView, card adapter included. The title set here is what onUpdateLinkedBanks later
     * compares against.
     */
    private fun setBankList(bankList: List<ListItem>) {
        bankSelectionAdapter = BankAccountSelectionAdapter(bankList, this)
        val layoutManager = LinearLayoutManager(requireContext())
        // The safe calls make this a no-op when the view no longer exists.
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.adapter = bankSelectionAdapter
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.layoutManager = layoutManager
        view?.findViewById<OpenSansTextView>(ViewIds.tvTitle)?.text = getString(R.string.manage_bank_accounts)
    }

    private fun setCardList(cardList: List<ListItem>) {
        cardSelectionAdapter = CardSelectionAdapter(cardList, this)
        val layoutManager = LinearLayoutManager(requireContext())
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.adapter = cardSelectionAdapter
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.layoutManager = layoutManager
        view?.findViewById<OpenSansTextView>(ViewIds.tvTitle)?.text = getString(R.string.add_edit_debit_atm_card_label)
    }

    private fun onUpdateLinkedBanks(view: View) {
        // Any title other than the bank string, the card title included, is treated as the card
        // list.
        val isTextLinkedBanks = view.findViewById<OpenSansTextView>(ViewIds.tvTitle).text ==
            getString(R.string.manage_bank_accounts)

        if (isTextLinkedBanks) {
            // Bank clicks are tracked only when nothing was preselected; card clicks are always
            // tracked.
            if (!isPreselected) {
                context?.let {
                    AnalyticsHelper.trackAction(
                        it,
                        getString(R.string.sub_category_pay_bill_2),
                        getString(R.string.sub_sub_category_clicked_add_update_bank),
                        getString(R.string.empty)
                    )
                }
            }
        } else {
            context?.let {
                AnalyticsHelper.trackAction(
                    it,
                    getString(R.string.sub_category_pay_bill_2),
                    getString(R.string.sub_sub_category_clicked_add_update_debit_card),
                    getString(R.string.empty)
                )
            }
        }
        // The listener is told first, so the opening screen can start the manage flow while this
        // sheet closes.
        openManageAccounts()
        dismiss()
    }

    private fun openManageAccounts() {
        if (!accountSelectionViewModel.isDebitMode()) {
            // onRetry opens bank account management; onContinue the debit cards.
            selectedCallbackType.onRetry()
        } else {
            selectedCallbackType.onContinue()
        }
    }

    private fun onProceed() {
        // The sheet dismisses right after this call. If saveSelection posts to getProceedLiveData
        // while the view is still resumed, onAccountSelected reports the choice.
        accountSelectionViewModel.saveSelection(isPreselected)
        dismiss()
    }

    private fun onAccountSelected(isBankAccountSelected: Boolean) {
        // true means a bank account was chosen. A null selection from the view model skips the
        // callback but still dismisses.
        if (isBankAccountSelected) {
            accountSelectionViewModel.getSelectedAccount()?.let { account ->
                selectedCallbackType.onAccountSelected(account)
            }
        } else {
            accountSelectionViewModel.getSelectedDebitFund()?.let { debitFund ->
                selectedCallbackType.onDebitFundSubmitted(debitFund)
            }
        }
        dismiss()
    }

    private fun refreshSelection(isBankAccountSelected: Boolean) {
        // Redraws every row of the matching adapter so the selection marker moves. An adapter that
        // has not been created yet is skipped.
        if (isBankAccountSelected)
            bankSelectionAdapter?.notifyDataSetChanged()
        else
            cardSelectionAdapter?.notifyDataSetChanged()
    }

    private fun setClickListeners() {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvTitle).setOnClickListener { v ->
            onUpdateLinkedBanks(v)
        }

        requireView().findViewById<OpenSansTextView>(ViewIds.tvDoneSelection).setOnClickListener {
            onProceed()
        }
    }

    private fun observeViewModel() {
        accountSelectionViewModel.getDebitItemsLiveData().observe(viewLifecycleOwner) {
            // Like every observer below, this one drops values that arrive while the view
            // lifecycle is not resumed or that are null.
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                setCardList(it)
            }
        }

        accountSelectionViewModel.getBankItemsLiveData().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                setBankList(it)
            }
        }

        // Fires onAccountSelected, which calls the listener and then dismisses the sheet.
        accountSelectionViewModel.getProceedLiveData().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                onAccountSelected(it)
            }
        }

        accountSelectionViewModel.submittingLiveData.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                refreshSelection(it)
            }
        }

        // The validity flag only enables or disables the done button; it never hides it.
        accountSelectionViewModel.getValidityLiveData().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                onCtaVisibilityToggle(it)
            }
        }
    }

    private fun onCtaVisibilityToggle(isCtaVisible: Boolean) {
        // The !! below throws if no view exists. The observers call this only while the view
        // lifecycle is resumed.
        val tvDoneSelection = view?.findViewById<OpenSansTextView>(ViewIds.tvDoneSelection)
        setViewEnabled(
            tvDoneSelection!!,
            isCtaVisible
        )
    }

    private fun setDialogShowListener() {
        // Registered in onViewCreated, before the dialog is shown in onStart, so the expansion
        // applies on the first show.
        dialog?.setOnShowListener { dialog -> onBottomSheetShown(dialog) }
    }

    // Opens the sheet fully expanded, with the peek height matching its content.
    private fun onBottomSheetShown(dialog: DialogInterface) {
        val bottomSheetDialog: BottomSheetDialog = this.dialog as BottomSheetDialog
        val bottomSheet: FrameLayout =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Uses the height measured at show time. Dragging down to the collapsed state then still
        // shows the whole sheet, but content that grows later is not reflected.
        behavior.peekHeight = bottomSheet.height
    }
}
