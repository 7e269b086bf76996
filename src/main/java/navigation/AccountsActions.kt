/*
 * Screen-side actions the accounts logic can call: progress, errors, empty state, confirmation and
 * plain dialogs, titles, counts, dismissal and activity launches.
 */
package navigation

import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView
import com.raldevan.mobile.utils.WebContinueDialog

interface AccountsActions : BaseView {
  fun showProgress(progress: Int)
  fun hideProgress()
  fun showError()
  /**
   * The callback later receives a token and an integer id.
   */
  fun openWithResult(
    arguments: Bundle,
    resultCallback: ResultCallback
  )

  fun showEmptyState()
  fun showConfirmation(
    title: String,
    message: String,
    confirmButtonText: String
  )

  /**
   * Takes a string resource id, not text.
   */
  fun showMessage(stringRes: Int)
  fun showTitle(stringRes: Int)
  fun dismissScreen()
  fun showCount(status: Int)
  fun showDialog(
    title: String,
    message: String
  )

  fun startActivity(intent: Intent)
  fun updateCounts(
    totalCount: Int,
    selectedCount: Int
  )

  fun setListener(listener: WebContinueDialog.WebContinueListener)
}
