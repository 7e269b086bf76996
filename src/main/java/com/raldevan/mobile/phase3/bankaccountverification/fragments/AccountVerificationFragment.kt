/*
 * Shows a list of bank accounts for verification, lets the user pick one, and passes the next step
 * to the hosting activity. The view model holds the data and state. The fragment observes three of
 * its LiveData streams: it builds the list when loading emits, redraws it when submitting emits,
 * and forwards navigation intents to the activity. The adapter reports selections back through
 * onPageSelected, and the view model's callback enables the continue button. onViewCreated
 * attaches the observers, then hands the fragment arguments to the view model, then wires the
 * button.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BankAccountVerificationSelectionBinding
import app.ui.listeners.PageSelectionListener
import adapters2.ItemListAdapter
import tracing.ClickTracer
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BAVSelectionViewModel
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed

class AccountVerificationFragment : BankAccountFragmentBaseThree(), PageSelectionListener {

    /**
     * This is cleared in onDestroyView so the fragment does not hold a destroyed view, which is
     * why every access uses a safe call.
     */
    private var binding: BankAccountVerificationSelectionBinding? = null

    private var adapter: ItemListAdapter? = null

    private val viewModel by viewModels<BAVSelectionViewModel>()

    companion object Factory {
        fun newInstance(bundle: Bundle) = AccountVerificationFragment().apply {
            arguments = bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        binding = BankAccountVerificationSelectionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        attachObservers()
        viewModel.readSavedState(arguments)
        setClickListener()
    }

    /**
     * If the host is not BankAccountVerificationActivityNew, the safe cast gives null and the
     * intent is dropped.
     */
    private fun forwardIntent(intent: Intent) = (activity as? BankAccountVerificationActivityNew)?.handleNewIntent(intent)


    private fun setupRecyclerView() {

        // A fresh adapter is built on each qualifying loading emission and replaces the previous
        // one.
        adapter = ItemListAdapter(viewModel.getAccountItems(), this)

        binding?.rvBankSelection?.let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.adapter = adapter
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdapter() {
        // Redraws every row, since no changed range is known here.
        adapter?.notifyDataSetChanged()
    }

    private fun attachObservers() {

        // Each observer acts only when isResumed passes for the view lifecycle and the emitted
        // value is non-null.
        viewModel.getLoadingState().observe(
            viewLifecycleOwner,
            Observer { isLoading -> if (isResumed(viewLifecycleOwner) && isNotNull(isLoading)) setupRecyclerView() })

        viewModel.submittingLiveData.observe(
            viewLifecycleOwner,
            Observer { isSubmitting -> if (isResumed(viewLifecycleOwner) && isNotNull(isSubmitting)) refreshAdapter() })

        viewModel.getNavigationIntent().observe(viewLifecycleOwner, Observer { intent ->
            if (isResumed(viewLifecycleOwner) && isNotNull(intent)) forwardIntent(intent)
        })
    }

    private fun setClickListener() {
        binding?.btnContinue?.setOnClickListener {
            // Click is reported to the tracer before and after handling
            ClickTracer.onClickEnter(it)
            try {
                viewModel.continueWithSelectedAccount()
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }


    override fun onPageSelected(position: Int) {
        // The button is enabled only through this callback to the view model, not directly here.
        viewModel.selectAccount(position) { enableButton() }
    }

    private fun enableButton() {
        binding?.btnContinue?.apply {
            isClickable = true
            isActivated = true
            isEnabled = true
        }
    }
}
