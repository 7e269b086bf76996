/*
 * Holds typed references to the five child views of an account-selection layout, so callers avoid
 * repeated lookups. The static bind method is the only way to build an instance. It takes an
 * already inflated root, resolves each child by id in a fixed order and passes them to the private
 * constructor. The first child not found stops the search and raises an exception naming it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class AccountSelectionBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layoutTop;

    @NonNull
    public final OpenSansTextView edit;

    @NonNull
    public final OpenSansTextView selectDifferentAccount;

    @NonNull
    public final OpenSansTextView userEmail;

    @NonNull
    public final OpenSansTextView userPhoneNumber;

    /**
     * Private, so every instance comes from bind, which passes only views it has already checked
     * for null.
     */
    private AccountSelectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout layoutTop, @NonNull OpenSansTextView edit,
            @NonNull OpenSansTextView selectDifferentAccount, @NonNull OpenSansTextView userEmail,
            @NonNull OpenSansTextView userPhoneNumber) {
        this.rootView = rootView;
        this.layoutTop = layoutTop;
        this.edit = edit;
        this.selectDifferentAccount = selectDifferentAccount;
        this.userEmail = userEmail;
        this.userPhoneNumber = userPhoneNumber;
    }

    /**
     * Each lookup searches only below rootView and returns null when no view has the id. A view
     * with the id but another class fails with ClassCastException at the assignment. If tvEdit is
     * absent, for example, id still holds R.id.tvEdit when the block is left, and the message ends
     * in package:id/tvEdit.
     */
    @NonNull
    public static AccountSelectionBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's id.
        int id;
        missingId: {
            id = R.id.layoutTop;
            ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = R.id.tvEdit;
            OpenSansTextView edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.tvSelectDifferentAccount;
            OpenSansTextView selectDifferentAccount = ViewBindings.findChildViewById(rootView, id);
            if (selectDifferentAccount == null) {
                break missingId;
            }

            id = R.id.tvUserEmail;
            OpenSansTextView userEmail = ViewBindings.findChildViewById(rootView, id);
            if (userEmail == null) {
                break missingId;
            }

            id = R.id.tvUserPhoneNumber;
            OpenSansTextView userPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (userPhoneNumber == null) {
                break missingId;
            }

            // rootView is cast only here, so a root that is not a ConstraintLayout fails with
            // ClassCastException only after all five children were found.
            return new AccountSelectionBinding((ConstraintLayout) rootView, layoutTop, edit,
                    selectDifferentAccount, userEmail, userPhoneNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
