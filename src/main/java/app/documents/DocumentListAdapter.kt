/*
 * Shows a fixed list of DocumentAndStatement rows, each drawn by a DocumentTagViewHolder built on
 * an inflated StatementStatusBinding and given the shared AccountSelectionListener.
 */
package app.documents

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.StatementStatusBinding
import app.models.DocumentAndStatement
import documents.DocumentTagViewHolder
import listeners.AccountSelectionListener

class DocumentListAdapter(
    private val documents: List<DocumentAndStatement>,
    private val listener: AccountSelectionListener
) : RecyclerView.Adapter<BindingViewHolder<Any>>() {

    /**
     * The row count equals the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = documents.size

    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) =
        holder.bind(position, documents[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Any> {
        val binding = StatementStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = DocumentTagViewHolder(binding, listener)
        // The cast fits the holder to the adapter's Any type. It holds only because
        // onBindViewHolder passes DocumentAndStatement items.
        @Suppress("UNCHECKED_CAST")
        return viewHolder as BindingViewHolder<Any>
    }
}
