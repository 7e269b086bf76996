/*
 * Binds the layout fragment_transaction_details, whose root is a RelativeLayout, to a
 * ConstraintLayout child and two nested bindings. inflate creates the layout and passes it to
 * bind. bind finds each child by id and wraps the two included roots with
 * TransactionDetailsBinding2.bind and TransactionItemBinding.bind. It throws with the missing id's
 * name if any lookup returns null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class TransactionDetailsBinding {
    /**
     * A RelativeLayout, unlike the ConstraintLayout roots of the other bindings here, so getRoot
     * returns that type.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ConstraintLayout layoutTransactionDetail;

    /**
     * Wraps the view with id transactionDetails; that view's own children are reached through this
     * nested binding.
     */
    @NonNull
    public final TransactionDetailsBinding2 transactionDetails;

    @NonNull
    public final TransactionItemBinding transactionNameAmt;

    private TransactionDetailsBinding(@NonNull RelativeLayout root,
            @NonNull ConstraintLayout layoutTransactionDetail,
            @NonNull TransactionDetailsBinding2 transactionDetails,
            @NonNull TransactionItemBinding transactionNameAmt) {
        this.root = root;
        this.layoutTransactionDetail = layoutTransactionDetail;
        this.transactionDetails = transactionDetails;
        this.transactionNameAmt = transactionNameAmt;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static TransactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent gives the root its layout params without attaching it. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_transaction_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransactionDetailsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        missingId: {
            id = R.id.layout_transaction_detail;
            ConstraintLayout layoutTransactionDetail = ViewBindings.findChildViewById(rootView, id);
            if (layoutTransactionDetail == null) {
                break missingId;
            }

            id = R.id.transactionDetails;
            View transactionDetails = ViewBindings.findChildViewById(rootView, id);
            if (transactionDetails == null) {
                break missingId;
            }
            // Each nested bind runs right after its own view is found, so anything
            // TransactionDetailsBinding2.bind throws occurs before transactionNameAmt is looked
            // up.
            TransactionDetailsBinding2 binding_transactionDetails = TransactionDetailsBinding2.bind(transactionDetails);

            id = R.id.transactionNameAmt;
            View transactionNameAmt = ViewBindings.findChildViewById(rootView, id);
            if (transactionNameAmt == null) {
                break missingId;
            }
            TransactionItemBinding binding_transactionNameAmt = TransactionItemBinding.bind(transactionNameAmt);

            // The root is cast only after all three lookups and both nested binds succeed; a root
            // that is not a RelativeLayout throws a ClassCastException here.
            return new TransactionDetailsBinding((RelativeLayout) rootView,
                    layoutTransactionDetail, binding_transactionDetails, binding_transactionNameAmt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
