/*
 * Shows a bottom sheet of card options and turns events from MoreOptionsViewModel into UI work.
 * onViewCreated subscribes to the view model's streams, hands the fragment arguments to
 * restoreState, styles the dialog and requests auto-pay configuration. Row taps reach the fragment
 * through onItemSelected and go back to the view model as a position. The resulting events then do
 * one of four things: call the SelectionCallback from newInstance, start a payment activity after
 * selecting a card in CardUtils, send analytics, or update auto-pay state in the adapter. The
 * binding only exists between onCreateView and onDestroyView, so every view access is null-safe.
 */
package com.raldevan.mobile.phase3.cardEllipses.fragment

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiServiceProvider
import app.binding.MoreOptionsBottomSheetBinding
import app.ellipses.MoreOptionsAdapter
import app.ui.callbacks.SelectionCallback
import moreoptions.MoreOptionAction
import moreoptions.MoreOptionItem
import moreoptions.TrackScreen
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase3.cardEllipses.viewmodel.MoreOptionsViewModel
import com.raldevan.mobile.phase3.paymenthistory.activity.PaymentHistoryActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.dpToPx
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isLargeFontScale
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setAccessibilityFocus
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.recyclerview.widget.DividerItemDecoration as DividerItemDecoration2
import listeners.AccountSelectionListener

class MoreOptionsFragment : BaseCardEllipsesFragment(), AccountSelectionListener {
    private var binding: MoreOptionsBottomSheetBinding? = null
    private var adapter: MoreOptionsAdapter? = null
    /**
     * Set only through newInstance; when it is null, navigation events just dismiss the sheet.
     */
    private var listener: SelectionCallback? = null
    private val viewModel: MoreOptionsViewModel by viewModels()
    /**
     * Resolved on first use in onViewCreated; it is null when the fragment has no activity, and
     * then no auto-pay configs are fetched.
     */
    private val cardDetailsDelegate by lazy {
        applicationOrNull?.let(ApiServiceProvider::getInstance)?.getProfileHelper()
    }

    /**
     * Only sends an analytics action with the state and action labels and an empty last argument;
     * no dialog is opened.
     */
    private fun showDialog(
        state: String?,
        action: String?,
    ) {
        AnalyticsHelper.trackAction(context, state, action, String.getEmptyString())
    }

    private fun trackScreen(screen: TrackScreen?) {
        // Each known screen maps to three string resources; null or any other value tracks
        // nothing. The pay bill case uses the same resource for section and page name.
        when (screen) {
            TrackScreen.ACCOUNTS_TRACK_SCREEN -> {
                val section = getString(R.string.subcategory_home_ellipsis)
                val subCategory = getString(R.string.sub_sub_category_more_options)
                val pageName = getString(R.string.page_name_home_more_options)
                trackPageEvent(section, subCategory, pageName)
            }
            TrackScreen.OVERVIEW_TRACK_SCREEN -> {
                val section = getString(R.string.subcategory_overview_ellipsis)
                val subCategory = getString(R.string.sub_sub_category_more_options)
                val pageName = getString(R.string.page_name_overview_more_options)
                trackPageEvent(section, subCategory, pageName)
            }
            TrackScreen.PAY_BILL_TRACK_SCREEN -> {
                val section = getString(R.string.category_pay_bill_ellipsis)
                val subCategory = getString(R.string.sub_subcategory_empty)
                val pageName = getString(R.string.category_pay_bill_ellipsis)
                trackPageEvent(section, subCategory, pageName)
            }
            else -> {
            }
        }
    }

    private fun trackPageEvent(
        sectionName: String,
        subCategory: String,
        pageName: String,
    ) {
        // The three given labels sit between a fixed category resource and an empty
        // sub-sub-subcategory resource.
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            sectionName,
            subCategory,
            getString(R.string.sub_sub_subcategory_empty),
            pageName,
        )
    }

    // Extra bottom space for large font scales
    private fun applyBottomPadding() {
        // Only large font scales change padding, setting 50 dp at the bottom and zero on the other
        // sides; otherwise the list keeps its layout padding.
        activity?.let { activity ->
            if (activity.isLargeFontScale()) {
                binding?.rvMoreOptionItems?.setPadding(
                    0,
                    0,
                    0,
                    activity.dpToPx(50),
                )
            }
        }
    }

    private fun configureDialog() {
        // Styling waits for the show callback, when the dialog exists as a window.
        dialog?.setOnShowListener { dialog ->
            styleBottomSheet(dialog)
        }
    }

    private fun styleBottomSheet(dialog: DialogInterface) {
        // Assumes the dialog is a BottomSheetDialog; any other dialog type throws
        // ClassCastException here.
        val bottomSheetDialog = dialog as BottomSheetDialog

        // Non-breaking space keeps the title empty
        bottomSheetDialog.setTitle("\u00a0")
        bottomSheetDialog.setCanceledOnTouchOutside(true)
    }

    private fun handleOption(action: MoreOptionAction?) {
        // Unknown or null actions do nothing, but the caller still dismisses the sheet.
        when (action) {
            is MoreOptionAction.PaymentHistory -> routeToPaymentHistory(action)
            is MoreOptionAction.PayBillDirect -> routeToPayBillDirect(action)
            is MoreOptionAction.PayBill -> routeToPayBill(action)
            is MoreOptionAction.ScheduledPayments -> routeToScheduledPayments(action)
            else -> Unit
        }
    }

    private fun setupViews() {
        configureDialog()
        // Adds a vertical divider between option rows.
        binding?.rvMoreOptionItems?.addItemDecoration(
            DividerItemDecoration2(
                requireContext(),
                LinearLayoutManager.VERTICAL,
            ),
        )

        binding?.tvCancelButton?.setOnClickListener {
            viewModel.trackCancelClick()
            dismiss()
        }
    }

    /**
     * The card found by id becomes the globally selected card before the activity starts. The
     * IsFromMoreOptions extra is what separates this route from routeToPayBillDirect, which sends
     * no extra.
     */
    private fun routeToPayBill(action: MoreOptionAction.PayBill) {
        val card = CardUtils.getCardById(action.cardId)
        CardUtils.setSelectedCard(card)

        activity?.let {
            val intent = Intent(it, PayBillActivityNew::class.java)
            intent.putExtra("IsFromMoreOptions", true)
            startActivity(intent)
        }
    }

    private fun routeToPayBillDirect(action: MoreOptionAction.PayBillDirect) {
        val card = CardUtils.getCardById(action.cardId)
        CardUtils.setSelectedCard(card)
        activity?.let {
            val payBillIntent = Intent(it, PayBillActivityNew::class.java)
            startActivity(payBillIntent)
        }
    }

    private fun setItems(itemList: List<MoreOptionItem>) {
        // Builds a new adapter on every options emission, with this fragment as its selection
        // listener, replacing any earlier adapter.
        adapter = MoreOptionsAdapter(itemList, this)
        binding?.rvMoreOptionItems?.adapter = adapter
    }

    private fun routeToPaymentHistory(action: MoreOptionAction.PaymentHistory) {
        // Unlike the pay bill routes, this passes the card id as an extra and leaves the selected
        // card unchanged.
        activity?.let {
            val mIntent = Intent(it, PaymentHistoryActivityNew::class.java)
            mIntent.putExtra("SELECTED_CARD_ID", action.cardId)
            startActivity(mIntent)
        }
    }

    private fun routeToScheduledPayments(action: MoreOptionAction.ScheduledPayments) {
        // Same card selection as routeToPayBill, but the flag asks PayBillActivityNew to open its
        // scheduled payments screen.
        val card = CardUtils.getCardById(action.cardId)
        CardUtils.setSelectedCard(card)
        activity?.let {
            val payBillIntent = Intent(it, PayBillActivityNew::class.java)
            payBillIntent.putExtra("openScheduledPaymentsScreen", true)
            startActivity(payBillIntent)
        }
    }

    private fun observeViewModel() {
        viewModel.getOptions().observe(viewLifecycleOwner) {
            // LiveData already delivers from STARTED; this guard also drops values that arrive
            // while the view is started but not resumed.
            if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                setItems(it)
            }
        }
        viewModel.getNavigationEvents().observe(viewLifecycleOwner) { navigation ->
            if (isResumed(viewLifecycleOwner) && navigation.isNotNull()) {
                // The pair's first and second values go to the caller's callback, and then the
                // sheet closes.
                listener?.onItemSelected(navigation.first, navigation.second)
                dismiss()
            }
        }
        viewModel.getActionEvents().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                handleOption(it)
                dismiss()
            }
        }
        viewModel.getSubCategoryEvents().observe(viewLifecycleOwner) { labels ->
            if (isResumed(viewLifecycleOwner) && labels.isNotNull()) {
                // Both labels are resolved against the current context before tracking.
                showDialog(labels.first.resolve(context), labels.second.resolve(context))
            }
        }
        viewModel.getTrackScreenEvents().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                trackScreen(it)
            }
        }
        viewModel.getAutoPayStatusEvents().observe(viewLifecycleOwner) { status ->
            if (isResumed(viewLifecycleOwner) && status.isNotNull()) {
                // If the status arrives before any options, adapter is still null and the status
                // is ignored.
                adapter?.updateAutoPayState(status)
            }
        }
    }

    companion object {
        /**
         * Arguments are stored for restoreState, and the callback is kept only in this instance's
         * field.
         */
        fun newInstance(
            bundle: Bundle?,
            listener: SelectionCallback,
        ) = MoreOptionsFragment().apply {
            arguments = bundle
            this.listener = listener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = MoreOptionsBottomSheetBinding.inflate(inflater, container, false).run {
        // Kept so the other methods can reach the views until onDestroyView clears it.
        binding = this
        root
    }

    override fun onDestroyView() {
        // Cleared before super so no views are held after the view is destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Moves accessibility focus to the sheet as soon as it appears.
        binding?.root?.setAccessibilityFocus()
        observeViewModel()
        // Runs after the observers are registered, so the state it restores reaches them.
        viewModel.restoreState(arguments)
        setupViews()
        // Skipped when the profile helper cannot be obtained.
        cardDetailsDelegate?.let(viewModel::fetchAutoPayConfigs)
        applyBottomPadding()
    }

    val applicationOrNull: Application?
        get() = activity?.application

    /**
     * Called with the tapped row position; the view model decides which event it produces.
     */
    override fun onItemSelected(position: Int) {
        viewModel.onOptionClicked(position)
    }

}
