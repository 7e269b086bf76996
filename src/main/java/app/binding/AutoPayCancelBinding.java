/*
 * Wraps an already inflated auto-pay cancellation layout and gives typed, non-null access to one
 * status image and four text views. The private constructor means the static bind method is the
 * only way to build an instance. bind searches below the given root for each child by id, in a
 * fixed order, and stops at the first one that is absent. The root must be a ConstraintLayout, and
 * it is kept in a private field next to the public child references.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class AutoPayCancelBinding {
    @NonNull
    public final AppCompatImageView ivAutoPayCancelStatus;
    @NonNull
    public final OpenSansTextView tvAddEmail;
    @NonNull
    public final OpenSansTextView tvAutoPayCancelStatus;
    @NonNull
    public final OpenSansTextView tvPaymentCancelInformation;
    @NonNull
    public final OpenSansTextView tvSkip;
    @NonNull
    private final ConstraintLayout root;

    private AutoPayCancelBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView ivAutoPayCancelStatus, @NonNull OpenSansTextView tvAddEmail, @NonNull OpenSansTextView tvAutoPayCancelStatus, @NonNull OpenSansTextView tvPaymentCancelInformation, @NonNull OpenSansTextView tvSkip) {
        this.root = root;
        this.ivAutoPayCancelStatus = ivAutoPayCancelStatus;
        this.tvAddEmail = tvAddEmail;
        this.tvAutoPayCancelStatus = tvAutoPayCancelStatus;
        this.tvPaymentCancelInformation = tvPaymentCancelInformation;
        this.tvSkip = tvSkip;
    }

    @NonNull
    public static AutoPayCancelBinding bind(@NonNull View rootView) {
        // id always holds the resource id of the lookup being attempted, so a failed check leaves
        // it naming that view. For example, if tv_addEmail is absent, id was just set to
        // R.id.tv_addEmail, every later step is skipped, and the throw at the end reports
        // tv_addEmail.
        int id = R.id.ivAutoPayCancelStatus;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivAutoPayCancelStatus);
        if (appCompatImageView != null) {
            id = R.id.tv_addEmail;
            OpenSansTextView openSansTextView = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tv_addEmail);
            if (openSansTextView != null) {
                id = R.id.tvAutoPayCancelStatus;
                OpenSansTextView openSansTextView2 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvAutoPayCancelStatus);
                if (openSansTextView2 != null) {
                    id = R.id.tvPaymentCancelInformation;
                    OpenSansTextView openSansTextView3 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvPaymentCancelInformation);
                    if (openSansTextView3 != null) {
                        id = R.id.tvSkip;
                        OpenSansTextView openSansTextView4 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvSkip);
                        if (openSansTextView4 != null) {
                            // The root is cast only after all five children are found. A root of
                            // the wrong type therefore fails with a ClassCastException, but only
                            // when every child exists; otherwise the missing-view exception comes
                            // first.
                            return new AutoPayCancelBinding((ConstraintLayout) rootView, appCompatImageView, openSansTextView, openSansTextView2, openSansTextView3, openSansTextView4);
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. getResourceName turns the int id into its
        // full package:type/entry name for the message. Throwing here means bind never returns a
        // half-filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
