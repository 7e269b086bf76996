/*
 * Turns the data handed back when Yodlee exits into the next step of bank account verification.
 * restoreState stores the bundle and access token, parses the exit JSON and then does one of four
 * things: it emits a decision request, emits a try-again body, builds a navigation bundle for the
 * verification activity, or does nothing when no exit data is present. Once the host has sent the
 * decision request, it passes the server's answer to onDecisionResult, which either reports a pass
 * or builds the navigation bundle using the bundle that restoreState saved. restoreState must
 * therefore run before onDecisionResult.
 */
package com.raldevan.mobile.phase3.instantverification.viewmodels

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bankaccount.BankAccountNavigatorImpl
import app.bankverification.model.BAVStatusIntentModel
import app.bankverification.model.BankAccountVerificationStatusModel
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.BankAccount
import com.raldevan.base.models.body.yodlee.YodleeSite
import com.raldevan.base.models.body.yodlee.YodleeTryAgainBody
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionRequest
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionResponse
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.OfferUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError

class YodleeExitLoadingViewModel(application: Application, private val gson: Gson) :
   BaseAndroidViewModel(application) {

   /**
    * Replaced on each restoreState call; buildBankAccount and the launches from the decision path
    * read the status model from it, so before restoreState they see an empty Bundle.
    */
   private var savedBundle: Bundle = Bundle()
   /**
    * Stays empty when the bundle has no "accessToken" and is sent unchanged in the decision
    * request.
    */
   private var accessToken: String = ""
   private val sitesKey = "sites"
   private val accountStatusKey = "accountStatus"
   private val incorrectCredentialsStatus = "INCORRECT_CREDENTIALS"
   private val additionalStatusKey = "additionalStatus"
   private val fnToCallKey = "fnToCall"
   private val statusKey = "status"
   private val successStatus = "SUCCESS"
   private val abandonedStatus = "ACTION_ABANDONED"
   private val failedStatus = "FAILED"
   private val reasonKey = "reason"

   private val appContext: VelleVel = getApplication<VelleVel>()

   private val decisionRequestData: MutableLiveData<YodleeVerificationDecisionRequest> by lazy { MutableLiveData() }
   private val messageData: MutableLiveData<String> by lazy { MutableLiveData() }
   private val tryAgainData: MutableLiveData<YodleeTryAgainBody> by lazy { MutableLiveData() }
   private val bundleData: MutableLiveData<Bundle> by lazy { MutableLiveData() }
   private val passData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

   /**
    * Throws JSONException when the JSON has no "fnToCall" key.
    */
   private fun isAccountStatusAction(jo: JSONObject): Boolean {
      if (jo.getString(fnToCallKey) == accountStatusKey) {
         return true
      }
      return false
   }

   /**
    * A null result is ignored. ApiSuccess with isSuccess true goes on to the decision check, and
    * isSuccess false or null goes to the retry check. ResourceError publishes its message, and any
    * other Resource type is ignored.
    */
   fun onDecisionResult(result: Resource<YodleeVerificationDecisionResponse>?) {
      result?.let {
         if (it is ApiSuccess) {
            if (it.data.isSuccess == true) {
               handleDecisionResponse(it)
            } else {
               handleCanTryAgain(it)
            }
         } else if (it is ResourceError) {
            messageData.setValue(it.errorMessage)
         }
      }
   }

   private fun handleDecisionResponse(response: ApiSuccess<YodleeVerificationDecisionResponse>) {
      val decision = response.data.decision ?: ""
      // Matching is a case-insensitive prefix test, so "PASS" and "passed" both count, while a
      // null, empty or "Fail" decision falls through to the retry check.
      if (decision.isNotEmpty() && decision.startsWith("Pass", true)) {
         passData.setValue(true)
      } else {
         handleCanTryAgain(response)
      }
   }

   /**
    * canTryAgain true launches without the failed flag; false or null launches with it. Both
    * launches pass an empty error message.
    */
   private fun handleCanTryAgain(response: ApiSuccess<YodleeVerificationDecisionResponse>) {
      if (response.data.canTryAgain == true) {
         launchVerificationActivity("", savedBundle, false)
      } else {
         launchVerificationActivity("", savedBundle, true)
      }
   }

   /**
    * Uses the typed getParcelable on API 33 and later, and the untyped call with a safe cast below
    * that. A missing model yields a BankAccount made of nulls.
    */
   private fun buildBankAccount(): BankAccount {
      val model =
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedBundle.getParcelable(
               "bank_account_verification_status_model",
               BankAccountVerificationStatusModel::class.java,
            )
         } else {
            savedBundle.getParcelable<Parcelable>("bank_account_verification_status_model")
               as? BankAccountVerificationStatusModel
         }
      return BankAccount(
         model?.account?.accountNumber,
         model?.account?.routingNumber,
         model?.account?.accountTypeIndex,
         model?.account?.bank,
      )
   }

   private fun getCardOfferPair(): Pair<String, String> {
      val cardId = CardUtils.getSelectedCard().cardId
      val interactionId = OfferUtils.getInteractionId(cardId)
      return Pair(cardId, interactionId)
   }

   private fun buildTryAgainBody(): YodleeTryAgainBody {
      val cardId = CardUtils.getSelectedCard().cardId
      val interactionId = OfferUtils.getInteractionId(cardId)
      return YodleeTryAgainBody(cardId, interactionId)
   }

   /**
    * Only the first entry of "sites" is inspected. Its "status" and "reason" are read with
    * getString, which throws JSONException if the key is missing.
    */
   private fun handleExitJson(jo: JSONObject) {
      val sites: JSONArray = if (jo.has(sitesKey)) {
         jo.getJSONArray(sitesKey) ?: JSONArray()
      } else {
         JSONArray()
      }
      if (sites.length() > 0 && isAccountStatusAction(jo)) {
         val status = sites.getJSONObject(0).getString(statusKey)
         val site = gson.fromJson(sites.getJSONObject(0).toString(), YodleeSite::class.java)

         // Example: status "SUCCESS" with accountId 123 and providerAccountId 456 emits a request
         // carrying "123" and "456". A null id, or one whose string form is empty, sends the flow
         // to the branch below.
         if (TextUtils.equals(status, successStatus) &&
            site.accountId != null &&
            site.accountId.toString().isNotEmpty() &&
            site.providerAccountId != null &&
            site.providerAccountId.toString().isNotEmpty()
         ) {
            val (cardId, interactionId) = getCardOfferPair()
            decisionRequestData.setValue(
               YodleeVerificationDecisionRequest(
                  cardId,
                  site.accountId.toString(),
                  site.providerAccountId.toString(),
                  accessToken,
                  buildBankAccount(),
                  interactionId,
               ),
            )
         } else {
            // Abandoned, or failed with an additional status: offer another attempt
            if (!TextUtils.equals(status, abandonedStatus)) {
               // "ACTION_ABANDONED" skips straight to the try-again body. "FAILED" with an
               // additionalStatus continues below. Any other status, or "FAILED" without
               // additionalStatus, launches as failed with the site's reason.
               if (!TextUtils.equals(status, failedStatus) || !sites.getJSONObject(0).has(additionalStatusKey)) {
                  val reason = sites.getJSONObject(0).getString(reasonKey)
                  launchVerificationActivity(reason, savedBundle, true)
                  return
               }
               val additionalStatus = sites.getJSONObject(0).getString(additionalStatusKey)
               // An empty additionalStatus is handled the same way as a missing one.
               if (additionalStatus.isEmpty()) {
                  val reason = sites.getJSONObject(0).getString(reasonKey)
                  launchVerificationActivity(reason, savedBundle, true)
                  return
               }
            }
            tryAgainData.setValue(buildTryAgainBody())
         }
      } else if (sites.length() == 0) {
         // No sites at all launches without the failed flag and with an empty message.
         launchVerificationActivity("", savedBundle, false)
      } else if (sites.getJSONObject(0).has(additionalStatusKey)) {
         if (sites.getJSONObject(0).getString(additionalStatusKey) == incorrectCredentialsStatus) {
            launchVerificationActivity("", savedBundle, false)
         } else {
            launchVerificationActivity("", savedBundle, true)
         }
      } else {
         tryAgainData.setValue(buildTryAgainBody())
      }
   }

   private fun markVerificationFailed(statusModel: BankAccountVerificationStatusModel?): Account? {
      // Sets status 4 on the account object inside the model read from the bundle and returns that
      // account; a null at any step returns null.
      statusModel?.account?.verificationStatus?.status = 4
      return statusModel?.account
   }

   fun getTryAgainLiveData(): LiveData<YodleeTryAgainBody> {
      return tryAgainData
   }

   fun getErrorMessage(): LiveData<String> {
      return messageData
   }

   fun getExitBundle(): LiveData<Bundle> {
      return bundleData
   }

   fun getPassStatus(): LiveData<Boolean> {
      return passData
   }

   fun getDecisionRequest(): LiveData<YodleeVerificationDecisionRequest> {
      return decisionRequestData
   }

   fun restoreState(bundle: Bundle?) {
      bundle?.run {
         savedBundle = this
         // Exit JSON is handled only when "yodleeExitData" is present and non-empty. Malformed
         // JSON makes the JSONObject constructor throw.
         if (containsKey("yodleeExitData")) {
            if (containsKey("accessToken")) {
               accessToken = getString("accessToken") ?: ""
            }
            val jsonStr = getString("yodleeExitData") ?: ""
            if (jsonStr.isNotEmpty()) {
               handleExitJson(JSONObject(jsonStr))
            }
         }
      }
   }

   fun launchVerificationActivity(
      errorMessage: String,
      bundle: Bundle?,
      isVerificationFailed: Boolean,
   ) {
      val statusModel =
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelable(
               "bank_account_verification_status_model",
               BankAccountVerificationStatusModel::class.java,
            )
         } else {
            bundle?.getParcelable<Parcelable>(
               "bank_account_verification_status_model",
            ) as? BankAccountVerificationStatusModel
         }
      // The card comes from the bundle's "SELECTED_CARD_ID", and the account passes through
      // markVerificationFailed whichever value isVerificationFailed has.
      val bavNavigationIntentModel =
         BAVStatusIntentModel.Builder()
            .setContext(appContext)
            .setAccount(markVerificationFailed(statusModel))
            .setCard(CardUtils.getCardById(bundle?.getString("SELECTED_CARD_ID")))
            .setDestinationClass(
               BankAccountVerificationActivityNew::class.java,
            )
            .setNavigationScreen(6)
            .build()
      val bavIntent =
         BankAccountNavigatorImpl().resolveVerificationIntent(bavNavigationIntentModel)
      // If no intent is resolved or it has no extras, null is posted; otherwise the failed flag is
      // added to those extras.
      val intentData =
         bavIntent?.extras
            ?.apply { putBoolean("IS_YODLEE_VERIFICATION_FAILED", isVerificationFailed) }
      // Observers of getExitBundle receive this bundle and are expected to start the navigation
      // themselves.
      bundleData.setValue(intentData)
   }

   /**
    * Errors routed to onError are dropped, so only onDecisionResult reports failures, through
    * messageData.
    */
   override fun onError(throwable: Throwable, code: Int) {}
}
