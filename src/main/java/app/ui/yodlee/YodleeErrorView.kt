/*
 * A BaseView that can also display an error message string.
 */
package app.ui.yodlee

import com.raldevan.mobile.phase2.base.BaseView

interface YodleeErrorView : BaseView {
    fun showError(errorMessage: String)
}
