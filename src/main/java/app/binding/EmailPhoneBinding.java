/*
 * Holds typed references to twenty-six views of a screen whose root is a NestedScrollView, plus
 * that root. Only bind creates an instance. It looks up each view by ID in a fixed order and wraps
 * the emailMissingLayoutContainer view in an AutoPayCancelBinding. It then either passes
 * everything to the constructor or throws naming the first ID it could not find. Most field names
 * fall into three parallel sets, email, main phone and secondary phone, each with cl, rl, iv and
 * tv views. The instance keeps these references unchanged for the life of the view tree it was
 * bound to.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class EmailPhoneBinding {
    /**
     * Each field is named after the ID that bind looks it up by. The one difference is
     * lytMissingEmail, which comes from lyt_missingEmail.
     */
    @NonNull
    public final ConstraintLayout clEmailAddress;

    @NonNull
    public final ConstraintLayout clEmailAddressRequired;

    @NonNull
    public final ConstraintLayout clMainPhoneRequired;

    @NonNull
    public final ConstraintLayout clPhoneNumber;

    @NonNull
    public final ConstraintLayout clSecPhoneNumber;

    @NonNull
    public final ConstraintLayout clSecPhoneRequired;

    /**
     * Typed as a nested binding, not a view. bind finds the view with this ID and passes it to
     * AutoPayCancelBinding.bind, so callers get what that binding exposes rather than the
     * container view itself.
     */
    @NonNull
    public final AutoPayCancelBinding emailMissingLayoutContainer;

    /**
     * The three edit icons are AppCompatImageView, which extends ImageView, so code that treats
     * them as ImageView still works.
     */
    @NonNull
    public final AppCompatImageView ivEditEmailAddress;

    @NonNull
    public final AppCompatImageView ivEditPhone;

    @NonNull
    public final AppCompatImageView ivEditSecPhone;

    /**
     * llDetails, lytMissingEmail and the three rl layouts are found by searching the root's
     * descendants, like every other view here. How they are nested in the layout does not matter
     * to bind.
     */
    @NonNull
    public final LinearLayout llDetails;

    /**
     * Filled from the ID lyt_missingEmail, the one field whose name does not match its ID exactly.
     */
    @NonNull
    public final RelativeLayout lytMissingEmail;

    @NonNull
    public final RelativeLayout rlEmailAddress;

    @NonNull
    public final RelativeLayout rlPhoneNumber;

    @NonNull
    public final RelativeLayout rlSecPhoneNumber;

    /**
     * The cast in bind fixes this type. The view passed to bind must be a NestedScrollView, or
     * construction fails with ClassCastException after all lookups have already succeeded.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * tvConfirmationBanner and tvEmailMissingInfo are the two text views outside the three email
     * and phone sets.
     */
    @NonNull
    public final OpenSansTextView tvConfirmationBanner;

    @NonNull
    public final OpenSansTextView tvEmailAddress;

    @NonNull
    public final OpenSansTextView tvEmailAddressRequired;

    @NonNull
    public final OpenSansTextView tvEmailAddressValue;

    @NonNull
    public final OpenSansTextView tvEmailMissingInfo;

    @NonNull
    public final OpenSansTextView tvMainPhoneNumber;

    @NonNull
    public final OpenSansTextView tvMainPhoneNumberValue;

    @NonNull
    public final OpenSansTextView tvMainPhoneRequired;

    @NonNull
    public final OpenSansTextView tvSecPhoneNumber;

    @NonNull
    public final OpenSansTextView tvSecPhoneNumberValue;

    @NonNull
    public final OpenSansTextView tvSecPhoneRequired;

    /**
     * Takes twenty-seven positional parameters, mostly of a few shared types. The call in bind
     * must list them in exactly this order, because swapping two ConstraintLayout or
     * OpenSansTextView arguments would compile and silently bind the wrong views.
     */
    private EmailPhoneBinding(@NonNull NestedScrollView rootView,
            @NonNull ConstraintLayout clEmailAddress,
            @NonNull ConstraintLayout clEmailAddressRequired,
            @NonNull ConstraintLayout clMainPhoneRequired,
            @NonNull ConstraintLayout clPhoneNumber,
            @NonNull ConstraintLayout clSecPhoneNumber,
            @NonNull ConstraintLayout clSecPhoneRequired,
            @NonNull AutoPayCancelBinding emailMissingLayoutContainer,
            @NonNull AppCompatImageView ivEditEmailAddress,
            @NonNull AppCompatImageView ivEditPhone,
            @NonNull AppCompatImageView ivEditSecPhone, @NonNull LinearLayout llDetails,
            @NonNull RelativeLayout lytMissingEmail, @NonNull RelativeLayout rlEmailAddress,
            @NonNull RelativeLayout rlPhoneNumber, @NonNull RelativeLayout rlSecPhoneNumber,
            @NonNull OpenSansTextView tvConfirmationBanner,
            @NonNull OpenSansTextView tvEmailAddress,
            @NonNull OpenSansTextView tvEmailAddressRequired,
            @NonNull OpenSansTextView tvEmailAddressValue,
            @NonNull OpenSansTextView tvEmailMissingInfo,
            @NonNull OpenSansTextView tvMainPhoneNumber,
            @NonNull OpenSansTextView tvMainPhoneNumberValue,
            @NonNull OpenSansTextView tvMainPhoneRequired,
            @NonNull OpenSansTextView tvSecPhoneNumber,
            @NonNull OpenSansTextView tvSecPhoneNumberValue,
            @NonNull OpenSansTextView tvSecPhoneRequired) {
        this.rootView = rootView;
        this.clEmailAddress = clEmailAddress;
        this.clEmailAddressRequired = clEmailAddressRequired;
        this.clMainPhoneRequired = clMainPhoneRequired;
        this.clPhoneNumber = clPhoneNumber;
        this.clSecPhoneNumber = clSecPhoneNumber;
        this.clSecPhoneRequired = clSecPhoneRequired;
        this.emailMissingLayoutContainer = emailMissingLayoutContainer;
        this.ivEditEmailAddress = ivEditEmailAddress;
        this.ivEditPhone = ivEditPhone;
        this.ivEditSecPhone = ivEditSecPhone;
        this.llDetails = llDetails;
        this.lytMissingEmail = lytMissingEmail;
        this.rlEmailAddress = rlEmailAddress;
        this.rlPhoneNumber = rlPhoneNumber;
        this.rlSecPhoneNumber = rlSecPhoneNumber;
        this.tvConfirmationBanner = tvConfirmationBanner;
        this.tvEmailAddress = tvEmailAddress;
        this.tvEmailAddressRequired = tvEmailAddressRequired;
        this.tvEmailAddressValue = tvEmailAddressValue;
        this.tvEmailMissingInfo = tvEmailMissingInfo;
        this.tvMainPhoneNumber = tvMainPhoneNumber;
        this.tvMainPhoneNumberValue = tvMainPhoneNumberValue;
        this.tvMainPhoneRequired = tvMainPhoneRequired;
        this.tvSecPhoneNumber = tvSecPhoneNumber;
        this.tvSecPhoneNumberValue = tvSecPhoneNumberValue;
        this.tvSecPhoneRequired = tvSecPhoneRequired;
    }

    /**
     * Does twenty-six lookups in alphabetical order of ID: cl, then emailMissing, iv, ll, lyt_, rl
     * and tv. When several views are absent, the exception names the earliest in that order, not
     * every missing ID. For example, a root lacking both clPhoneNumber and tvEmailAddress reports
     * clPhoneNumber.
     */
    @NonNull
    public static EmailPhoneBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Setting id before each lookup, never after, keeps the reported name correct. Moving an
        // assignment below its lookup would report the previous view instead of the one that
        // failed.
        missingId: {
            id = R.id.clEmailAddress;
            ConstraintLayout clEmailAddress = ViewBindings.findChildViewById(rootView, id);
            if (clEmailAddress == null) {
                break missingId;
            }

            id = R.id.clEmailAddressRequired;
            ConstraintLayout clEmailAddressRequired = ViewBindings.findChildViewById(rootView, id);
            if (clEmailAddressRequired == null) {
                break missingId;
            }

            id = R.id.clMainPhoneRequired;
            ConstraintLayout clMainPhoneRequired = ViewBindings.findChildViewById(rootView, id);
            if (clMainPhoneRequired == null) {
                break missingId;
            }

            id = R.id.clPhoneNumber;
            ConstraintLayout clPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (clPhoneNumber == null) {
                break missingId;
            }

            id = R.id.clSecPhoneNumber;
            ConstraintLayout clSecPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (clSecPhoneNumber == null) {
                break missingId;
            }

            id = R.id.clSecPhoneRequired;
            ConstraintLayout clSecPhoneRequired = ViewBindings.findChildViewById(rootView, id);
            if (clSecPhoneRequired == null) {
                break missingId;
            }

            // Looked up as a plain View because it is handed straight to AutoPayCancelBinding.bind
            // rather than stored.
            id = R.id.emailMissingLayoutContainer;
            View emailMissingLayoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (emailMissingLayoutContainer == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so anything it throws surfaces
            // ahead of a missing ivEditEmailAddress or any later view.
            AutoPayCancelBinding binding_emailMissingLayoutContainer = AutoPayCancelBinding.bind(emailMissingLayoutContainer);

            id = R.id.ivEditEmailAddress;
            AppCompatImageView ivEditEmailAddress = ViewBindings.findChildViewById(rootView, id);
            if (ivEditEmailAddress == null) {
                break missingId;
            }

            id = R.id.ivEditPhone;
            AppCompatImageView ivEditPhone = ViewBindings.findChildViewById(rootView, id);
            if (ivEditPhone == null) {
                break missingId;
            }

            id = R.id.ivEditSecPhone;
            AppCompatImageView ivEditSecPhone = ViewBindings.findChildViewById(rootView, id);
            if (ivEditSecPhone == null) {
                break missingId;
            }

            id = R.id.llDetails;
            LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
            if (llDetails == null) {
                break missingId;
            }

            // The ID here uses an underscore, unlike the field it fills.
            id = R.id.lyt_missingEmail;
            RelativeLayout lytMissingEmail = ViewBindings.findChildViewById(rootView, id);
            if (lytMissingEmail == null) {
                break missingId;
            }

            id = R.id.rlEmailAddress;
            RelativeLayout rlEmailAddress = ViewBindings.findChildViewById(rootView, id);
            if (rlEmailAddress == null) {
                break missingId;
            }

            id = R.id.rlPhoneNumber;
            RelativeLayout rlPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (rlPhoneNumber == null) {
                break missingId;
            }

            id = R.id.rlSecPhoneNumber;
            RelativeLayout rlSecPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (rlSecPhoneNumber == null) {
                break missingId;
            }

            // The eleven text views are the last group. The nine whose names include EmailAddress,
            // MainPhone or SecPhone give each set three.
            id = R.id.tvConfirmationBanner;
            OpenSansTextView tvConfirmationBanner = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirmationBanner == null) {
                break missingId;
            }

            id = R.id.tvEmailAddress;
            OpenSansTextView tvEmailAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvEmailAddress == null) {
                break missingId;
            }

            id = R.id.tvEmailAddressRequired;
            OpenSansTextView tvEmailAddressRequired = ViewBindings.findChildViewById(rootView, id);
            if (tvEmailAddressRequired == null) {
                break missingId;
            }

            id = R.id.tvEmailAddressValue;
            OpenSansTextView tvEmailAddressValue = ViewBindings.findChildViewById(rootView, id);
            if (tvEmailAddressValue == null) {
                break missingId;
            }

            id = R.id.tvEmailMissingInfo;
            OpenSansTextView tvEmailMissingInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvEmailMissingInfo == null) {
                break missingId;
            }

            id = R.id.tvMainPhoneNumber;
            OpenSansTextView tvMainPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvMainPhoneNumber == null) {
                break missingId;
            }

            id = R.id.tvMainPhoneNumberValue;
            OpenSansTextView tvMainPhoneNumberValue = ViewBindings.findChildViewById(rootView, id);
            if (tvMainPhoneNumberValue == null) {
                break missingId;
            }

            id = R.id.tvMainPhoneRequired;
            OpenSansTextView tvMainPhoneRequired = ViewBindings.findChildViewById(rootView, id);
            if (tvMainPhoneRequired == null) {
                break missingId;
            }

            id = R.id.tvSecPhoneNumber;
            OpenSansTextView tvSecPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvSecPhoneNumber == null) {
                break missingId;
            }

            id = R.id.tvSecPhoneNumberValue;
            OpenSansTextView tvSecPhoneNumberValue = ViewBindings.findChildViewById(rootView, id);
            if (tvSecPhoneNumberValue == null) {
                break missingId;
            }

            id = R.id.tvSecPhoneRequired;
            OpenSansTextView tvSecPhoneRequired = ViewBindings.findChildViewById(rootView, id);
            if (tvSecPhoneRequired == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. The NestedScrollView cast happens
            // here, last.
            return new EmailPhoneBinding((NestedScrollView) rootView, clEmailAddress,
                    clEmailAddressRequired, clMainPhoneRequired, clPhoneNumber, clSecPhoneNumber,
                    clSecPhoneRequired, binding_emailMissingLayoutContainer, ivEditEmailAddress,
                    ivEditPhone, ivEditSecPhone, llDetails, lytMissingEmail, rlEmailAddress,
                    rlPhoneNumber, rlSecPhoneNumber, tvConfirmationBanner, tvEmailAddress,
                    tvEmailAddressRequired, tvEmailAddressValue, tvEmailMissingInfo,
                    tvMainPhoneNumber, tvMainPhoneNumberValue, tvMainPhoneRequired,
                    tvSecPhoneNumber, tvSecPhoneNumberValue, tvSecPhoneRequired);
        }
        // Reached only through a break. getResourceName turns id into its full resource name, so
        // the message shows a readable ID rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
