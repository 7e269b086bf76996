/*
 * Lists a fixed set of statements, one inflated time period row per statement, and gives every
 * StatementHolder the same selection callback.
 */
package statements

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.binding.TimePeriodItemBinding
import com.raldevan.mobile.api.models.cards.Statement
import viewholders.StatementHolder

class StatementsAdapter(
    private val statements: List<Statement>,
    private val onTransactionSelected: (Int) -> Unit
) :
    RecyclerView.Adapter<StatementHolder>() {
    /**
     * The second argument is RecyclerView's view type, not a position; with one row kind it is
     * unused.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): StatementHolder {
        val binding: TimePeriodItemBinding = TimePeriodItemBinding.inflate(
            LayoutInflater.from(viewGroup.context), viewGroup, false
        )

        return StatementHolder(binding, onTransactionSelected)
    }

    override fun onBindViewHolder(holder: StatementHolder, position: Int) {
        // The statement at the same index is bound, so the list size from getItemCount bounds
        // every position.
        holder.bind(position, statements[position])
    }

    override fun getItemCount(): Int {
        return statements.size
    }

}
