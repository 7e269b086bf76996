/*
 * RecyclerView adapter over a fixed statement list. Each holder is built with the item layout and
 * the page callback, and binding passes the position, the statement and the holder's own item view
 * to bind.
 */
package app.statements

import androidx.recyclerview.widget.RecyclerView
import app.statement.PageCallback
import app.statements.adapter.StatementViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Statement
import android.view.ViewGroup

class StatementAdapter(private val statements: List<Statement>, private val itemClickListener: PageCallback) : RecyclerView.Adapter<StatementViewHolder>() {

    override fun onBindViewHolder(holder: StatementViewHolder, position: Int) {
        val statement = statements[position]
        holder.itemView.run { holder.bind(position, statement, this) }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StatementViewHolder = StatementViewHolder(viewGroup, R.layout.item_time_period, itemClickListener)

    /**
     * The count follows the list given at construction.
     */
    override fun getItemCount() = statements.size
}
