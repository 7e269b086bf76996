/*
 * Extends BaseView with display calls for a stepped screen: step, title, count, code, options
 * list, hint and icon. It also covers a rating dialog, launching intents, returning a result code
 * and finishing the screen.
 */
package view

import android.content.Intent
import app.dialog2.RateDialog
import com.raldevan.mobile.phase2.base.BaseView
import common.result.ListItem

interface PhaseTwoView : BaseView {
    fun showStep(step: Int)
    fun showTitle(title: String)
    fun showCount(count: Int)
    fun showCode(code: String)
    fun showOptions(options: java.util.ArrayList<ListItem>)
    fun showDialog(listener: RateDialog.Listener)
    fun finishScreen()
    fun startActivityFromIntent(intent: Intent)
    fun showResult(resultOk: Int, code: String)
    fun showIcon(optionIcon: Int)
    fun showHint(hint: CharSequence)
}
