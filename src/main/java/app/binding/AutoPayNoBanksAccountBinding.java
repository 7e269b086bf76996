/*
 * Wraps the views of R.layout.fragment_auto_pay_no_banks_account in one immutable holder. inflate
 * builds the view tree and passes its root to bind. bind looks up three required children by id in
 * a fixed order and builds the holder only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class AutoPayNoBanksAccountBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final OpenSansTextView tvCancelAutoPay;
    @NonNull
    public final OpenSansTextView tvManageBankAccount;
    /**
     * Private, so every instance comes from bind, after each argument has been found and checked
     * for null.
     */
    private AutoPayNoBanksAccountBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final LinearLayout linearLayout,
            @NonNull final OpenSansTextView tvCancelAutoPay,
            @NonNull final OpenSansTextView tvManageBankAccount) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.tvCancelAutoPay = tvCancelAutoPay;
        this.tvManageBankAccount = tvManageBankAccount;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutoPayNoBanksAccountBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params, and
        // attaching is left to the next step. That step needs a non-null parent whenever
        // attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_auto_pay_no_banks_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutoPayNoBanksAccountBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.tvCancelAutoPay;
            OpenSansTextView tvCancelAutoPay = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelAutoPay == null) {
                break missingId;
            }

            id = R.id.tvManageBankAccount;
            OpenSansTextView tvManageBankAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvManageBankAccount == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, or it throws
            // ClassCastException.
            return new AutoPayNoBanksAccountBinding((ConstraintLayout) rootView, linearLayout,
                    tvCancelAutoPay, tvManageBankAccount);
        }
        // Reached only through a break, with id still set to the lookup that failed; a missing
        // tvCancelAutoPay, for example, yields a name ending in id/tvCancelAutoPay.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
