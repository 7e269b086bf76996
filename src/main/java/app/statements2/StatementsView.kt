/*
 * Contract for a statements screen: a progress bar, an empty state, the full list, and update,
 * selection and deletion of single statements by index.
 */
package app.statements2

import com.raldevan.mobile.api.models.cards.Statement

interface StatementsView {
    fun showProgressBar()
    fun showEmptyState()
    fun showStatements(statements: List<Statement>)
    fun updateStatement(index: Int, statement: Statement)
    fun onStatementSelected(index: Int)
    fun onStatementDeleted(index: Int)
}
