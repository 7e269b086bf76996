/*
 * Holds the list behind a paged statements screen, and treats each entry's isSelected flag as the
 * record of the current page. restoreState must run first: it puts a placeholder entry at index 0,
 * then appends the selected card's cached statements. onPageSelected and onRefresh move the flag
 * and pass the old and new index to the view. showLoading pushes the entry at selectedPosition.
 */
package app.statements.presenter

import android.content.Context
import android.os.Bundle
import app.cache.ObjectCache
import app.statements2.CardDetailsView
import app.statements2.StatementsView
import com.raldevan.mobile.api.models.cards.Statement
import com.raldevan.mobile.utils.CardCache
import retrofit2.Response

class StatementPresenter(private val view: StatementsView, private val context: Context?) :
    CardDetailsView {

    private var lastViewedPosition = -1
    private var selectedPosition = 0
    private var statements: ArrayList<Statement> = ArrayList<Statement>()

    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null)
            // -1 means no saved page, which makes the placeholder the selected entry.
            lastViewedPosition = savedInstanceState.getInt("LAST_VIEWED_POSITION", -1)

        // Added before the cached statements so it sits at index 0, the page that onPageSelected
        // pairs with the progress bar.
        addLastStatement()

        val objectCache = ObjectCache.getInstance().get("statement_list")
        val statementsMap = objectCache as? Map<*, *>

        val cardInfo = CardCache.getSelectedCard()
        val cardId = cardInfo.cardId
        // Cached responses are keyed by card id; only an HTTP 200 response with a non-null body
        // adds statements.
        if (statementsMap != null && statementsMap[cardId] != null) {
            val statementsResponse =
                statementsMap[cardId] as Response<*>?
            if (statementsResponse != null && statementsResponse.code() == 200 && statementsResponse.body() != null) {
                statements.addAll(statementsResponse.body() as ArrayList<Statement>)
                // Example: saved position 2 with three cached statements gives four entries, and
                // index 2, the second cached statement, becomes selected.
                resetSelection()
            }
        }

        view.showStatements(statements)
        notifySelectedIndex()
    }

    override fun onPageSelected(position: Int) {
        var oldIndex = -1
        selectedPosition = position

        for ((i, s) in statements.withIndex()) {
            if (s.isSelected)
                oldIndex = i
        }

        // A position outside the list throws here.
        statements[position].isSelected = true
        if (oldIndex != -1 && oldIndex != position) {
            statements[oldIndex].isSelected = false
            view.onStatementDeleted(oldIndex)
        }
        view.onStatementDeleted(position)

        if (position == 0)
            view.showProgressBar()
        else
            view.showEmptyState()
    }

    override fun onRefresh() {
        var oldIndex = -1
        selectedPosition = 0

        for ((i, s) in statements.withIndex()) {
            if (s.isSelected)
                oldIndex = i
        }

        // Depends on restoreState having added the placeholder; on an empty list this index
        // throws.
        statements[selectedPosition].isSelected = true
        if (oldIndex != -1 && oldIndex != selectedPosition) {
            statements[oldIndex].isSelected = false
            view.onStatementDeleted(oldIndex)
        }
        view.onStatementDeleted(selectedPosition)
        view.showProgressBar()
        notifySelectedIndex()
    }

    override fun showLoading() {
        // getOrNull skips the update when selectedPosition, such as a saved position past the end,
        // has no entry.
        statements.getOrNull(selectedPosition)?.let { view.updateStatement(selectedPosition, it) }
    }

    // The void callback's refresh is the same reset to the first entry as the page callback's.
    override fun onRefresh2() = onRefresh()

    private fun notifySelectedIndex() {
        // If several entries are flagged the last one wins; with none flagged the view is not
        // told.
        var index = -1
        for ((i, s) in statements.withIndex()) {
            if (s.isSelected) {
                index = i
            }
        }

        if (index != -1) {
            view.onStatementSelected(index)
        }
    }

    private fun resetSelection() {
        for ((i, s) in statements.withIndex()) {
            if (lastViewedPosition == -1) {
                s.isSelected = (i == 0)
            } else {
                s.isSelected = (i == lastViewedPosition)
            }
            s.isLastViewed = false
        }
    }

    private fun addLastStatement() {
        val lastStatement = Statement()
        lastStatement.statementId = "last_statement"
        lastStatement.isSelected = (lastViewedPosition == -1)
        selectedPosition = if (lastViewedPosition != -1) lastViewedPosition else 0
        statements.add(lastStatement)

        if (lastStatement.isSelected)
            view.showProgressBar()
        else
            view.showEmptyState()
    }
}
