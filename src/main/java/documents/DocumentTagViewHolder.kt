package documents

import android.view.View
import app.base.BindingViewHolder
import app.binding.StatementStatusBinding
import app.models.DocumentAndStatement
import com.raldevan.mobile.R
import listeners.AccountSelectionListener
import tracing.ClickTracer

/**
 * One document-and-statement row: its name, a "new" badge, and for document type 16 (paperless)
 * an on or off tag. A tap reports the row's adapter position to the listener.
 */
class DocumentTagViewHolder(
    private val binding: StatementStatusBinding,
    private val listener: AccountSelectionListener?
) : BindingViewHolder<DocumentAndStatement>(binding.root) {

    init {
        binding.root.setOnClickListener(::onRowClick)
    }

    override fun bind(adapter: Int, item: DocumentAndStatement) {
        val context = binding.root.context
        binding.text.text = item.documentName

        // New items hide the on label here, but the block below can show it again for type 16.
        if (item.isNew) {
            binding.paperlessTagOn.textView.visibility = View.GONE
            binding.statusView.text.visibility = View.VISIBLE
            binding.statusView.text.text = context.getString(R.string.new_docs)
        } else {
            binding.statusView.text.visibility = View.GONE
        }

        // Only document type 16 shows an on/off tag. Every other type hides both views.
        if (item.documentType == 16) {
            if (item.isTagOn) {
                binding.paperlessTagOn.textView.visibility = View.VISIBLE
                binding.paperlessTagOff.textView.visibility = View.GONE
                binding.paperlessTagOn.textView.text = context.getString(R.string.on_tag)
            } else {
                binding.paperlessTagOff.textView.visibility = View.VISIBLE
                binding.paperlessTagOn.textView.visibility = View.GONE
                binding.paperlessTagOff.textView.text = context.getString(R.string.off_tag)
            }
        } else {
            binding.paperlessTagOn.textView.visibility = View.GONE
            binding.paperlessTagOff.textView.visibility = View.GONE
        }
    }

    private fun onRowClick(view: View) {
        // endClick runs in finally, so every beginClick is paired even if the listener throws.
        ClickTracer.beginClick(view)
        try {
            listener?.onItemSelected(bindingAdapterPosition)
        } finally {
            ClickTracer.endClick()
        }
    }
}
