/*
 * Binds the update-email screen, inflated from fragment_update_email_screen with a RelativeLayout
 * root, to ten child views: two CustomEditText inputs, two CustomTextInputLayouts, two error
 * icons, a nested RelativeLayout and three text views. inflate builds and optionally attaches the
 * tree. bind then finds each child by id and either builds the binding or throws naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public final class UpdateEmailBinding {
    @NonNull
    private final RelativeLayout root;

    /**
     * changeEmailText holds changeEmail and emailGuidelineText holds the id spelled emailGuidline;
     * changeEmailLayout keeps its id name and is a RelativeLayout found under the root.
     */
    @NonNull
    public final OpenSansTextView changeEmailText;

    @NonNull
    public final RelativeLayout changeEmailLayout;

    @NonNull
    public final OpenSansTextView emailGuidelineText;

    /**
     * confirmEmailInput holds et_confirm_email_address and emailInput holds et_email_address;
     * confirmEmailLayout and emailLayout hold tl_confirm_email_address and tl_email_address.
     */
    @NonNull
    public final CustomEditText confirmEmailInput;

    @NonNull
    public final CustomEditText emailInput;

    /**
     * emailErrorIcon holds ivEmailAddressError and reEnterEmailErrorIcon holds
     * ivReEnterEmailError.
     */
    @NonNull
    public final AppCompatImageView emailErrorIcon;

    @NonNull
    public final AppCompatImageView reEnterEmailErrorIcon;

    @NonNull
    public final CustomTextInputLayout confirmEmailLayout;

    @NonNull
    public final CustomTextInputLayout emailLayout;

    @NonNull
    public final OpenSansTextView titleText;

    /**
     * Parameters arrive in bind's order; the email and confirm-email inputs, icons and layouts
     * each come as same-typed pairs, so swapping a pair compiles but crosses the two fields.
     */
    private UpdateEmailBinding(@NonNull RelativeLayout root, @NonNull OpenSansTextView changeEmailText,
            @NonNull RelativeLayout changeEmailLayout, @NonNull OpenSansTextView emailGuidelineText,
            @NonNull CustomEditText confirmEmailInput, @NonNull CustomEditText emailInput,
            @NonNull AppCompatImageView emailErrorIcon, @NonNull AppCompatImageView reEnterEmailErrorIcon,
            @NonNull CustomTextInputLayout confirmEmailLayout, @NonNull CustomTextInputLayout emailLayout,
            @NonNull OpenSansTextView titleText) {
        this.root = root;
        this.changeEmailText = changeEmailText;
        this.changeEmailLayout = changeEmailLayout;
        this.emailGuidelineText = emailGuidelineText;
        this.confirmEmailInput = confirmEmailInput;
        this.emailInput = emailInput;
        this.emailErrorIcon = emailErrorIcon;
        this.reEnterEmailErrorIcon = reEnterEmailErrorIcon;
        this.confirmEmailLayout = confirmEmailLayout;
        this.emailLayout = emailLayout;
        this.titleText = titleText;
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it
     * directly.
     */
    @NonNull
    public static UpdateEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false returns the layout root itself for bind, while a non-null parent
        // still sets its layout parameters.
        View root = inflater.inflate(R.layout.fragment_update_email_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return UpdateEmailBinding.bind(root);
    }

    @NonNull
    public static UpdateEmailBinding bind(@NonNull View rootView) {
        // Lookups run in the order below, with id set just before each, and the first null leaves
        // its id for the error. For example, if et_email_address is missing, the message names it
        // even though et_confirm_email_address, searched before it, was found.
        int id = R.id.changeEmail;
        OpenSansTextView changeEmail = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.changeEmail);
        if (changeEmail != null) {
            id = R.id.changeEmailLayout;
            RelativeLayout changeEmailLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.changeEmailLayout);
            if (changeEmailLayout != null) {
                id = R.id.emailGuidline;
                OpenSansTextView emailGuidline = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.emailGuidline);
                if (emailGuidline != null) {
                    id = R.id.et_confirm_email_address;
                    // Casts to CustomEditText; a plain EditText with this id would throw
                    // ClassCastException rather than the missing-view error.
                    CustomEditText etConfirmEmailAddress = (CustomEditText) ViewBindings.findChildViewById(rootView, R.id.et_confirm_email_address);
                    if (etConfirmEmailAddress != null) {
                        id = R.id.et_email_address;
                        CustomEditText etEmailAddress = (CustomEditText) ViewBindings.findChildViewById(rootView, R.id.et_email_address);
                        if (etEmailAddress != null) {
                            id = R.id.ivEmailAddressError;
                            AppCompatImageView ivEmailAddressError = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivEmailAddressError);
                            if (ivEmailAddressError != null) {
                                id = R.id.ivReEnterEmailError;
                                AppCompatImageView ivReEnterEmailError = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivReEnterEmailError);
                                if (ivReEnterEmailError != null) {
                                    id = R.id.tl_confirm_email_address;
                                    CustomTextInputLayout tlConfirmEmailAddress = (CustomTextInputLayout) ViewBindings.findChildViewById(rootView, R.id.tl_confirm_email_address);
                                    if (tlConfirmEmailAddress != null) {
                                        id = R.id.tl_email_address;
                                        CustomTextInputLayout tlEmailAddress = (CustomTextInputLayout) ViewBindings.findChildViewById(rootView, R.id.tl_email_address);
                                        if (tlEmailAddress != null) {
                                            id = R.id.tvTitleText;
                                            OpenSansTextView tvTitleText = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvTitleText);
                                            if (tvTitleText != null) {
                                                // Reached only when all ten lookups succeed; the
                                                // root must be a RelativeLayout or the cast throws.
                                                return new UpdateEmailBinding((RelativeLayout) rootView, changeEmail, changeEmailLayout, emailGuidline, etConfirmEmailAddress, etEmailAddress, ivEmailAddressError, ivReEnterEmailError, tlConfirmEmailAddress, tlEmailAddress, tvTitleText);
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
        // Resolves the failing id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the RelativeLayout that bind received.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
