/*
 * Reads the bank account from the status model in a Bundle, shows its name and number through the
 * view, records its routing number and, if the connectivity check passes, asks the view to request
 * a token built from the account fields. buildBankAccount must be called before onDecisionResult,
 * because it stores the bundle that navigation later reads. A decision starting with "Pass" asks
 * the view to retry, and other outcomes navigate to the result screen with isFailure taken from
 * canTryAgain.
 */
package app.bankverification.presenter

import android.app.Application
import android.os.Bundle
import app.bankaccount.BankAccountNavigatorImpl
import app.bankverification.model.BAVStatusIntentModel
import app.bankverification.model.BankAccountVerificationStatusModel
import app.ui.listeners.ScreenCallbacks
import app.ui.yodlee.YodleeTokenView
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.BankAccount
import com.raldevan.base.models.body.yodlee.YodleeTokenReqest
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.base.VoidCallback
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import resource.ApiSuccess
import resource.Resource2
import resource.ResourceError

class YodleeTokenPresenter(
	application: Application,
	private val view: YodleeTokenView,
	private val navigator: ScreenCallbacks?
) : ParentPresenter(application), VoidCallback {

	/**
	 * Set only by buildBankAccount; while it is null, navigation finds no status model or card.
	 */
	private var savedBundle: Bundle? = null
	/**
	 * Readable from outside but written only by requestToken.
	 */
	var routingNumber = ""
		private set
	// region SEQUENCE FUNCTIONS
	fun requestToken(savedData: Bundle?) {
		val statusModel = savedData?.getParcelable<BankAccountVerificationStatusModel>(
			"bank_account_verification_status_model")
		val account = statusModel?.account
		// The account label is shown before the connectivity check, so it appears even when no
		// token request follows.
		view.onTokenFailure(
				AppUtils.getAccountNameAndNumber(
						account?.bank,
						account?.accountNumber))
		// String templating turns a missing account or routing number into the text "null", not an
		// empty string.
		routingNumber = "${account?.routingNumber}"
		// When this returns false, no token request is made, but the label and routingNumber are
		// already set.
		if (checkInternetAndStartProgress(view)) {
			view.requestToken(
				YodleeTokenReqest(
					account?.accountNumber,
					account?.routingNumber,
					account?.accountTypeIndex,
					account?.bankAccountId,
					account?.bank
				)
			)
		}
	}

	fun buildBankAccount(savedData: Bundle?): BankAccount {
		// Side effect: this bundle becomes the source for every later navigateToResult call from
		// the decision handlers.
		savedBundle = savedData
		val statusModel = savedData?.getParcelable<BankAccountVerificationStatusModel>(
			"bank_account_verification_status_model")
		return BankAccount(
			statusModel?.account?.accountNumber,
			statusModel?.account?.routingNumber,
			statusModel?.account?.accountTypeIndex,
			statusModel?.account?.bank
		)
	}
	// endregion

	// region VERIFICATION STATUS RESULT
	fun onDecisionResult(verificationResource: Resource2<YodleeVerificationDecisionResponse>?) {
		verificationResource?.let { res ->
			when {
				res is ApiSuccess<YodleeVerificationDecisionResponse> -> {
					// A null isSuccess is handled as a failure.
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
	fun navigateToResult(errorMessage: String?, savedData: Bundle?, isFailure: Boolean) {
		// Builds the result intent from the stored model's account, the card named by
		// "SELECTED_CARD_ID", and navigation screen 6.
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
		// A null intent or null extras sends null to the navigator, and the failure flag is not
		// set.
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
