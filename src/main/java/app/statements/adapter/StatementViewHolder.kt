/*
 * Binds one Statement row in a list of statements. The label is either a fixed
 * since-last-statement text or a statement-ending text with the formatted end date. The row's
 * selected look and accessibility calls follow statement.isSelected. A tap is wrapped in
 * click-tracer enter/exit calls and passes the bound position to PageCallback.onPageSelected.
 */
package app.statements.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Statement
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.setFocusableAccessibility
import com.raldevan.mobile.utils.setSelectedAccessibility
import com.raldevan.mobile.utils.setUnfocusableAccessibility
import com.raldevan.mobile.views.OpenSansTextView
import app.statement.PageCallback
import app.base.InflatingViewHolder
import tracing.ClickTracer

class StatementViewHolder(
    itemView: ViewGroup,
    layoutId: Int,
    private val listener: PageCallback
) :
    InflatingViewHolder<Statement>(layoutId, itemView) {

    override fun bind(position: Int, statement: Statement, itemView: View) {
        // The id "last_statement" marks the entry that shows a fixed label instead of a date.
        if (statement.statementId == "last_statement") {
            itemView.findViewById<OpenSansTextView>(R.id.tv_statement_type_name).text =
                itemView.findViewById<OpenSansTextView>(R.id.tv_statement_type_name).context
                    .getString(R.string.since_last_statement)
        } else {
            // The label is made of three parts joined by single spaces: the statement-ending
            // string, a hyphen string and the end date, formatted by DateUtil with style 3.
            itemView.findViewById<OpenSansTextView>(R.id.tv_statement_type_name).text = String.format(
                "%s %s %s",
                itemView.findViewById<OpenSansTextView>(R.id.tv_statement_type_name).context
                    .getString(R.string.statement_ending),
                itemView.findViewById<OpenSansTextView>(R.id.tv_statement_type_name).context
                    .getString(R.string.hyphen),
                DateUtil.formatDateByStyle(statement.statementEndingDate, 3)
            )
        }
        // A selected row is marked selected, gets setSelectedAccessibility and
        // setUnfocusableAccessibility, and shows the selected icon at the start of the label.
        if (statement.isSelected) {
            val mainLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_main)
            mainLayout.isSelected = true
            mainLayout.setSelectedAccessibility()
            mainLayout.setUnfocusableAccessibility()
            itemView.findViewById<OpenSansTextView>(R.id.tv_statement_type_name).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_time_period_selected,
                0,
                0,
                0
            )
        } else {
            // An unselected row is marked not selected, gets setFocusableAccessibility and shows
            // the normal icon. Both branches set the icon, so a recycled row never keeps the
            // previous row's drawable.
            val mainLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_main)
            mainLayout.isSelected = false
            mainLayout.setFocusableAccessibility()
            itemView.findViewById<OpenSansTextView>(R.id.tv_statement_type_name).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_time_period_normal,
                0,
                0,
                0
            )
        }
        // The listener is replaced on every bind and captures the position given to this bind,
        // which is the value later passed to onPageSelected.
        itemView.findViewById<ConstraintLayout>(R.id.cl_main).setOnClickListener { onStatementClick(position, it) }
    }

    // The click is reported to the click tracer before and after it is handled
    private fun onStatementClick(position: Int, view: View): Unit {
        ClickTracer.onClickEnter(view)
        try {
            onStatementSelected(position, view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onStatementSelected(position: Int, view: View): Unit {
        // Only the position reaches PageCallback, not the Statement or the view.
        listener.onPageSelected(position)
    }
}
