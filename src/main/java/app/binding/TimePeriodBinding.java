/*
 * Binds the transactions time-period layout to typed fields: a header with done, reset and title
 * text, a RecyclerView of periods and a divider. inflate creates the layout and calls bind. bind
 * finds six children under the root and reuses the root itself as rootContainer. It builds the
 * instance only when every lookup succeeds, and the first absent child ends the search with an
 * exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class TimePeriodBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout header;

    /**
     * Same object as rootView, exposed publicly because the root cannot be found by id beneath
     * itself.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final RecyclerView timePeriods;

    @NonNull
    public final OpenSansTextView done;

    @NonNull
    public final OpenSansTextView reset;

    @NonNull
    public final OpenSansTextView timePeriod;

    /**
     * Typed as plain View, so whatever view class sits at viewDivider is accepted without a cast
     * failure.
     */
    @NonNull
    public final View divider;

    private TimePeriodBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout header,
            @NonNull ConstraintLayout rootContainer, @NonNull RecyclerView timePeriods,
            @NonNull OpenSansTextView done, @NonNull OpenSansTextView reset,
            @NonNull OpenSansTextView timePeriod, @NonNull View divider) {
        this.rootView = rootView;
        this.header = header;
        this.rootContainer = rootContainer;
        this.timePeriods = timePeriods;
        this.done = done;
        this.reset = reset;
        this.timePeriod = timePeriod;
        this.divider = divider;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent only to resolve layout params, and adding the view separately, gives one code
     * path for both attach choices. parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static TimePeriodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_transactions_time_period, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimePeriodBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's id.
        int id;
        missingId: {
            id = R.id.clHeader;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // This cast runs after clHeader is checked but before the other lookups. A root of
            // another type therefore throws ClassCastException even if rvTimePeriods or later
            // views are also missing.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.rvTimePeriods;
            RecyclerView timePeriods = ViewBindings.findChildViewById(rootView, id);
            if (timePeriods == null) {
                break missingId;
            }

            id = R.id.tvDone;
            OpenSansTextView done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }

            id = R.id.tvReset;
            OpenSansTextView reset = ViewBindings.findChildViewById(rootView, id);
            if (reset == null) {
                break missingId;
            }

            id = R.id.tvTimePeriod;
            OpenSansTextView timePeriod = ViewBindings.findChildViewById(rootView, id);
            if (timePeriod == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // header comes first in the arguments and rootContainer second, and both are
            // ConstraintLayout, so reordering them would swap the fields silently.
            return new TimePeriodBinding((ConstraintLayout) rootView, header, rootContainer,
                    timePeriods, done, reset, timePeriod, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
