/*
 * Shows a cease-and-desist notification screen with a title and description, the user's contact
 * email and phone, and actions to pick another account or edit contact details. On view creation
 * it attaches observers to two view models, calls showAlertDialog with fixed category strings,
 * wires the click handlers and then triggers both loads. Every observer acts only while the
 * fragment is resumed. Clicks go through the user-details view model, which emits navigation
 * events that this fragment turns into activity launches with request codes 0 and 1. Their results
 * are passed back to that view model, and a reported profile update ends the flow by setting a
 * preference flag and finishing the host activity.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.FragmentNotificationAttorneyOffBinding
import app.logging.AppPreferences
import com.raldevan.base.models.responses.ceaseAndDesist.ScreenDetails
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.NotificationAttorneyOffViewModel
import com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.UserDetailsViewModel
import com.raldevan.mobile.ui.home.activities.AccountEditActivity
import com.raldevan.mobile.ui.home.activities.AccountFilterActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setOnSingleClickListener
import navigation.NavigationEvent

class CeaseAndDesistAccountFragment : CeaseAndDesistFragmentBase() {
  companion object {
    @JvmStatic
    fun create(bundle: Bundle?): CeaseAndDesistAccountFragment = newInstance(bundle)

    fun newInstance(bundle: Bundle?): CeaseAndDesistAccountFragment {
      return CeaseAndDesistAccountFragment().apply { arguments = bundle }
    }
  }

  /**
   * Holds a value only between onCreateView and onDestroyView, so every reader must handle null;
   * binding2 simply returns it.
   */
  private var binding: FragmentNotificationAttorneyOffBinding? = null
  private val binding2: FragmentNotificationAttorneyOffBinding?
    get() = binding
  private val notificationViewModel by viewModels<NotificationAttorneyOffViewModel>()
  private val notificationViewModel2: NotificationAttorneyOffViewModel
    get() = notificationViewModel
  private val userDetailsViewModel by viewModels<UserDetailsViewModel>()

  private val userDetailsViewModel2: UserDetailsViewModel
    get() = userDetailsViewModel

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    binding =
      FragmentNotificationAttorneyOffBinding.inflate(inflater, container, false)
    return binding2?.root
  }

  override fun onDestroyView() {
    // Cleared so the fragment keeps no reference to views after its view hierarchy is destroyed.
    binding = null
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    // All screen-detail observers are attached before loadScreen runs, and user-detail observers
    // before loadAccountDetails.
    observeAccountFlag()
    observeScreenDetails()
    configureAttorneyOffScreen()
    setupClickListeners()
    notificationViewModel2.loadScreen()
    observeUserDetails()
    userDetailsViewModel2.loadAccountDetails()
  }

  private fun observeAccountFlag() {
    // Each connection value is copied into showConfirmDialog only while resumed; values that
    // arrive at other times are dropped here.
    connectionLiveData.observe(viewLifecycleOwner) {
      if (isResumed(this)) {
        userDetailsViewModel2.showConfirmDialog.value = it
      }
    }
  }

  private fun observeScreenDetails() {
    notificationViewModel2.getScreen().observe(viewLifecycleOwner) { screen ->
      if (isResumed(viewLifecycleOwner)) {
        bindScreenDetails(screen)
      }
    }
  }

  private fun configureAttorneyOffScreen() {
    showAlertDialog(
      getString(R.string.category),
      getString(R.string.subcategory_account_notifications),
      getString(R.string.sub_sub_category_cnd_disabled_attorney),
      getString(R.string.sub_sub_subcategory_empty),
      getString(R.string.page_name_cnd_disabled_attorney),
    )
  }

  private fun bindScreenDetails(screen: ScreenDetails?) {
    if (screen != null) {
      // Returns without binding if the view has already been destroyed.
      val bindingRef = binding2 ?: return
      // A null title or description is shown as empty text rather than the string "null".
      bindingRef.tvResumeTitle.text = screen.title ?: ""
      bindingRef.tvResumeDesc.apply {
        text = screen.description ?: ""
        AccessibilityUtils.setTextDigitsDescription(this)
      }
    }
  }

  private fun observeUserDetails() {
    with(userDetailsViewModel2) {
      getContactInfo().observe(viewLifecycleOwner) {
        // The pair is read as email first and phone second.
        if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
          setHeaderTexts(it.first, it.second)
        }
      }
      getProfileUpdated().observe(viewLifecycleOwner) { updated ->
        if (isResumed(viewLifecycleOwner) && updated.isNotNull() && updated) {
          finishNotificationsFlow()
        }
      }
      getNavigationEvents().observe(viewLifecycleOwner) { event ->
        if (isResumed(viewLifecycleOwner) && event.isNotNull()) {
          handleEvent(event)
        }
      }
      getConfirmationRequested().observe(viewLifecycleOwner) { requested ->
        if (isResumed(viewLifecycleOwner) && requested.isNotNull()) {
          // Any non-null value shows the no-internet error, whether it is true or false.
          showNoInternetError()
        }
      }
      getLoading().observe(viewLifecycleOwner) { loading ->
        if (isResumed(viewLifecycleOwner) && loading.isNotNull()) {
          if (loading) startProgress() else hideProgressBar()
        }
      }
      getErrorMessage().observe(viewLifecycleOwner) { message ->
        if (isResumed(viewLifecycleOwner)) {
          // The progress bar is hidden first, and a null message falls back to the generic text.
          hideProgressBar()
          showSnackBar(
            message ?: "We were unable to process your request. Please try again.",
          )
        }
      }
    }
  }

  private fun setupClickListeners() {
    // Visibility is decided once, at setup, from the cached cards and is not recomputed elsewhere
    // in this class.
    updateSelectDifferentVisibility()
    binding2?.layoutUserDetails?.apply {
      selectDifferentAccount.setOnSingleClickListener {
        showAccountSelectorScreen()
      }
      edit.setOnSingleClickListener { onEditAccountClick() }
    }
  }

  private fun onEditAccountClick() {
    userDetailsViewModel2.navigateToEditContact()
  }

  private fun setHeaderTexts(
    email: String?,
    phone: String?,
  ) {
    val binding = this.binding2 ?: return
    with(binding.layoutUserDetails) {
      userEmail.text = email
      userPhoneNumber.apply {
        text = phone
        AccessibilityUtils.setTextDigitsDescription(this)
      }
    }
  }

  // 37 opens the account selection, 38 opens the contact edit screen
  private fun handleEvent(event: NavigationEvent) {
    // Codes other than 37 and 38 fall through with no action.
    when (event.code) {
      37 -> openAccountFilter(event.extras)
      38 -> openAccountEdit(event.extras)
    }
  }

  private fun openAccountEdit(extras: Bundle?) {
    Intent(app, AccountEditActivity::class.java).apply {
      // A missing bundle or key becomes an empty string, so the extra is always present.
      putExtra("ACCOUNT_EMAIL_ID", extras?.getString("ACCOUNT_EMAIL_ID") ?: "")
      putExtra(
        "ACCOUNT_MOBIL_ADDRESS",
        extras?.getString("ACCOUNT_MOBIL_ADDRESS") ?: "",
      )
      // Request code 0; the result comes back through onActivityResult.
      launchActivityForResult(this, 0)
    }
  }

  private fun openAccountFilter(extras: Bundle?) {
    // Returns when the fragment is not attached to an activity, so no launch is attempted.
    if (activity == null) return
    // A missing card id is passed on as an empty string.
    val selectedCardId = extras?.getString("SELECTED_CARD_ID") ?: ""
    Intent(app, AccountFilterActivity::class.java).apply {
      putExtra("fromSettings", true)
      putExtra("SELECTED_CARD_ID", selectedCardId)
      putExtra(
        "title",
        "Settings Selection",
      )
      putExtra(
        "sub_title",
        "Select an Account",
      )
      // Request code 1, which is handled by the same forwarding in onActivityResult.
      launchActivityForResult(
        this,
        1,
      )
    }
  }

  private fun updateSelectDifferentVisibility() {
    val cards = CardUtils.getAllCardsFromCache()
    // For example, one cached card hides the select-different link, while two or more show it.
    val hasMultipleCards = cards.size > 1
    binding2?.layoutUserDetails?.selectDifferentAccount?.visibility =
      if (hasMultipleCards) View.VISIBLE else View.GONE
  }

  private fun showAccountSelectorScreen() {
    // showAlertDialog is called with the selector strings before navigation is requested.
    showAlertDialog(
      getString(R.string.category),
      getString(R.string.sub_category_account_selector),
      getString(R.string.sub_sub_category_account_selector),
      getString(R.string.empty),
      getString(R.string.page_name_account_selector),
    )
    userDetailsViewModel2.navigateToSelectedCard()
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Both request codes, 0 and 1, and any result code go to the view model, which decides how to
    // react.
    userDetailsViewModel2.onActivityResult(requestCode, resultCode, data)
  }

  private fun finishNotificationsFlow() {
    // The flag is stored before the activity finishes, so it is set when the flow ends.
    AppPreferences.putBoolean("set_api_success_in_notifications_flow", true)
    activity?.finish()
  }
}
