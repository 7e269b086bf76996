/*
 * Binds the identity-verification screen layout, whose root is a ConstraintLayout, to 23 typed
 * child views held in public final fields. inflate creates the view tree from
 * fragment_mfa_verify_identity, optionally adds it to a parent and hands the root to bind; bind
 * can also be called on a tree inflated elsewhere. bind looks up every child by id in a fixed
 * order and either constructs the binding with all of them or throws naming the first id it could
 * not find. getRoot returns the root so callers can place or return the whole tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class MfaVerifyIdentityBinding {
    /**
     * Kept private and exposed through getRoot; it is the view passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Field names differ from the layout ids: backButton holds back_button and sendCodeButton
     * holds btn_send_code, a plain Button.
     */
    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final Button sendCodeButton;

    /**
     * defaultToolbar is the androidx.appcompat Toolbar class, so the layout must use that class or
     * the cast in bind fails.
     */
    @NonNull
    public final Toolbar defaultToolbar;

    /**
     * containerLayout holds flContainer and headerTitleLayout holds header_title.
     */
    @NonNull
    public final FrameLayout containerLayout;

    @NonNull
    public final LinearLayout headerTitleLayout;

    @NonNull
    public final AppCompatImageView helpButton;

    /**
     * emailInfoIcon holds iv_email_info and smsSendIcon holds iv_sms_send; both are
     * AppCompatImageView, like helpButton.
     */
    @NonNull
    public final AppCompatImageView emailInfoIcon;

    @NonNull
    public final AppCompatImageView smsSendIcon;

    /**
     * toolbarTitleLayout holds layout_toolbar_title, the only ConstraintLayout looked up besides
     * the root.
     */
    @NonNull
    public final ConstraintLayout toolbarTitleLayout;

    /**
     * The four LinearLayouts map to ll_back_btn, ll_email_info, ll_mfa_selection and ll_sms_info.
     */
    @NonNull
    public final LinearLayout backButtonLayout;

    @NonNull
    public final LinearLayout emailInfoLayout;

    @NonNull
    public final LinearLayout mfaSelectionLayout;

    @NonNull
    public final LinearLayout smsInfoLayout;

    /**
     * Both RadioButtons and the RadioGroup are each found from the root by id, and bind does not
     * check that the buttons sit inside rg_verification_type; any group-level selection behaviour
     * depends on the layout's nesting.
     */
    @NonNull
    public final RadioButton emailVerificationRadio;

    @NonNull
    public final RadioButton smsVerificationRadio;

    @NonNull
    public final RadioGroup verificationTypeGroup;

    /**
     * The seven text views hold tv_back, tv_description, tv_email_desc, tv_mfa_consent,
     * tv_receive_code, tv_sms_consent and tv_sms_desc, in that order.
     */
    @NonNull
    public final OpenSansTextView backText;

    @NonNull
    public final OpenSansTextView descriptionText;

    @NonNull
    public final OpenSansTextView emailDescText;

    @NonNull
    public final OpenSansTextView mfaConsentText;

    @NonNull
    public final OpenSansTextView receiveCodeText;

    @NonNull
    public final OpenSansTextView smsConsentText;

    @NonNull
    public final OpenSansTextView smsDescText;

    /**
     * Takes all 24 views positionally, in the same order bind passes them. Several runs of
     * parameters share a type, such as seven text views in a row, so a misordered call compiles
     * yet wires the wrong views.
     */
    private MfaVerifyIdentityBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView backButton,
            @NonNull Button sendCodeButton, @NonNull Toolbar defaultToolbar, @NonNull FrameLayout containerLayout,
            @NonNull LinearLayout headerTitleLayout, @NonNull AppCompatImageView helpButton,
            @NonNull AppCompatImageView emailInfoIcon, @NonNull AppCompatImageView smsSendIcon,
            @NonNull ConstraintLayout toolbarTitleLayout, @NonNull LinearLayout backButtonLayout,
            @NonNull LinearLayout emailInfoLayout, @NonNull LinearLayout mfaSelectionLayout,
            @NonNull LinearLayout smsInfoLayout, @NonNull RadioButton emailVerificationRadio,
            @NonNull RadioButton smsVerificationRadio, @NonNull RadioGroup verificationTypeGroup,
            @NonNull OpenSansTextView backText, @NonNull OpenSansTextView descriptionText,
            @NonNull OpenSansTextView emailDescText, @NonNull OpenSansTextView mfaConsentText,
            @NonNull OpenSansTextView receiveCodeText, @NonNull OpenSansTextView smsConsentText,
            @NonNull OpenSansTextView smsDescText) {
        this.root = root;
        this.backButton = backButton;
        this.sendCodeButton = sendCodeButton;
        this.defaultToolbar = defaultToolbar;
        this.containerLayout = containerLayout;
        this.headerTitleLayout = headerTitleLayout;
        this.helpButton = helpButton;
        this.emailInfoIcon = emailInfoIcon;
        this.smsSendIcon = smsSendIcon;
        this.toolbarTitleLayout = toolbarTitleLayout;
        this.backButtonLayout = backButtonLayout;
        this.emailInfoLayout = emailInfoLayout;
        this.mfaSelectionLayout = mfaSelectionLayout;
        this.smsInfoLayout = smsInfoLayout;
        this.emailVerificationRadio = emailVerificationRadio;
        this.smsVerificationRadio = smsVerificationRadio;
        this.verificationTypeGroup = verificationTypeGroup;
        this.backText = backText;
        this.descriptionText = descriptionText;
        this.emailDescText = emailDescText;
        this.mfaConsentText = mfaConsentText;
        this.receiveCodeText = receiveCodeText;
        this.smsConsentText = smsConsentText;
        this.smsDescText = smsDescText;
    }

    /**
     * parent may be null only when attachToParent is false, since the attach step calls addView on
     * it directly.
     */
    @NonNull
    public static MfaVerifyIdentityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false lets a non-null parent supply layout parameters for
        // the root without adding it yet. The attach is done separately so that bind always
        // receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_mfa_verify_identity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after the optional attach, so if a child is missing the exception is thrown even
        // though the root may already sit in parent.
        return MfaVerifyIdentityBinding.bind(root);
    }

    @NonNull
    public static MfaVerifyIdentityBinding bind(@NonNull View rootView) {
        // id is updated to each id just before its lookup, so whichever lookup returns null leaves
        // its id in place when control falls out of the nesting. For example, if all views through
        // rg_verification_type are found but tv_back is not, id is R.id.tv_back and the message
        // names it; later ids are never looked up.
        int id = R.id.back_button;
        AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.back_button);
        if (backButton != null) {
            id = R.id.btn_send_code;
            // Each cast assumes the layout's view class; a view with this id of a different class
            // throws ClassCastException, not the missing-view error.
            Button sendCodeButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_send_code);
            if (sendCodeButton != null) {
                id = R.id.default_toolbar;
                Toolbar defaultToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.default_toolbar);
                if (defaultToolbar != null) {
                    id = R.id.flContainer;
                    FrameLayout flContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.flContainer);
                    if (flContainer != null) {
                        id = R.id.header_title;
                        LinearLayout headerTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.header_title);
                        if (headerTitle != null) {
                            id = R.id.help_button;
                            AppCompatImageView helpButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.help_button);
                            if (helpButton != null) {
                                id = R.id.iv_email_info;
                                AppCompatImageView ivEmailInfo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_email_info);
                                if (ivEmailInfo != null) {
                                    id = R.id.iv_sms_send;
                                    AppCompatImageView ivSmsSend = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_sms_send);
                                    if (ivSmsSend != null) {
                                        id = R.id.layout_toolbar_title;
                                        ConstraintLayout layoutToolbarTitle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_toolbar_title);
                                        if (layoutToolbarTitle != null) {
                                            id = R.id.ll_back_btn;
                                            LinearLayout llBackBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_back_btn);
                                            if (llBackBtn != null) {
                                                id = R.id.ll_email_info;
                                                LinearLayout llEmailInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_email_info);
                                                if (llEmailInfo != null) {
                                                    id = R.id.ll_mfa_selection;
                                                    LinearLayout llMfaSelection = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_mfa_selection);
                                                    if (llMfaSelection != null) {
                                                        id = R.id.ll_sms_info;
                                                        LinearLayout llSmsInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_sms_info);
                                                        if (llSmsInfo != null) {
                                                            id = R.id.rb_email_verification;
                                                            RadioButton rbEmailVerification = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.rb_email_verification);
                                                            if (rbEmailVerification != null) {
                                                                id = R.id.rb_sms_verification;
                                                                RadioButton rbSmsVerification = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.rb_sms_verification);
                                                                if (rbSmsVerification != null) {
                                                                    id = R.id.rg_verification_type;
                                                                    RadioGroup rgVerificationType = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.rg_verification_type);
                                                                    if (rgVerificationType != null) {
                                                                        id = R.id.tv_back;
                                                                        OpenSansTextView tvBack = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tv_back);
                                                                        if (tvBack != null) {
                                                                            id = R.id.tv_description;
                                                                            OpenSansTextView tvDescription = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tv_description);
                                                                            if (tvDescription != null) {
                                                                                id = R.id.tv_email_desc;
                                                                                OpenSansTextView tvEmailDesc = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tv_email_desc);
                                                                                if (tvEmailDesc != null) {
                                                                                    id = R.id.tv_mfa_consent;
                                                                                    OpenSansTextView tvMfaConsent = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tv_mfa_consent);
                                                                                    if (tvMfaConsent != null) {
                                                                                        id = R.id.tv_receive_code;
                                                                                        OpenSansTextView tvReceiveCode = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tv_receive_code);
                                                                                        if (tvReceiveCode != null) {
                                                                                            id = R.id.tv_sms_consent;
                                                                                            OpenSansTextView tvSmsConsent = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tv_sms_consent);
                                                                                            if (tvSmsConsent != null) {
                                                                                                id = R.id.tv_sms_desc;
                                                                                                OpenSansTextView tvSmsDesc = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tv_sms_desc);
                                                                                                if (tvSmsDesc != null) {
                                                                                                    // Only reached when all 23 lookups succeed; the root
                                                                                                    // is cast directly, so a root that is not a
                                                                                                    // ConstraintLayout throws ClassCastException here.
                                                                                                    return new MfaVerifyIdentityBinding((ConstraintLayout) rootView, backButton, sendCodeButton, defaultToolbar, flContainer, headerTitle, helpButton, ivEmailInfo, ivSmsSend, layoutToolbarTitle, llBackBtn, llEmailInfo, llMfaSelection, llSmsInfo, rbEmailVerification, rbSmsVerification, rgVerificationType, tvBack, tvDescription, tvEmailDesc, tvMfaConsent, tvReceiveCode, tvSmsConsent, tvSmsDesc);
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
        }
        // getResourceName turns the failing id into its full package:type/entry name for the
        // message, for example a name ending in id/tv_back.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null keeps every field of a returned binding
        // non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same ConstraintLayout that bind received.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
