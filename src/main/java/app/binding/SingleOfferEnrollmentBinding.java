/*
 * Binds the single-offer enrollment screen, inflated from
 * fragment_c_p_single_offer_enrollment_screen with a ConstraintLayout root, to ten child views:
 * two ConstraintLayouts, an EditText, a ScrollView and six text views. inflate builds the tree,
 * optionally attaches it and calls bind. bind finds every child by id in a fixed order and returns
 * a complete binding or throws naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class SingleOfferEnrollmentBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Field names mostly differ from the ids: initialsLayout holds clInitial,
     * protectEnrollmentLayout holds clProtectEnrollment and enrollmentScroll holds
     * svContainerEnrollment; etInitials and tvEnrollmentDesc keep their id names.
     */
    @NonNull
    public final ConstraintLayout initialsLayout;

    @NonNull
    public final ConstraintLayout protectEnrollmentLayout;

    @NonNull
    public final EditText etInitials;

    @NonNull
    public final ScrollView enrollmentScroll;

    /**
     * continueEnrollmentText holds tvContinueEnrollment and enrollCreditProtectionText holds
     * tvEnrollCreditProtection.
     */
    @NonNull
    public final OpenSansTextView continueEnrollmentText;

    @NonNull
    public final OpenSansTextView enrollCreditProtectionText;

    @NonNull
    public final OpenSansTextView tvEnrollmentDesc;

    /**
     * enterInitialMsgText, errorNoInitialText and initialHintText hold tvEnterInitialMsg,
     * tvErrorNoInitial and tvInitialHint.
     */
    @NonNull
    public final OpenSansTextView enterInitialMsgText;

    @NonNull
    public final OpenSansTextView errorNoInitialText;

    @NonNull
    public final OpenSansTextView initialHintText;

    /**
     * Parameters arrive in the same order bind passes them; six text views in a row share one
     * type, so swapping two compiles but mislabels them.
     */
    private SingleOfferEnrollmentBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout initialsLayout,
            @NonNull ConstraintLayout protectEnrollmentLayout, @NonNull EditText etInitials,
            @NonNull ScrollView enrollmentScroll, @NonNull OpenSansTextView continueEnrollmentText,
            @NonNull OpenSansTextView enrollCreditProtectionText, @NonNull OpenSansTextView tvEnrollmentDesc,
            @NonNull OpenSansTextView enterInitialMsgText, @NonNull OpenSansTextView errorNoInitialText,
            @NonNull OpenSansTextView initialHintText) {
        this.root = root;
        this.initialsLayout = initialsLayout;
        this.protectEnrollmentLayout = protectEnrollmentLayout;
        this.etInitials = etInitials;
        this.enrollmentScroll = enrollmentScroll;
        this.continueEnrollmentText = continueEnrollmentText;
        this.enrollCreditProtectionText = enrollCreditProtectionText;
        this.tvEnrollmentDesc = tvEnrollmentDesc;
        this.enterInitialMsgText = enterInitialMsgText;
        this.errorNoInitialText = errorNoInitialText;
        this.initialHintText = initialHintText;
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it
     * directly.
     */
    @NonNull
    public static SingleOfferEnrollmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the returned view is the layout root
        // that bind expects, while a non-null parent still supplies its layout parameters.
        View root = inflater.inflate(R.layout.fragment_c_p_single_offer_enrollment_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return SingleOfferEnrollmentBinding.bind(root);
    }

    @NonNull
    public static SingleOfferEnrollmentBinding bind(@NonNull View rootView) {
        // id always names the view currently being looked up, and the first null result leaves
        // that id in place for the error. For example, if clInitial, clProtectEnrollment and
        // etInitials are found but svContainerEnrollment is not, the message names
        // svContainerEnrollment and the text views are never searched.
        int id = R.id.clInitial;
        ConstraintLayout clInitial = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clInitial);
        if (clInitial != null) {
            id = R.id.clProtectEnrollment;
            ConstraintLayout clProtectEnrollment = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clProtectEnrollment);
            if (clProtectEnrollment != null) {
                id = R.id.etInitials;
                // Cast to the platform EditText; any subclass with this id is accepted, while
                // another class throws ClassCastException.
                EditText etInitials = (EditText) ViewBindings.findChildViewById(rootView, R.id.etInitials);
                if (etInitials != null) {
                    id = R.id.svContainerEnrollment;
                    ScrollView svContainerEnrollment = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.svContainerEnrollment);
                    if (svContainerEnrollment != null) {
                        id = R.id.tvContinueEnrollment;
                        OpenSansTextView tvContinueEnrollment = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvContinueEnrollment);
                        if (tvContinueEnrollment != null) {
                            id = R.id.tvEnrollCreditProtection;
                            OpenSansTextView tvEnrollCreditProtection = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvEnrollCreditProtection);
                            if (tvEnrollCreditProtection != null) {
                                id = R.id.tvEnrollmentDesc;
                                OpenSansTextView tvEnrollmentDesc = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvEnrollmentDesc);
                                if (tvEnrollmentDesc != null) {
                                    id = R.id.tvEnterInitialMsg;
                                    OpenSansTextView tvEnterInitialMsg = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvEnterInitialMsg);
                                    if (tvEnterInitialMsg != null) {
                                        id = R.id.tvErrorNoInitial;
                                        OpenSansTextView tvErrorNoInitial = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvErrorNoInitial);
                                        if (tvErrorNoInitial != null) {
                                            id = R.id.tvInitialHint;
                                            OpenSansTextView tvInitialHint = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvInitialHint);
                                            if (tvInitialHint != null) {
                                                // Reached only when all ten lookups succeed; the
                                                // root is cast, not looked up.
                                                return new SingleOfferEnrollmentBinding((ConstraintLayout) rootView, clInitial, clProtectEnrollment, etInitials, svContainerEnrollment, tvContinueEnrollment, tvEnrollCreditProtection, tvEnrollmentDesc, tvEnterInitialMsg, tvErrorNoInitial, tvInitialHint);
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
        // Converts the failing id to its resource name so the message identifies which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
