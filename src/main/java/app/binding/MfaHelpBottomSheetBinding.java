/*
 * Binds the MFA help bottom-sheet layout: a details ConstraintLayout, a divider view, a title
 * RelativeLayout and three text views. There are two inflate overloads. The one-argument form
 * delegates with no parent and no attach, and both end in bind. bind resolves each child by id in
 * a fixed order and throws a NullPointerException naming the first absent id. The root must be a
 * ConstraintLayout, and it is cast only after all six children are found.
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
import com.raldevan.mobile.views.OpenSansTextView;

public final class MfaHelpBottomSheetBinding {
    @NonNull
    public final ConstraintLayout clDetails;
    /**
     * Typed as plain View, so the layout may use any view class for this id; no cast is applied to
     * it.
     */
    @NonNull
    public final View greyDivider;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final OpenSansTextView tvCloseBtn;
    @NonNull
    public final OpenSansTextView tvHelpDescription;
    @NonNull
    public final OpenSansTextView tvTitle;
    @NonNull
    private final ConstraintLayout root;

    private MfaHelpBottomSheetBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clDetails, @NonNull View greyDivider, @NonNull RelativeLayout rlTitle, @NonNull OpenSansTextView tvCloseBtn, @NonNull OpenSansTextView tvHelpDescription, @NonNull OpenSansTextView tvTitle) {
        this.root = root;
        this.clDetails = clDetails;
        this.greyDivider = greyDivider;
        this.rlTitle = rlTitle;
        this.tvCloseBtn = tvCloseBtn;
        this.tvHelpDescription = tvHelpDescription;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static MfaHelpBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Using a null parent and false means the sheet view is built without parent layout params
        // and stays detached. Whatever hosts the sheet is then responsible for adding getRoot to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MfaHelpBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached here, even when parent is given. Attaching is done by addView
        // below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.bottom_sheet_mfa_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MfaHelpBottomSheetBinding bind(@NonNull View rootView) {
        int id = R.id.clDetails;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clDetails);
        if (constraintLayout != null) {
            id = R.id.greyDivider;
            // An untyped lookup: any view found under greyDivider is accepted, and only a missing
            // one fails.
            View divider = ViewBindings.findChildViewById(rootView, R.id.greyDivider);
            if (divider != null) {
                id = R.id.rlTitle;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rlTitle);
                if (relativeLayout != null) {
                    id = R.id.tv_close_btn;
                    OpenSansTextView openSansTextView = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tv_close_btn);
                    if (openSansTextView != null) {
                        id = R.id.tv_help_description;
                        OpenSansTextView openSansTextView2 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tv_help_description);
                        if (openSansTextView2 != null) {
                            id = R.id.tvTitle;
                            OpenSansTextView openSansTextView3 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
                            if (openSansTextView3 != null) {
                                // The root cast happens only after all six lookups succeed. With a
                                // wrong root type, a ClassCastException is therefore thrown only
                                // when every child exists.
                                ConstraintLayout constraintLayout2 = (ConstraintLayout) rootView;
                                return new MfaHelpBottomSheetBinding(constraintLayout2, constraintLayout, divider, relativeLayout, openSansTextView, openSansTextView2, openSansTextView3);
                            }
                        }
                    }
                }
            }
        }
        // The message names the id held when the chain broke. If tv_close_btn is absent, for
        // example, id is R.id.tv_close_btn and the two later lookups are skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
