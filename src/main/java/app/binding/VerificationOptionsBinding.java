/*
 * Binds a verification-options panel. It offers two choices, instant and manual, and each choice
 * has its own ConstraintLayout, RadioButton, title and description text. There is also a
 * recommended label, a heading text view and a divider view. The only way in is bind, which casts
 * the root to ConstraintLayout first and then resolves eleven children by id in a fixed order. It
 * throws a NullPointerException naming the first absent id. The root is exposed twice, through
 * getRoot and through clVerificationOptions.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class VerificationOptionsBinding {
    /**
     * One of the two option containers. The instant and manual groups each contribute a container,
     * a radio button, a title and a description, all looked up separately.
     */
    @NonNull
    public final ConstraintLayout clInstantVerification;
    @NonNull
    public final ConstraintLayout clManualVerification;
    /**
     * Always the same instance as root, because bind passes the one cast root for both the root
     * and the clVerificationOptions slots.
     */
    @NonNull
    public final ConstraintLayout clVerificationOptions;
    /**
     * The two radio buttons are found independently by id. Nothing in this class links them or
     * keeps them mutually exclusive.
     */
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
    /**
     * Typed as plain View, so any view class under R.id.viewDivider is accepted without a cast.
     */
    @NonNull
    public final View viewDivider;
    @NonNull
    private final ConstraintLayout root;

    /**
     * The parameters run in declaration-independent order: root, clVerificationOptions, the two
     * containers, the two radio buttons, then six text views and the divider. Many neighbouring
     * parameters share a type, so swapping two of them would compile and silently mis-wire fields.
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
        // The cast comes before any lookup. A root that is not a ConstraintLayout fails at once
        // with a ClassCastException, ahead of any missing-view check.
        ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView;
        // id tracks the lookup in progress. For example, if rbManualVerification is absent, the
        // two containers and rbInstantVerification have already been found, id was just set to
        // R.id.rbManualVerification, and the throw below reports that name.
        int id = R.id.clInstantVerification;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clInstantVerification);
        if (constraintLayout != null) {
            id = R.id.clManualVerification;
            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clManualVerification);
            if (constraintLayout2 != null) {
                id = R.id.rbInstantVerification;
                RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.rbInstantVerification);
                if (radioButton != null) {
                    id = R.id.rbManualVerification;
                    RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.rbManualVerification);
                    if (radioButton2 != null) {
                        id = R.id.tvInstantVerification;
                        OpenSansTextView openSansTextView = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvInstantVerification);
                        if (openSansTextView != null) {
                            id = R.id.tvInstantVerificationDesc;
                            OpenSansTextView openSansTextView2 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvInstantVerificationDesc);
                            if (openSansTextView2 != null) {
                                id = R.id.tvManualVerification;
                                OpenSansTextView openSansTextView3 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvManualVerification);
                                if (openSansTextView3 != null) {
                                    id = R.id.tvManualVerificationDesc;
                                    OpenSansTextView openSansTextView4 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvManualVerificationDesc);
                                    if (openSansTextView4 != null) {
                                        id = R.id.tvRecommendedInstantVerification;
                                        OpenSansTextView openSansTextView5 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvRecommendedInstantVerification);
                                        if (openSansTextView5 != null) {
                                            id = R.id.tvVerificationOptions;
                                            OpenSansTextView openSansTextView6 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvVerificationOptions);
                                            if (openSansTextView6 != null) {
                                                id = R.id.viewDivider;
                                                // The last lookup is untyped: any view under
                                                // viewDivider passes, and only its absence fails.
                                                View divider = ViewBindings.findChildViewById(rootView, R.id.viewDivider);
                                                if (divider != null) {
                                                    // constraintLayout3 is the cast root and fills both
                                                    // the root and the clVerificationOptions slots. The
                                                    // remaining arguments follow the constructor order,
                                                    // instant before manual in each pair, and then the
                                                    // recommended label, the heading and the divider.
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
        // Reached only when one of the eleven lookups returned null. getResourceName turns the
        // stored int id into the full resource name used in the message, so bind never returns a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
