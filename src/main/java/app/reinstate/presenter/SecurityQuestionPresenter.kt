/*
 * Runs the security-question step. showSuccess fetches a random question for the selected card and
 * passes the last question id. showWarning submits an answer against the current question. Both
 * network calls start only when checkInternetAndStartProgress allows, and their observers update
 * the view only while it is attached. Results are counted as correct answers, wrong attempts and
 * rounds of two wrong attempts; the round count is restored from a saved bundle and handed on in
 * the error bundle.
 */
package app.reinstate.presenter

import android.app.Application
import android.os.Bundle
import android.text.TextUtils

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.welrovex.request.GetRandomQuestionRequest
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidateAnswerRequest
import com.raldevan.mobile.api.models.phase2.welrovex.response.ResultResponse
import com.raldevan.mobile.api.models.phase2.welrovex.response.SecurityQuestionResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ErrorUtils
import com.raldevan.mobile.utils.CommonUtils

import io.reactivex.observers.DisposableSingleObserver

import app.reinstate.contract.ConfirmView
import app.reinstate.contract.LoadingView

class SecurityQuestionPresenter(
    application: Application,
    private val view: LoadingView,
) : ParentPresenter(application),
    ConfirmView {
    private var wrongAttempts = 0
    private var intermediateErrorCount = 0
    private var correctAnswerCount = 0
    private var currentQuestion: SecurityQuestionResponse? = null
    private var prevQuestionId = 0

    /**
     * The card list is read once at construction, and the card id is set on requests only when
     * this cached list is non-empty.
     */
    private val cards: List<Card> = CardUtils.getAllCardsFromCache()

    override fun restoreArguments(savedState: Bundle?) {
        savedState?.let {
            // Only the round count is restored; wrongAttempts and correctAnswerCount restart at
            // zero.
            intermediateErrorCount = it.getInt("WRONG_QUESTION_ATTEMPT", 0)
        }
    }

    override fun showConfirmation(
        subCategory: String,
        subSubCategory: String
    ) {
        AnalyticsHelper.trackAction(
            application,
            subCategory,
            subSubCategory,
            getString(R.string.sub_sub_subcategory_empty),
        )
    }

    override fun setSummaryText(summary: String) {
        // Loading is turned on for any non-empty summary; for example, "" turns it off and "a"
        // turns it on.
        view.setLoading(!TextUtils.isEmpty(summary))
    }

    override fun showWarning(summary: String) {
        if (checkInternetAndStartProgress(view)) {
            val requestModel =
                ValidateAnswerRequest().apply {
                    if (!CommonUtils.isListEmpty(cards)) {
                        cardId = CardUtils.getSelectedCard().cardId
                    }
                    // Falls back to the last fetched id when no question object is held, which is
                    // 0 before any fetch.
                    questionId = currentQuestion?.questionId ?: prevQuestionId
                    answerText = summary
                }
            welrovexApiHelper.validateAnswer2(requestModel, createValidateObserver())
        }
    }

    override fun showSuccess() {
        if (checkInternetAndStartProgress(view)) {
            val requestModel =
                GetRandomQuestionRequest().apply {
                    if (!CommonUtils.isListEmpty(cards)) {
                        cardId = CardUtils.getSelectedCard().cardId
                    }
                    // Sends the id last shown, or 0 before any fetch or after a validation error.
                    prevQuestionId = this@SecurityQuestionPresenter.prevQuestionId
                }
            welrovexApiHelper.fetchRandomSecurityQuestion(requestModel, createQuestionObserver())
        }
    }

    private fun createValidateObserver(): DisposableSingleObserver<ResultResponse> =
        object : DisposableSingleObserver<ResultResponse>() {
            override fun onSuccess(resultResponse: ResultResponse) {
                if (view.isViewAttached()) {
                    view.hideProgressBar()
                    handleValidationResult(resultResponse)
                }
            }

            override fun onError(e: Throwable) {
                if (view.isViewAttached()) {
                    view.hideProgressBar()
                    // Resetting this makes the next fetch send 0. showWarning still validates
                    // against currentQuestion, which is left as it was.
                    prevQuestionId = 0
                    handleError(view, e)
                }
            }
        }.also { addDisposable(it) }

    private fun createQuestionObserver(): DisposableSingleObserver<SecurityQuestionResponse> =
        object : DisposableSingleObserver<SecurityQuestionResponse>() {
            override fun onSuccess(securityQuestionResponse: SecurityQuestionResponse) {
                if (view.isViewAttached()) {
                    view.hideProgressBar()
                    currentQuestion = securityQuestionResponse
                    // The id is stored in two places: currentQuestion for answer validation, and
                    // prevQuestionId for the next fetch request.
                    prevQuestionId = securityQuestionResponse.questionId
                    view.setTitleText(securityQuestionResponse.question)
                }
            }

            override fun onError(e: Throwable) {
                if (view.isViewAttached()) {
                    // Question-fetch failures are also reported under "get_next_random";
                    // validation failures are not.
                    ErrorUtils.reportSignInError(application, "get_next_random", e)
                    handleError(view, e)
                    view.hideProgressBar()
                }
            }
        }.also { addDisposable(it) }

    private fun handleValidationResult(resultResponse: ResultResponse?) {
        if (resultResponse?.isResult == true) {
            // The count never resets, so only the very first correct answer reaches showContent,
            // and every later one calls retryLoad.
            correctAnswerCount++
            if (correctAnswerCount == 1) {
                view.showContent()
            } else {
                view.retryLoad()
            }
        } else {
            // wrongAttempts is not reset after reaching 2, so a third wrong answer gives 3, which
            // goes to showEmpty rather than starting another round.
            wrongAttempts++
            // The second wrong answer ends this round; the second such round is final
            if (wrongAttempts == 2) {
                intermediateErrorCount++
                if (intermediateErrorCount == 2) {
                    view.restoreState(buildErrorBundle(intermediateErrorCount, isIntermediate = false))
                } else {
                    view.restoreState(buildErrorBundle(intermediateErrorCount, isIntermediate = true))
                }
            } else {
                view.showEmpty()
            }
        }
    }

    private fun buildErrorBundle(
        attempts: Int,
        isIntermediate: Boolean,
    ): Bundle =
        Bundle().apply {
            // These keys match the ones IntermediateErrorPresenter reads; for example, the first
            // round gives attempts 1 with the intermediate flag set to true.
            putInt("WRONG_QUESTION_ATTEMPT", attempts)
            putBoolean("IS_INTERMEDIATE_ERROR", isIntermediate)
        }

    override fun onRefresh2() = dispose()
}
