/*
 * Shows a fixed list of Document rows using DocumentViewHolder on an inflated
 * ItemDocumentListBinding. Each holder gets the same title string and AccountSelectionListener.
 */
package app.documents

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.ItemDocumentListBinding
import com.raldevan.mobile.api.models.Document
import documents.DocumentViewHolder
import listeners.AccountSelectionListener

class DocumentTitledAdapter(
    private val documents: List<Document>,
    private val title: String,
    private val listener: AccountSelectionListener
) : RecyclerView.Adapter<BindingViewHolder<Any>>() {

    override fun getItemCount(): Int = documents.size

    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) =
        holder.bind(position, documents[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Any> {
        val binding = ItemDocumentListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Every holder receives the one title given to the adapter, so rows cannot carry different
        // titles.
        val viewHolder = DocumentViewHolder(binding, title, listener)
        // The cast to Any matches the adapter's type and works only as long as bind receives
        // Document items.
        @Suppress("UNCHECKED_CAST")
        return viewHolder as BindingViewHolder<Any>
    }
}
