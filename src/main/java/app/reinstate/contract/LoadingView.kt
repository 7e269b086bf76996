package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView

/**
 * Loading, content and empty states share one contract; restoreState must accept a null Bundle.
 */
interface LoadingView : BaseView {

    // Show loading
    fun setLoading(show: Boolean)

    // Show content
    fun showContent()

    // Show empty state
    fun showEmpty()

    // Retry loading
    fun retryLoad()

    // Title
    fun setTitleText(title: String?)

    // Restore state
    fun restoreState(args: Bundle?)
}
