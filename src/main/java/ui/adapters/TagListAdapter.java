/*
 * Lists DocumentAndStatement items by name, with a new badge for new items and, for items of
 * document type 16, an on or off tag label. onBindViewHolder sets these four views on
 * TagViewHolder in two passes, the new state first and the document type second. A click reports
 * the row's adapter position to the AccountSelectionListener.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import java.util.ArrayList;
import java.util.List;

import app.models.DocumentAndStatement;
import listeners.AccountSelectionListener;
import tracing.ClickTracer;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {
    private List<DocumentAndStatement> items = new ArrayList<>();
    private final AccountSelectionListener listener;
    private final Context context;

    public TagListAdapter(List<DocumentAndStatement> items, AccountSelectionListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // Each branch below sets visibility explicitly because a recycled row may still show an
        // earlier item's state.
        DocumentAndStatement item = items.get(position);
        if (context != null) {
            holder.text.setText(item.getDocumentName());
        }

        // Hiding tagOnText here never decides its final state: the document-type block below runs
        // afterwards and sets it on every path.
        if (item.isNew()) {
            holder.tagOnText.setVisibility(View.GONE);
            holder.newBadge.setVisibility(View.VISIBLE);
            if (context != null) {
                holder.newBadge.setText(context.getString(R.string.new_docs));
            }
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }

        // Type 16 shows exactly one of the two tag labels, and any other type hides both. For
        // example, a new type 16 item with its tag on ends with the badge and tagOnText visible
        // and tagOffText gone.
        if (item.getDocumentType() == 16) {
            // With a null context, even a tag-on item takes the off branch, showing tagOffText
            // without setting its text.
            if (item.isTagOn() && context != null) {
                holder.tagOnText.setVisibility(View.VISIBLE);
                holder.tagOffText.setVisibility(View.GONE);
                holder.tagOnText.setText(context.getString(R.string.on_tag));
            } else {
                holder.tagOffText.setVisibility(View.VISIBLE);
                holder.tagOnText.setVisibility(View.GONE);
                if (context != null) {
                    holder.tagOffText.setText(context.getString(R.string.off_tag));
                }
            }
        } else {
            holder.tagOnText.setVisibility(View.GONE);
            holder.tagOffText.setVisibility(View.GONE);
        }
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_item, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OpenSansTextView text;
        private final OpenSansTextView newBadge;
        private final OpenSansTextView tagOnText;
        private final OpenSansTextView tagOffText;

        TagViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The four views are looked up once here and reused for every item the holder later
            // binds.
            text = (OpenSansTextView) itemView.findViewById(androidx.drawerlayout.R.id.text);
            newBadge = (OpenSansTextView) itemView.findViewById(R.id.text_status);
            tagOnText = (OpenSansTextView) itemView.findViewById(R.id.tvPaperlessTagOn);
            tagOffText = (OpenSansTextView) itemView.findViewById(R.id.tvPaperlessTagOff);
        }

        @Override
        public void onClick(View v) {
            // end in finally pairs with begin even if the listener throws.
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
