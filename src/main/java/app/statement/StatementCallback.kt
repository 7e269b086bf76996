/*
 * Listener that is told which Statement was selected and its position.
 */
package app.statement

import com.raldevan.mobile.api.models.cards.Statement

interface StatementCallback {
    fun onStatementSelected(position:Int, statement : Statement)
}
