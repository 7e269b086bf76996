/*
 * Declares the display calls of a message screen. These include plain, spannable and HTML-link
 * text, title, subtitle, tooltip and dialog, plus no-internet and error states and hiding the
 * keyboard.
 */
package app.message

import android.text.SpannableString
import com.raldevan.mobile.phase2.base.BaseView

interface MandatoryUpdateView: BaseView {
    fun showMessage(message: String)
    fun showDialog(message: String, title: String)
    fun showSpannableMessage(message: SpannableString)
    fun showTitle(title: String)
    fun showLink(html: String, title: String)
    fun showTooltip(message: String)
    fun showSubtitle(subTitle: String)
    fun showNoInternet()
    fun hideKeyboard()
    /**
     * The error code may be null.
     */
    fun showError(errorCode: String?)
}
