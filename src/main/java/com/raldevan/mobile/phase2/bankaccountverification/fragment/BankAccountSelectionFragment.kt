/*
 * Shows the user's bank accounts in a vertical list with a continue button and forwards all
 * decisions to a presenter. newInstance stores the given bundle as the fragment's arguments.
 * onViewCreated builds a BankAccountListPresenter, restores its state from those arguments and
 * wires the button. The presenter then calls back through the ItemListView methods below to fill
 * the list, enable the button, refresh rows or open another screen.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment

import adapters2.ItemListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.presenter.BankAccountListPresenter
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import app.contract.ContinueStepView
import app.contract.ItemListView
import kotlinx.android.synthetic.main.fragment_bank_account_verification_selection.*
import common.result.ListItem
import tracing.ClickTracer

class BankAccountSelectionFragment : BaseWebFragment(), ItemListView {
    /**
     * Set in onViewCreated; any click or callback that arrives before then would hit an
     * uninitialized lateinit.
     */
    private lateinit var presenter: ContinueStepView
    private lateinit var adapter: ItemListAdapter

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): BankAccountSelectionFragment {
            val fragment = BankAccountSelectionFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * ClickTracer.stop sits in finally, so tracing is closed even when the presenter throws.
         */
        private fun onContinueClicked(
            fragment: BankAccountSelectionFragment,
            view: View?
        ) {
            ClickTracer.start(view)
            try {
                handleContinue(fragment, view)
                return
            } finally {
                ClickTracer.stop()
            }
        }

        private fun handleContinue(
            fragment: BankAccountSelectionFragment,
            view: View?
        ) {
            fragment.presenter.onContinueClick()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_bank_account_verification_selection,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if newInstance was bypassed and no bundle was set.
        presenter = BankAccountListPresenter(app, this)
        presenter.restoreState(requireArguments())
        setupContinueButton()
    }

    private fun setupContinueButton() {
        btnContinueSelection.setOnClickListener { view: View? ->
            onContinueClicked(
                this,
                view
            )
        }
    }

    override fun showItems(adapterList: List<ListItem>) {
        // The presenter is handed to the adapter, so row interactions reach the same presenter as
        // the continue button.
        adapter = ItemListAdapter(adapterList, presenter)
        rvBankAccounts.adapter = adapter
        rvBankAccounts.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }

    override fun showEmpty() {
        // Turns the continue button on in all three ways (clickable, activated, enabled) even
        // though no items are listed.
        btnContinueSelection.let {
            it.isClickable = true
            it.isActivated = true
            it.isEnabled = true
        }
    }

    override fun goBack() {
        // Relies on showItems having run first; otherwise the lateinit adapter is unset and this
        // throws.
        adapter.notifyDataSetChanged()
    }

    override fun launchScreen(intent: Intent) {
        // If the host is any other activity, the intent is silently dropped.
        val bavan = activity as? BankAccountVerificationActivityNew
        bavan?.handleNewIntent(intent)
    }
}
