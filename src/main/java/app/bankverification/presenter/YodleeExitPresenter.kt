/*
 * Turns the JSON exit data saved in a Bundle into one of three outcomes: a verification decision
 * request sent to the view, a try-again request, or navigation to the result screen with a failure
 * flag. restoreState must run first, because it stores the bundle and access token that
 * buildBankAccount and navigateToResult read later. When the decision response arrives through
 * onDecisionResult, a decision starting with "Pass" asks the view to retry. Other decisions
 * navigate with isFailure set from canTryAgain. Account data always comes from the parcelable
 * stored under "bank_account_verification_status_model".
 */
package app.bankverification.presenter

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import app.bankaccount.BankAccountNavigatorImpl
import app.bankverification.model.BAVStatusIntentModel
import app.bankverification.model.BankAccountVerificationStatusModel
import app.ui.listeners.ScreenCallbacks
import app.ui.yodlee.YodleeVerificationView
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.BankAccount
import com.raldevan.base.models.body.yodlee.YodleeSite
import com.raldevan.base.models.body.yodlee.YodleeTryAgainBody
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionRequest
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.base.VoidCallback
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.OfferUtils
import com.google.gson.Gson
import resource.ApiSuccess
import resource.Resource2
import resource.ResourceError
import org.json.JSONArray
import org.json.JSONObject

class YodleeExitPresenter(
	application: Application,
	private val view: YodleeVerificationView,
	private val navigator: ScreenCallbacks?
) : ParentPresenter(application), VoidCallback {

	/**
	 * Replaced by restoreState; while it is still the empty initial bundle, buildBankAccount
	 * yields all-null fields and navigation finds no status model or card.
	 */
	private var savedBundle = Bundle()
	/**
	 * Stays "" when the bundle has no "accessToken" key, and that empty value is then sent in the
	 * success request.
	 */
	private var accessToken = ""

	// region YODLEE EXIT DATA STRINGS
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
	// endregion

	// region YODLEE EXIT DECISION LOGIC
	fun restoreState(savedData: Bundle?) {
		// A null bundle leaves the earlier bundle and token untouched and triggers no outcome.
		if (savedData != null) {
			savedBundle = savedData
			if (savedData.containsKey("yodleeExitData")) {
				if (savedData.containsKey("accessToken")) {
					accessToken = savedData.getString("accessToken", "")
				}
				val exitData = savedData.getString("yodleeExitData", "")

				// Empty exit data does nothing; malformed JSON makes the JSONObject constructor
				// throw JSONException, and nothing here catches it.
				if (exitData.isNotEmpty()) {
					val dataObject = JSONObject(exitData)
					handleYodleeExitData(dataObject)
				}
			}
		}
	}

	/**
	 * org.json getString throws when "fnToCall" is absent, so callers reach this only after
	 * checking that sites is non-empty.
	 */
	private fun isAccountStatusCall(dataObject: JSONObject) =
		dataObject.getString(fnToCallKey) == accountStatusKey

	/**
	 * Handles the decision nodes.
	 */
	private fun handleYodleeExitData(dataObject: JSONObject) {
		// A missing "sites" key is treated as an empty array, which routes to the no-sites branch
		// below.
		val sitesArray: JSONArray =
			if (dataObject.has(sitesKey)) dataObject.getJSONArray(sitesKey) ?: JSONArray()
			else JSONArray()

		// Branch order matters: the && short-circuits, so isAccountStatusCall is evaluated only
		// for a non-empty array, and an empty array never reads "fnToCall".
		when {
			sitesArray.length() > 0 && isAccountStatusCall(dataObject) -> {
				// Only the first site is inspected; any further entries in the array are ignored.
				val status = sitesArray.getJSONObject(0).getString(statusKey)
				val yodleeSite =
					Gson().fromJson(sitesArray.getJSONObject(0).toString(),
						YodleeSite::class.java)
				when {
					// Both ids must be non-null and render as non-empty text; a SUCCESS status
					// with a missing id matches none of the later status checks and falls to the
					// else branch, which navigates as a failure.
					TextUtils.equals(status, successStatus)
						&& yodleeSite.accountId != null
						&& "${yodleeSite.accountId}".isNotEmpty()
						&& yodleeSite.providerAccountId != null
						&& "${yodleeSite.providerAccountId}".isNotEmpty() -> {
						// If the view has detached, the success is dropped with no request and no
						// navigation.
						if (view.isViewAttached()) {
							val (selectedCardId, interactionId) = getCardAndOfferIds()
							view.onYodleeVerificationSuccess(
								YodleeVerificationDecisionRequest(
									selectedCardId,
									"${yodleeSite.accountId}",
									"${yodleeSite.providerAccountId}",
									accessToken,
									buildBankAccount(),
									interactionId
								)
							)
						}
					}
					TextUtils.equals(status, abandonedStatus) -> {
						if (view.isViewAttached()) {
							view.onTryAgain(buildTryAgainBody())
						}
					}
					// FAILED with a non-empty additionalStatus offers a retry; an empty or absent
					// additionalStatus goes to the result screen with the site's reason and
					// isFailure true.
					TextUtils.equals(status, failedStatus) -> {
						if (sitesArray.getJSONObject(0).has(additionalStatusKey)) {
							val additionalStatus =
								sitesArray.getJSONObject(0).getString(additionalStatusKey)
							if (additionalStatus.isNotEmpty()) {
								if (view.isViewAttached()) {
									view.onTryAgain(buildTryAgainBody())
								}
							} else {
								navigateToResult(sitesArray.getJSONObject(0).getString(reasonKey),
									savedBundle,
									true)
							}
						} else {
							navigateToResult(sitesArray.getJSONObject(0).getString(reasonKey),
								savedBundle,
								true)
						}
					}
					else -> {
						// Any unrecognised status lands here; getString throws if the site has no
						// "reason" key.
						navigateToResult(sitesArray.getJSONObject(0).getString(reasonKey),
							savedBundle,
							true)
					}
				}
			}
			// No sites at all is reported with isFailure false.
			sitesArray.length() == 0 -> {
				navigateToResult("", savedBundle, false)
			}
			else -> {
				// For calls other than accountStatus, INCORRECT_CREDENTIALS gives isFailure false,
				// any other additionalStatus gives true, and no additionalStatus offers a retry.
				if (sitesArray.getJSONObject(0).has(additionalStatusKey)) {
					if (sitesArray.getJSONObject(0).getString(additionalStatusKey)
						== incorrectCredentialsStatus) {
						navigateToResult("", savedBundle, false)
					} else {
						navigateToResult("", savedBundle, true)
					}
				} else {
					if (view.isViewAttached()) {
						view.onTryAgain(buildTryAgainBody())
					}
				}
			}
		}
	}
	// endregion

	// region HELPERS
	private fun getCardAndOfferIds(): Pair<String, String> {
		// Reads the currently selected card at call time, and derives the interaction id from that
		// card's id.
		val selectedCard = CardUtils.getSelectedCard()
		val selectedCardId = selectedCard.cardId
		return Pair(selectedCardId, OfferUtils.getInteractionId(selectedCardId))
	}

	/**
	 * Builds the parameters for the Try Again API call.
	 */
	private fun buildTryAgainBody(): YodleeTryAgainBody {
		val selectedCard = CardUtils.getSelectedCard()
		val selectedCardId = selectedCard.cardId
		return YodleeTryAgainBody(selectedCardId, OfferUtils.getInteractionId(selectedCardId))
	}

	/**
	 * Builds the BankAccount object from the saved bundle data for use in yodlee verification API.
	 */
	private fun buildBankAccount(): BankAccount {
		// The safe cast turns a missing model or one of another type into null, so every
		// BankAccount field becomes null instead of throwing.
		val statusModel = savedBundle.getParcelable<Parcelable>(
			"bank_account_verification_status_model") as? BankAccountVerificationStatusModel
		val account = statusModel?.account
		return BankAccount(
			account?.accountNumber,
			account?.routingNumber,
			account?.accountTypeIndex,
			account?.bank
		)
	}
	// endregion

	// region VERIFICATION STATUS RESULT
	fun onDecisionResult(verificationResource: Resource2<YodleeVerificationDecisionResponse>?) {
		// A null resource, or a Resource2 that is neither ApiSuccess nor ResourceError, is
		// ignored.
		verificationResource?.let { res ->
			when {
				res is ApiSuccess<YodleeVerificationDecisionResponse> -> {
					// A null isSuccess counts as not successful and goes to the failure handling.
					if (res.data.isSuccess == true) {
						handlePassDecision(res)
					} else {
						handleVerificationFailure(res)
					}
				}
				res is ResourceError -> {
					if (view.isViewAttached()) {
						view.showMessage(res.message)
					}
				}
			}
		}
	}

	private fun handlePassDecision(it: ApiSuccess<YodleeVerificationDecisionResponse>) {
		// The match is a case-insensitive prefix, so "PASSED" or "pass_manual" count as a pass; a
		// null decision becomes "" and takes the failure path.
		it.data.decision.orEmpty().let { decision ->
			if (decision.isNotEmpty() && decision.startsWith("Pass", true)) {
				if (view.isViewAttached()) {
					view.onRetry()
				}
			} else if (view.isViewAttached()) {
				handleVerificationFailure(it)
			}
		}
	}

	private fun handleVerificationFailure(it: ApiSuccess<YodleeVerificationDecisionResponse>) {
		// canTryAgain true navigates with isFailure false; false or null navigates with isFailure
		// true.
		if (it.data.canTryAgain == true) {
			if (view.isViewAttached()) {
				navigateToResult("", savedBundle, false)
			}
		} else {
			if (view.isViewAttached()) {
				navigateToResult("", savedBundle, true)
			}
		}
	}
	// endregion

	// region NAVIGATION
	fun navigateToResult(errorMessage: String, savedData: Bundle?, isFailure: Boolean) {
		// The result intent is built with the stored model's account, the card named by
		// "SELECTED_CARD_ID", and navigation screen 6; its extras become the bundle handed to the
		// navigator.
		val statusModel = savedData?.getParcelable<BankAccountVerificationStatusModel>(
			"bank_account_verification_status_model")
		val intent =
			BankAccountNavigatorImpl()
				.resolveVerificationIntent(
					BAVStatusIntentModel.BAVStatusIntentModelBuilder()
						.setContext(application)
						.setAccount(markAccountFailed(statusModel))
						.setCard(CardUtils.getCardById(savedData?.getString("SELECTED_CARD_ID")))
						.setDestinationClass(BankAccountVerificationActivityNew::class.java)
						.setNavigationScreen(6).build())
		// If the resolver returns no intent or no extras, the navigator receives null and the
		// failure flag is never set.
		val returnBundle = intent?.extras
		returnBundle?.putBoolean("IS_YODLEE_VERIFICATION_FAILED", isFailure)
		navigator?.onRestoreState(returnBundle)
	}

	private fun markAccountFailed(statusModel: BankAccountVerificationStatusModel?):
		Account? = statusModel?.account?.verificationStatus?.setStatus(4).let {
		statusModel?.account
	}

	// endregion

	override fun onRefresh2() {
		// Releases this presenter's resources through the parent's dispose.
		dispose()
	}
}
