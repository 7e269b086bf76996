/*
 * Validates an entered and re-entered email address and then either hands the address back for
 * enrollment or posts an UpdatePhoneEmail JSON body through StatementApi.listStatements, reporting
 * outcomes as LiveData flags and result Bundles. restoreState should run first, because the
 * enrolled address and the shouldCallEnroll flag it reads change both validation and which path
 * submitEmail takes. Before each request, a failure Bundle is stored in resultBundle, and onError
 * publishes it for error code 97. On success, publishUpdateResult publishes a success Bundle
 * instead. The request is only sent once the caller has set enrolledState to true.
 */
package com.raldevan.mobile.phase3.phoneandemail.viewmodels

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.StatementApi
import api.models.phoneemail.PhoneEmail
import api.models.phoneemail.UpdatePhoneEmail
import app.dispatchers.DispatcherProvider
import app.logging.UiText
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.toJsonRequestBody
import kotlinx.coroutines.launch
import retrofit2.HttpException

class UpdateEmailViewModel(private val dispatcherProvider: DispatcherProvider,
                           private val updatePhoneAndEmailRepository: StatementApi
) : ViewModelWithApiErrorHandler() {

  /**
   * Only read by updatePhoneAndEmail, and exposed mutable through enrolledStateLiveData so callers
   * can set it; while it is null or false, no request is sent.
   */
  private val enrolledState by lazy { MutableLiveData<Boolean>() }

  /**
   * Filled by restoreState from the same key as enrolledEmailAddress.
   */
  var enrolledEmail = String.empty()
    private set
  /**
   * When true, submitEmail publishes the entered address without calling the update endpoint.
   */
  private var shouldCallEnroll = false
  private var newEmail = String.empty()
  /**
   * Non-empty value makes isEmailValid reject an address equal to it; empty disables that check.
   */
  private var enrolledEmailAddress = String.empty()

  private val loadingState by lazy { MutableLiveData<Boolean>() }
  private val progressState by lazy { MutableLiveData<Boolean>() }
  private val validationState by lazy { MutableLiveData<Boolean>() }
  private val emailErrorState by lazy { MutableLiveData<Boolean>() }
  private val reEnterErrorState by lazy { MutableLiveData<Boolean>() }
  private val resultState by lazy { MutableLiveData<Bundle>() }
  /**
   * Failure Bundle stored just before a request, so onError can publish a result that matches the
   * flow.
   */
  private var resultBundle = bundleOf()

  val loadingLiveData: LiveData<Boolean>
    get() = loadingState

  val validationLiveData: LiveData<Boolean>
    get() = validationState

  fun submitEmail(email: String,
                  reEnterEmail: String,
                  mobileAppVersion: String,
                  mobileOS: String,
                  checkIfEmailValid: (String?) -> Boolean
  ) {
    if (isEmailValid(email, reEnterEmail, checkIfEmailValid)) {
      val selectedCard = CardCache.getSelectedCard()
      val cardId = selectedCard.cardId ?: ""
      // A null interaction id falls back to an empty one, so the request is still built.
      val interactionId =
          if (OfferUtils.getInteractionId(cardId) != null) OfferUtils.getInteractionId(cardId)
          else String.empty()
      val updatePhoneEmailRequest = interactionId?.let {
        UpdatePhoneEmail(cardId,
            interactionId, mobileAppVersion, mobileOS,
            PhoneEmail(email, String.empty(), String.empty()))
      }

      // In this branch newEmail is not stored and nothing is sent.
      if (shouldCallEnroll) {
        resultState.value = Bundle().apply {
          putBoolean("UPDATE_EMAIL_RESULT", false)
          putString("UPDATED_EMAIL", updatePhoneEmailRequest?.phoneEmail?.emailAddress)
          putBoolean("SHOULD_CALL_ENROLL", shouldCallEnroll) // Update call is skipped; the entered email is handed back for enrollment.
        }
      } else {
        newEmail = email
        // true selects the UPDATE_EMAIL_RESULT key in both the failure and the success bundle.
        updatePhoneEmailRequest?.let { updatePhoneAndEmail(it, true) }
      }
    }
  }

  /**
   * Empty text never reports an error, so a blank field stays quiet until forceError is used.
   */
  fun validateEmail(forceError: Boolean, editableText: String, onEmailError: () -> Unit) {
    if (forceError) {
      emailErrorState.value = true
    } else {
      if ((editableText.isNotEmpty() && !AmountFormatter.isValidEmail(editableText))) {
        onEmailError()
      }
    }
  }

  fun validateReEnteredEmail(forceError: Boolean, text: String,
                             email: String,
                             onReEnterEmailError: (UiText) -> Unit,
                             checkIfEmailValid: (String) -> Boolean
  ) {
    if (forceError) {
      reEnterErrorState.value = true
    } else {
      val isEmailValid = checkIfEmailValid(text)
      if (!isEmailValid && text.isNotEmpty()) {
        onReEnterEmailError.invoke(UiText.ResourceText(R.string.email_addr_do_not_match))
      } else if (checkIfEmailValid(text) && text != email &&
          text.isNotEmpty()) {
        onReEnterEmailError.invoke(UiText.ResourceText(R.string.email_addr_do_not_match))
      }
    }
  }

  /**
   * Unlike submitEmail, this ignores shouldCallEnroll and always sends. A null or false
   * isUpdateFlow selects the ADD_EMAIL_RESULT keys.
   */
  fun submitNewEmail(email: String,
                     reEnterEmail: String,
                     isUpdateFlow: Boolean?,
                     mobileAppVersion: String,
                     mobileOS: String,
                     checkIfEmailValid: (String) -> Boolean
  ) {
    if (isEmailValid(email, reEnterEmail, checkIfEmailValid)) {
      val selectedCard = CardCache.getSelectedCard()
      val cardId = selectedCard.cardId ?: ""
      val interactionId =
          when {
            OfferUtils.getInteractionId(cardId) != null ->
              OfferUtils.getInteractionId(cardId)
            else -> ""
          }
      val updatePhoneEmailRequest = interactionId?.let {
        UpdatePhoneEmail(cardId,
            it, mobileAppVersion, mobileOS, PhoneEmail(email, "", "")
        )
      }
      newEmail = email
      updatePhoneEmailRequest?.let { updatePhoneAndEmail(it, isUpdateFlow) }
    }
  }

  private fun updatePhoneAndEmail(
      updatePhoneEmail: UpdatePhoneEmail,
      isUpdateEmail: Boolean?
  ) {
    // 97 identifies the update phone/email request in onError
    viewModelScope.launch(dispatcherProvider.main +
        apiExceptionHandler(97)) {
      // null counts as not enrolled: only loadingState is raised and the request is dropped.
      if (enrolledState.value != true) {
        loadingState.value = true
      } else {
        // Must run before the call so that a thrown error finds the bundle for this flow.
        storeResultBundle(isUpdateEmail)
        progressState.value = true
        val response = updatePhoneAndEmailRepository.listStatements(updatePhoneEmail.toJsonRequestBody())
        // A refused update comes back as a response, not an exception: onError takes it.
        if (!response.isSuccessful) throw HttpException(response)
        publishUpdateResult(isUpdateEmail, updatePhoneEmail.phoneEmail.emailAddress)
      }
    }
  }

  /**
   * A null bundle leaves all state unchanged; a missing key gives empty strings and false.
   */
  fun restoreState(bundle: Bundle?) {
    bundle?.let {
      enrolledEmailAddress = it.getString("ENROLLED_EMAIL_ADDRESS")
              ?: ""
      shouldCallEnroll =
              it.getBoolean(
                      "SHOULD_CALL_ENROLL",
                      false
              )
      enrolledEmail = bundle.getString(
              "ENROLLED_EMAIL_ADDRESS",
              String.empty()
      )
    }
  }

  /**
   * Codes other than 97 are ignored here. For 97, progress is cleared and the stored failure
   * bundle is published before the shared handler runs.
   */
  override fun onError(throwable: Throwable, code: Int) {
    when (code) {
      97 -> {
        progressState.value = false
        resultState.value = resultBundle
        handleError(throwable)
      }
    }
  }

  /**
   * Only the valid case touches the error flags; an invalid pair just sets validationState to
   * false.
   */
  fun beginValidation(email: String, reEnterEmail: String, checkIfEmailValid: (String) -> Boolean) {
    if (isEmailValid(email, reEnterEmail, checkIfEmailValid)) {
      validationState.value = true
      emailErrorState.value = true
      reEnterErrorState.value = true
    } else {
      validationState.value = false
    }
  }

  fun isEmailValid(emailAddress: String, reEnterEmailAddress: String, checkIfEmailValid: (String) -> Boolean): Boolean {
    val isEmailValidMethod = checkIfEmailValid(emailAddress)
    var isEmailValid = isEmailValidMethod
    if (!checkIfEmailValid(reEnterEmailAddress) ||
        (checkIfEmailValid(emailAddress) && emailAddress != reEnterEmailAddress)) {
      isEmailValid = false
    }
    if (enrolledEmailAddress.isNotEmpty() && enrolledEmailAddress == emailAddress) {
      isEmailValid = false
    }
    return isEmailValid
  }

  val emailErrorLiveData: LiveData<Boolean> get() = emailErrorState
  val reEnterErrorLiveData: LiveData<Boolean> get() = reEnterErrorState
  val progressLiveData: LiveData<Boolean> get() = progressState
  val resultLiveData: LiveData<Bundle> get() = resultState

  /**
   * Exposes the MutableLiveData itself, which is how enrolledState gets set.
   */
  val enrolledStateLiveData get() = enrolledState

  /**
   * Stores a false flag under the update or add key; null is treated as add.
   */
  private fun storeResultBundle(isUpdateEmail: Boolean?) {
    val bundle = Bundle()
    if (isUpdateEmail == true) {
      bundle.putBoolean("UPDATE_EMAIL_RESULT", false)
    } else {
      bundle.putBoolean("ADD_EMAIL_RESULT", false)
    }
    resultBundle = bundle
  }

  /**
   * Public, so it can be called without a request. For example, isUpdateEmail null yields
   * ADD_EMAIL_RESULT true.
   */
  fun publishUpdateResult(isUpdateEmail: Boolean?, updatePhoneEmail: String) {
    progressState.value = false
    val bundle = Bundle()
    if (isUpdateEmail == true) {
      bundle.putBoolean("UPDATE_EMAIL_RESULT", true)

    } else {
      bundle.putBoolean("ADD_EMAIL_RESULT", true)
    }
    // Holds the address last stored by submitEmail or submitNewEmail; UPDATED_EMAIL carries the
    // address from this request.
    bundle.putString("new_email_address", newEmail)
    bundle.putString("UPDATED_EMAIL", updatePhoneEmail)
    bundle.putBoolean("SHOULD_CALL_ENROLL", shouldCallEnroll)

    resultState.value = bundle
  }
}
