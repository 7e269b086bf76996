package documents

import android.text.TextUtils
import android.view.View
import app.base.BindingViewHolder
import app.binding.ItemDocumentListBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.Document
import com.raldevan.mobile.utils.DateUtil
import listeners.AccountSelectionListener
import tracing.ClickTracer
import java.text.DateFormat

/**
 * One document row: the list title (the singular statement label on the statements list), the
 * posted and viewed dates, and a "new" status while the document is unread. A tap reports the
 * row's adapter position to the listener.
 */
class DocumentViewHolder(
    private val binding: ItemDocumentListBinding,
    private val title: String,
    private val listener: AccountSelectionListener?
) : BindingViewHolder<Document>(binding.root) {

    init {
        binding.root.setOnClickListener(::onRowClick)
    }

    override fun bind(adapter: Int, item: Document) {
        val context = binding.root.context
        binding.itemDocumentNameTxt.visibility = View.VISIBLE
        // When the title is the statements string and ends in "s", each row shows the singular
        // statement label. Any other title is shown as given.
        if (TextUtils.equals(title, context.getString(R.string.sd_statements))) {
            if (title.endsWith("s")) {
                binding.itemDocumentNameTxt.text = context.getString(R.string.sd_statement)
            }
        } else {
            binding.itemDocumentNameTxt.text = title
        }

        // Details are the posted label plus the date, then, for viewed documents, a space, the
        // viewed label and that date.
        val postedDate = DateUtil.formatDateByStyle(item.postedDate, DateFormat.MEDIUM)
        var details = ""
        if (!TextUtils.isEmpty(postedDate)) {
            details = context.getString(R.string.doc_list_posted) + postedDate
        }

        // A viewed date of zero or less means unread: the "new" status shows and the viewed part
        // is omitted.
        if (item.viewedDate <= 0L) {
            binding.textStatus.text.visibility = View.VISIBLE
            binding.textStatus.text.text = context.getString(R.string.new_docs)
        } else {
            details += " " + context.getString(R.string.doc_list_viewed) +
                DateUtil.formatDateByStyle(item.viewedDate, DateFormat.MEDIUM)
            binding.textStatus.text.visibility = View.GONE
        }

        // The details line is hidden when neither date added text.
        if (TextUtils.isEmpty(details)) {
            binding.itemDocumentDetails.visibility = View.GONE
        } else {
            binding.itemDocumentDetails.visibility = View.VISIBLE
            binding.itemDocumentDetails.text = details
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
