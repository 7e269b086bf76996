/*
 * Restores error state from a bundle that uses the same keys SecurityQuestionPresenter writes, and
 * shows or hides the status to match. showResult then either passes the wrong-attempt count back
 * to the view or shows the status. restoreArguments must run before showResult, because until a
 * bundle is restored the flag stays false and the count stays zero.
 */
package app.reinstate.presenter

import android.app.Application
import android.os.Bundle

import com.raldevan.mobile.phase2.base.ParentPresenter

import app.reinstate.contract.ResultView
import app.reinstate.contract.StatusView

class IntermediateErrorPresenter(
    application: Application,
    private val view: StatusView,
) : ParentPresenter(application),
    ResultView {
    private var wrongAttempts = 0
    private var isIntermediateError = false

    override fun restoreArguments(savedState: Bundle?) {
        // A null bundle leaves both defaults and the status visibility untouched.
        savedState?.let {
            isIntermediateError = it.getBoolean("IS_INTERMEDIATE_ERROR", false)
            wrongAttempts = it.getInt("WRONG_QUESTION_ATTEMPT", 0)
            view.setStatusVisible(isIntermediateError)
        }
    }

    override fun showResult() {
        if (isIntermediateError) {
            // Only the attempt count is passed on; the intermediate flag is not written into the
            // new bundle.
            view.restoreState(buildStateBundle())
        } else {
            view.showStatus()
        }
    }

    private fun buildStateBundle(): Bundle =
        Bundle().apply {
            putInt("WRONG_QUESTION_ATTEMPT", wrongAttempts)
        }

    override fun onRefresh2() = dispose()
}
