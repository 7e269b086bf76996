package app.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

/**
 * Binding for the verification-options layout: two option rows, each with a radio button, title
 * and description, plus the heading, tvRecommendedInstantVerification and a divider. Only bind is
 * offered, so callers must inflate the layout themselves.
 */
public final class VerificationOptionsBinding {
    @NonNull
    public final ConstraintLayout clInstantVerification;
    @NonNull
    public final ConstraintLayout clManualVerification;
    @NonNull
    public final ConstraintLayout clVerificationOptions;
    @NonNull
    public final RadioButton rbInstantVerification;
    @NonNull
    public final RadioButton rbManualVerification;
    @NonNull
    public final OpenSansTextView tvInstantVerification;
    @NonNull
    public final OpenSansTextView tvInstantVerificationDesc;
    @NonNull
    public final OpenSansTextView tvManualVerification;
    @NonNull
    public final OpenSansTextView tvManualVerificationDesc;
    @NonNull
    public final OpenSansTextView tvRecommendedInstantVerification;
    @NonNull
    public final OpenSansTextView tvVerificationOptions;
    @NonNull
    public final View viewDivider;
    @NonNull
    private final ConstraintLayout root;

    /**
     * clVerificationOptions is a second name for root. The parameter order differs from the field
     * declaration order, so callers must match arguments by position, not by the order of the
     * fields above.
     */
    private VerificationOptionsBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clVerificationOptions, @NonNull ConstraintLayout clInstantVerification, @NonNull ConstraintLayout clManualVerification, @NonNull RadioButton rbInstantVerification, @NonNull RadioButton rbManualVerification, @NonNull OpenSansTextView tvInstantVerification, @NonNull OpenSansTextView tvInstantVerificationDesc, @NonNull OpenSansTextView tvManualVerification, @NonNull OpenSansTextView tvManualVerificationDesc, @NonNull OpenSansTextView tvRecommendedInstantVerification, @NonNull OpenSansTextView tvVerificationOptions, @NonNull View viewDivider) {
        this.root = root;
        this.clVerificationOptions = clVerificationOptions;
        this.clInstantVerification = clInstantVerification;
        this.clManualVerification = clManualVerification;
        this.rbInstantVerification = rbInstantVerification;
        this.rbManualVerification = rbManualVerification;
        this.tvInstantVerification = tvInstantVerification;
        this.tvInstantVerificationDesc = tvInstantVerificationDesc;
        this.tvManualVerification = tvManualVerification;
        this.tvManualVerificationDesc = tvManualVerificationDesc;
        this.tvRecommendedInstantVerification = tvRecommendedInstantVerification;
        this.tvVerificationOptions = tvVerificationOptions;
        this.viewDivider = viewDivider;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static VerificationOptionsBinding bind(@NonNull View rootView) {
        // The root is cast before any child lookup. A root that is not a ConstraintLayout
        // therefore fails with ClassCastException even when every child exists.
        ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView;
        // id is updated before each lookup, so the exception names the first view in this order
        // that returned null. Reordering the checks changes which id is reported when several are
        // missing.
        int id = R.ViewIds.clInstantVerification;
        ConstraintLayout constraintLayout = (ConstraintLayout) Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.clInstantVerification);
        if (constraintLayout != null) {
            id = R.ViewIds.clManualVerification;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.clManualVerification);
            if (constraintLayout2 != null) {
                id = R.ViewIds.rbInstantVerification;
                RadioButton radioButton = (RadioButton) Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.rbInstantVerification);
                if (radioButton != null) {
                    id = R.ViewIds.rbManualVerification;
                    RadioButton radioButton2 = (RadioButton) Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.rbManualVerification);
                    if (radioButton2 != null) {
                        id = R.ViewIds.tvInstantVerification;
                        OpenSansTextView openSansTextView = (OpenSansTextView) Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.tvInstantVerification);
                        if (openSansTextView != null) {
                            id = R.ViewIds.tvInstantVerificationDesc;
                            OpenSansTextView openSansTextView2 = (OpenSansTextView) Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.tvInstantVerificationDesc);
                            if (openSansTextView2 != null) {
                                id = R.ViewIds.tvManualVerification;
                                OpenSansTextView openSansTextView3 = (OpenSansTextView) Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.tvManualVerification);
                                if (openSansTextView3 != null) {
                                    id = R.ViewIds.tvManualVerificationDesc;
                                    OpenSansTextView openSansTextView4 = (OpenSansTextView) Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.tvManualVerificationDesc);
                                    if (openSansTextView4 != null) {
                                        id = R.ViewIds.tvRecommendedInstantVerification;
                                        OpenSansTextView openSansTextView5 = (OpenSansTextView) Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.tvRecommendedInstantVerification);
                                        if (openSansTextView5 != null) {
                                            id = R.ViewIds.tvVerificationOptions;
                                            OpenSansTextView openSansTextView6 = (OpenSansTextView) Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.tvVerificationOptions);
                                            if (openSansTextView6 != null) {
                                                id = R.ViewIds.viewDivider;
                                                // The divider is kept as a plain View, so any view
                                                // type carrying this id satisfies the check.
                                                View divider = Bindings.ViewFinder.findChildViewById(rootView, R.ViewIds.viewDivider);
                                                if (divider != null) {
                                                    // constraintLayout3 is passed for both root and
                                                    // clVerificationOptions, so the two fields always
                                                    // hold the same object.
                                                    return new VerificationOptionsBinding(constraintLayout3, constraintLayout3, constraintLayout, constraintLayout2, radioButton, radioButton2, openSansTextView, openSansTextView2, openSansTextView3, openSansTextView4, openSansTextView5, openSansTextView6, divider);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
