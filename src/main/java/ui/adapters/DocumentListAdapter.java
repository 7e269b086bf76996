/*
 * Lists documents in a RecyclerView, each row showing a name line, a details line built from the
 * posted and viewed dates, and a new badge for unviewed documents. onBindViewHolder fills these
 * three views in DocumentViewHolder. A click on a row reports its adapter position to the
 * AccountSelectionListener. All rows share the title, and the context supplies every label string.
 */
package ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.Document;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.views.OpenSansTextView;

import java.text.DateFormat;
import java.util.List;

import listeners.AccountSelectionListener;
import tracing.ClickTracer;

public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder> {

    private final List<Document> documents;
    private final AccountSelectionListener listener;
    private final String title;
    private Context context;

    public DocumentListAdapter(List<Document> documents, String title, AccountSelectionListener listener, Context context) {
        this.documents = documents;
        this.title = title;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        Document document = documents.get(position);
        // Rows are recycled, so each bind sets visibility explicitly rather than relying on a
        // fresh view.
        holder.nameText.setVisibility(View.VISIBLE);
        // When the title equals the plural statements string and ends in "s", each row shows the
        // singular statement string instead; any other title is shown as given.
        if (TextUtils.equals(title, context.getString(R.string.sd_statements))) {
            if (title.endsWith("s")) {
                if (context != null) {
                    holder.nameText.setText(context.getString(R.string.sd_statement));
                }
            }
        } else {
            holder.nameText.setText(title);
        }

        // details stays empty unless the medium-style posted date formats to non-empty text; in
        // that case it becomes the posted label followed directly by that date.
        String postedDate = DateUtil.formatDateByStyle(document.getPostedDate(), DateFormat.MEDIUM);
        String details = "";
        if (!TextUtils.isEmpty(postedDate))
            details = context.getString(R.string.doc_list_posted)
                    + postedDate;

        // A viewed date of zero or less marks the document as unviewed: the new badge shows and no
        // viewed part is added. Otherwise the badge hides, and details gains a space, the viewed
        // label and the medium-style viewed date.
        if (document.getViewedDate() <= 0L) {
            holder.statusText.setVisibility(View.VISIBLE);
            if (context != null) {
                holder.statusText.setText(context.getString(R.string.new_docs));
            }

        } else {
            if (context != null) {
                details += " " + context.getString(R.string.doc_list_viewed)
                        + DateUtil.formatDateByStyle(document.getViewedDate(), DateFormat.MEDIUM);
            }

            holder.statusText.setVisibility(View.GONE);
        }

        // The details line collapses when neither date contributed text.
        if (TextUtils.isEmpty(details)) {
            holder.detailsText.setVisibility(View.GONE);
        } else {
            holder.detailsText.setVisibility(View.VISIBLE);
            holder.detailsText.setText(details);
        }

    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document_list, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    final class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OpenSansTextView nameText;
        private final OpenSansTextView detailsText;
        private final OpenSansTextView statusText;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameText = (OpenSansTextView) itemView.findViewById(R.id.item_document_name_txt);
            detailsText = (OpenSansTextView) itemView.findViewById(R.id.item_document_details);
            statusText = (OpenSansTextView) itemView.findViewById(R.id.text_status);
        }

        /**
         * end sits in finally so it always pairs with begin, even if the listener throws; the
         * position is read at click time, so it follows rows that have moved since binding.
         */
        @Override
        public void onClick(View v) {
            ClickTracer.begin(v);
            try {
                if (listener != null)
                    listener.onItemSelected(getAdapterPosition());
            } finally {
                ClickTracer.end();
            }

        }
    }
}
