/*
 * Adds text display to BaseView: clickable Spannable text, links, subtitles, a footer, text color,
 * clearing text and enabling input.
 */
package app.ui.base

import android.text.Spannable
import com.raldevan.mobile.phase2.base.BaseView

interface SpannableView : BaseView {
    fun showSpannableText(clickableText: Spannable)
    fun enableInput()
    fun setTextColor(color: Int)
    fun clearText()
    fun showFooter()
    fun showLink(link: String)
    fun showSubtitle(subtitle: String)
}
