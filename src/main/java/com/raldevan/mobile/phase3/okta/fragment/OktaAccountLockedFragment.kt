/*
 * Shows the account-locked screen. When the view is created it styles the status bar, starts a
 * fetch of customer service numbers through CSPhoneNumberFetchViewModel and logs a page-state
 * analytics event. The fetched numbers arrive through LiveData observed on the view lifecycle, and
 * they either fill in or hide the call info text. The Return to sign in button logs a click, sets
 * the IS_OKTA_TOKEN preference to false and asks the host AutoPayFlowView to finish the flow. The
 * status bar is transparent while the fragment is resumed and is reset to colorPrimaryNew on
 * pause.
 */
package com.raldevan.mobile.phase3.okta.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.MfaAccountLockedBinding
import app.logging.AppPreferences
import autopay.flow.AutoPayFlowView
import com.raldevan.base.models.CustomerServicePhoneNumbers
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.cardactivation.viewmodels.CSPhoneNumberFetchViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.isResumed

/**
 * Displays a screen when a user's account is locked and shows
 * the customer service number to call for assistance.
 */
class OktaAccountLockedFragment : OktaFragmentBase() {
  companion object {
    /**
     * Passes the given bundle in as the fragment's arguments, so the system keeps it if it
     * recreates the fragment.
     */
    fun newInstance(bundle: Bundle) = OktaAccountLockedFragment().apply {
      arguments = bundle
    }
  }

  /**
   * Set in onCreateView and cleared in onDestroyView, so every access goes through ?. and does
   * nothing while no view exists.
   */
  private var binding: MfaAccountLockedBinding? = null
  private var listener: AutoPayFlowView? = null
  private val viewModel: CSPhoneNumberFetchViewModel by viewModels()

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Stays null when the host activity does not implement AutoPayFlowView, and the clearSelection
    // and finishFlow calls are then skipped.
    listener = context as? AutoPayFlowView
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = MfaAccountLockedBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onPause() {
    // Restores colorPrimaryNew before the fragment leaves the foreground, and onResume makes the
    // bar transparent again.
    activity?.window?.statusBarColor = getColorCompat(R.color.colorPrimaryNew)
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    setTransparentStatusBar()
  }

  // observe phone numbers from fetched CS numbers.
  private fun observePhoneNumbers() {
    // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and each new view
    // registers its own observer.
    viewModel.phoneNumbers.observe(viewLifecycleOwner) { phoneNumbers ->
      showCallInfo(phoneNumbers)
    }
  }

  // Shows the call info when a phone number exists, else hides it
  private fun showCallInfo(phoneNumbers: CustomerServicePhoneNumbers?) {
    // A value that arrives while isResumed(this) is false is dropped and leaves the text
    // unchanged.
    if (isResumed(this)) {
      if (isNotNullOrEmpty(phoneNumbers?.oktaLoginCustomerService)) {
        // The number is formatted into call_info, and the same string becomes the
        // contentDescription read by accessibility services.
        binding?.tvInfo?.text = String.format(
          getString(R.string.call_info), phoneNumbers?.oktaLoginCustomerService
        )
        binding?.tvInfo?.contentDescription = String.format(
          getString(R.string.call_info), phoneNumbers?.oktaLoginCustomerService
        )
      } else {
        binding?.tvInfo?.visibility = View.GONE
      }
    }
  }

  // On click of Return to sign in: tracks the click, clears the Okta token flag and finishes the flow
  private fun onReturnToSignIn(view: View) {
    AnalyticsHelper.trackAction(
      context, getString(R.string.sub_category_sign_in_account_locked), getString(
        R.string.sub_sub_category_account_locked
      ), getString(R.string.sub_sub_category_clicked_return_to_sign_in)
    )
    // Cleared before finishFlow, so the flag is already false when the flow ends.
    AppPreferences.putBoolean2("IS_OKTA_TOKEN", false)
    listener?.finishFlow()
  }

  /**
   * Sets the status bar to be transparent.
   */
  private fun setTransparentStatusBar() {
    activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    activity?.window?.statusBarColor = getColorCompat(R.color.transparent_white)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    listener?.clearSelection()
    setTransparentStatusBar()
    observePhoneNumbers()
    // Started only after the observer is attached, so the fetched result reaches showCallInfo.
    viewModel.fetchPhoneNumbers()
    binding?.btnReturnToSignIn?.setOnClickListener { onReturnToSignIn(it) }
    AnalyticsHelper.trackStateWithSubCategories(
      context, getString(R.string.category), getString(R.string.sub_category_sign_in_account_locked), getString(
        R.string.sub_sub_category_account_locked
      ),
      getString(R.string.empty), getString(R.string.page_name_account_locked)
    )
  }
}
