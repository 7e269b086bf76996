/*
 * Shows a screen saying AutoPay needs a bank account and offers two buttons, one to manage bank
 * accounts and one to cancel setup. When the view is created it calls showAlertDialog and wires
 * both buttons. A manage click records an analytics action, builds arguments from the view model
 * and starts SettingsProfileActivity for a result. A cancel click records an analytics action and
 * pops the back stack. When the settings activity returns, the view model gets the request code
 * and a callback that navigates back. The binding is only set between onCreateView and
 * onDestroyView.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.AutoPayNoBanksAccountBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayNoBankAccountViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.getEmptyString

class AutoPayNoBankAccountFragment : AutoPayFragmentBaseTwo() {
    private val viewModelLazy: AutoPayNoBankAccountViewModel by viewModels()

    /**
     * Stays null outside the view lifecycle, so every access uses a safe call and does nothing
     * when there is no view.
     */
    private var binding: AutoPayNoBanksAccountBinding? = null

    companion object {
        fun create(): AutoPayNoBankAccountFragment = AutoPayNoBankAccountFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AutoPayNoBanksAccountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no reference to a destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.subcategory_autopay_bank_required),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.subcategory_autopay_bank_required),
        )
        // This must run after onCreateView has set the binding; otherwise the safe call skips
        // wiring and neither button responds.
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the settings activity.
        showHostMessage("Set Up AutoPay", String.getEmptyString())
    }

    private fun setupClickListeners() {
        binding?.apply {
            tvManageBankAccount.setOnClickListener { view -> handleManageBankClick(view) }
            tvCancelAutoPay.setOnClickListener { view -> handleCancelClick(view) }
        }
    }

    /**
     * Records the click first, then launches bank account settings.
     */
    private fun AutoPayNoBankAccountFragment.onManageBankClick(view: View) {
        showInfoDialog(
            getString(R.string.sub_category_autopay_bank_required),
            getString(R.string.sub_category_clicked_manage_bank_accounts),
        )
        onManageBankAccounts()
    }

    private fun AutoPayNoBankAccountFragment.onCancelClick(view: View) {
        showInfoDialog(
            getString(R.string.sub_category_autopay_bank_required),
            getString(R.string.sub_category_clicked_cancel_autopay_setup),
        )
        navigateBack()
    }

    /**
     * Starts nothing if the fragment is no longer attached to an activity.
     */
    private fun launchBankAccountSettings(bundle: Bundle?) {
        activity?.let { attachedActivity ->
            val intent = Intent(attachedActivity, SettingsProfileActivity::class.java)
            intent.putExtra("navigation_title", "Bank Account Information")
            intent.putExtras(bundle)
            // Because the fragment starts it, the result comes back to this fragment's
            // onActivityResult. There, 987 is passed to the view model as requestCode.
            startActivityForResult(intent, 987)
        }
    }

    private fun AutoPayNoBankAccountFragment.onManageBankAccounts() {
        val bundle = viewModelLazy.createPayBillArguments()
        launchBankAccountSettings(bundle)
    }

    private fun AutoPayNoBankAccountFragment.navigateBack() {
        getBaseActivity()?.let { attachedHost ->
            FragmentHelper.popBackStackIfNotSaved(attachedHost)
        }
    }

    /**
     * Despite its name, it shows no dialog. It only sends an analytics action with an empty third
     * field.
     */
    private fun showInfoDialog(category: String, action: String) {
        AnalyticsHelper.trackAction(context, category, action, getString(R.string.empty))
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view model decides from requestCode whether to run the callback, which pops this
        // screen off the back stack.
        viewModelLazy.handleAddBankResult(requestCode) {
            navigateBack()
        }
    }

    private fun handleManageBankClick(view: View) {
        onManageBankClick(view)
    }

    private fun handleCancelClick(view: View) {
        onCancelClick(view)
    }
}
