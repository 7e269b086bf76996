/*
 * Declares the calls a fragment screen answers for loading and error display, saving and restoring
 * view state, keyboard and back handling, and starting other screens with or without a result.
 */
package app.contracts

import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView

interface FragmentView : BaseView {

    fun refreshData()

    fun saveViewState(savedState: Bundle?)

    fun setLoading(isLoading: Boolean)

    fun onRetry()

    fun showError(message: String)

    fun showErrorRes(resId: Int)

    fun hideKeyboard()

    fun restoreViewState(savedState: Bundle?)

    fun showEmptyState()

    fun startScreen(intent: Intent?, screenId: Int)

    fun launchIntent(intent: Intent?)

    fun showTitle(title: String?)

    fun showInfo(message: String?)

    fun onComplete()

    fun startForResult(intent: Intent?, requestCode: Int)

    fun onBackAction()

    /**
     * Only this launcher needs a non-null Intent; startScreen, launchIntent and startForResult
     * accept null.
     */
    fun launchActivityForResult(intent: Intent, requestCode: Int)
}
