/*
 * Screen contract that adds a loading display and state restore from a Bundle, which may be null,
 * to two inherited callbacks.
 */
package app.statements2

import android.os.Bundle
import app.statement.PageCallback
import com.raldevan.mobile.phase2.base.VoidCallback

interface CardDetailsView : VoidCallback, PageCallback {
    fun showLoading()
    fun restoreState(savedStates: Bundle?)
}
