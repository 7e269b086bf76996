/*
 * Lists card statements, each row showing its ending date and an optional status marker: either a
 * new badge or a done icon for the last viewed statement. onBindViewHolder chooses the marker and
 * hands new statements to bindStatus, which also consults the lastViewedEnabled flag, then writes
 * the ending text. Clicking a row reports its current adapter position to the
 * AccountSelectionListener.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Statement;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.views.OpenSansTextView;

import java.text.DateFormat;
import java.util.List;

import listeners.AccountSelectionListener;
import tracing.ClickTracer;

public class StatementListAdapter extends RecyclerView.Adapter<StatementListAdapter.StatementViewHolder> {

    private final List<Statement> statements;
    private final AccountSelectionListener listener;
    private final Context context;
    private boolean lastViewedEnabled;

    public StatementListAdapter(Context context, List<Statement> statements, AccountSelectionListener listener, boolean lastViewedEnabled) {
        this.statements = statements;
        this.listener = listener;
        this.context = context;
        this.lastViewedEnabled = lastViewedEnabled;
    }

    /**
     * Handles new statements. With lastViewedEnabled false the new badge always shows; with it
     * true, the done icon shows only if the statement is also the last viewed one, and otherwise
     * the marker is hidden. For example, a statement that is new but not last viewed shows the
     * badge when the flag is false and nothing when it is true.
     */
    private void bindStatus(StatementViewHolder holder, Statement statement) {
        if(!lastViewedEnabled) {
            holder.statusText.setVisibility(View.VISIBLE);
            if( context != null) {
                holder.statusText.setText(context.getString(R.string.new_docs));
                // Each visible branch sets its own background, so a recycled row that switches
                // between the badge and the done icon never keeps the other's background.
                holder.statusText.setBackgroundColor(ContextCompat.getColor(context, R.color.white_color));
            }

        } else if(statement.isLastViewed()){

            holder.statusText.setVisibility(View.VISIBLE);
            if( context != null) {
                holder.statusText.setText(context.getString(R.string.empty_space));
                holder.statusText.setBackgroundResource(R.drawable.ic_done);
            }

        } else {
            holder.statusText.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBindViewHolder(StatementViewHolder holder, int position) {
        Statement statement = statements.get(position);
        if(statement.isNew()) {
           bindStatus(holder, statement);
        } else if(statement.isLastViewed()){
            holder.statusText.setVisibility(View.VISIBLE);
            if( context != null) {
                holder.statusText.setText(context.getString(R.string.empty_space));
                holder.statusText.setBackgroundResource(R.drawable.ic_done);
            }
        } else
            holder.statusText.setVisibility(View.GONE);

        if( context != null) {
            // The ending text joins the label, the hyphen string and the short-style date with
            // single spaces.
            holder.endingText.setText(String.format("%s %s %s",
                    context.getString(R.string.statement_ending),
                    context.getString(R.string.hyphen),
                    DateUtil.formatDateByStyle(statement.getStatementEndingDate(),
                            DateFormat.SHORT)));
        }
    }

    @Override
    public StatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_item, parent, false);
        return new StatementViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return statements.size();
    }

    final class StatementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OpenSansTextView endingText;
        private final OpenSansTextView statusText;

        private StatementViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            endingText = (OpenSansTextView) itemView.findViewById(androidx.drawerlayout.R.id.text);
            statusText = (OpenSansTextView) itemView.findViewById(R.id.text_status);
            // Status starts hidden, but every bind still sets its visibility explicitly because
            // holders are reused.
            statusText.setVisibility(View.GONE);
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
