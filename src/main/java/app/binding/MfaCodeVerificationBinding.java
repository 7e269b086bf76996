/*
 * Connects the layout fragment_mfa_code_verification to code. inflate builds that layout and hands
 * its root to bind, and bind resolves twenty-five required descendants by id into final fields.
 * Any absent id stops binding and throws an exception carrying that id's resource name. A root
 * that is not a ConstraintLayout fails with a ClassCastException, but only after every lookup has
 * passed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances exist only through inflate or bind, so every public field is non-null once
 * construction returns.
 */
public final class MfaCodeVerificationBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView backButton;

    /**
     * Bound from the id btn_verify_code, so the field name does not match the layout id; look for
     * btn_verify_code when editing the layout.
     */
    @NonNull
    public final Button verifyCodeButton;

    @NonNull
    public final OpenSansTextView defaultTitle;

    @NonNull
    public final Toolbar defaultToolbar;

    @NonNull
    public final TextInputLayout enterCodeTextLayout;

    /**
     * enterCodeTextLayout and etEnterCode are looked up independently, and bind does not check
     * that the edit text sits inside that input layout.
     */
    @NonNull
    public final CustomEditText etEnterCode;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final AppCompatImageView helpButton;

    /**
     * ivAlert and ivGreenCheck are typed as ImageView, so an AppCompatImageView in the layout also
     * satisfies them.
     */
    @NonNull
    public final ImageView ivAlert;

    @NonNull
    public final ImageView ivGreenCheck;

    @NonNull
    public final ConstraintLayout layoutToolbarTitle;

    @NonNull
    public final LinearLayout llBackBtn;

    /**
     * Typed as ConstraintLayout even though its name starts with ll. The layout must declare
     * ll_enter_code as a ConstraintLayout or a subclass, or the assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout llEnterCode;

    @NonNull
    public final LinearLayout llHeaderTitle;

    @NonNull
    public final LinearLayout llNewCodeSent;

    @NonNull
    public final LinearLayout llSendVerifyCode;

    @NonNull
    public final OpenSansTextView tvAlertInfo;

    @NonNull
    public final OpenSansTextView tvDescription;

    @NonNull
    public final TextView tvNewCode;

    @NonNull
    public final OpenSansTextView tvRequestNewCode;

    /**
     * tvRequestNewCode and this view are both required, as are tvSendCodeAgain and
     * tvSendCodeAgainOnly. Removing either view of a pair from the layout makes bind throw.
     */
    @NonNull
    public final OpenSansTextView tvRequestNewCodeOnly;

    @NonNull
    public final OpenSansTextView tvSendCodeAgain;

    @NonNull
    public final OpenSansTextView tvSendCodeAgainOnly;

    @NonNull
    public final OpenSansTextView tvVerifyAnotherWay;

    @NonNull
    public final TextView verticalBar;

    /**
     * The argument order here must match the call at the end of bind. Many parameters share a
     * type, so a swap would still compile but wire the wrong views to the fields.
     */
    private MfaCodeVerificationBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageView backButton, @NonNull Button verifyCodeButton,
            @NonNull OpenSansTextView defaultTitle, @NonNull Toolbar defaultToolbar,
            @NonNull TextInputLayout enterCodeTextLayout, @NonNull CustomEditText etEnterCode,
            @NonNull FrameLayout flContainer, @NonNull AppCompatImageView helpButton,
            @NonNull ImageView ivAlert, @NonNull ImageView ivGreenCheck,
            @NonNull ConstraintLayout layoutToolbarTitle, @NonNull LinearLayout llBackBtn,
            @NonNull ConstraintLayout llEnterCode, @NonNull LinearLayout llHeaderTitle,
            @NonNull LinearLayout llNewCodeSent, @NonNull LinearLayout llSendVerifyCode,
            @NonNull OpenSansTextView tvAlertInfo, @NonNull OpenSansTextView tvDescription,
            @NonNull TextView tvNewCode, @NonNull OpenSansTextView tvRequestNewCode,
            @NonNull OpenSansTextView tvRequestNewCodeOnly,
            @NonNull OpenSansTextView tvSendCodeAgain,
            @NonNull OpenSansTextView tvSendCodeAgainOnly,
            @NonNull OpenSansTextView tvVerifyAnotherWay, @NonNull TextView verticalBar) {
        this.root = root;
        this.backButton = backButton;
        this.verifyCodeButton = verifyCodeButton;
        this.defaultTitle = defaultTitle;
        this.defaultToolbar = defaultToolbar;
        this.enterCodeTextLayout = enterCodeTextLayout;
        this.etEnterCode = etEnterCode;
        this.flContainer = flContainer;
        this.helpButton = helpButton;
        this.ivAlert = ivAlert;
        this.ivGreenCheck = ivGreenCheck;
        this.layoutToolbarTitle = layoutToolbarTitle;
        this.llBackBtn = llBackBtn;
        this.llEnterCode = llEnterCode;
        this.llHeaderTitle = llHeaderTitle;
        this.llNewCodeSent = llNewCodeSent;
        this.llSendVerifyCode = llSendVerifyCode;
        this.tvAlertInfo = tvAlertInfo;
        this.tvDescription = tvDescription;
        this.tvNewCode = tvNewCode;
        this.tvRequestNewCode = tvRequestNewCode;
        this.tvRequestNewCodeOnly = tvRequestNewCodeOnly;
        this.tvSendCodeAgain = tvSendCodeAgain;
        this.tvSendCodeAgainOnly = tvSendCodeAgainOnly;
        this.tvVerifyAnotherWay = tvVerifyAnotherWay;
        this.verticalBar = verticalBar;
    }

    /**
     * Returns the ConstraintLayout that was passed to bind, the top of the bound tree.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * parent is used even when attachToParent is false: inflating against it gives the root layout
     * params from that parent without attaching it. When attachToParent is true, parent must be
     * non-null because addView is then called on it, which appends the root as its last child.
     */
    @NonNull
    public static MfaCodeVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mfa_code_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MfaCodeVerificationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // Lookups run in the order the fields are declared, and a break leaves id at the failing
        // one. For example, if et_enter_code and iv_alert are both absent, the error names
        // et_enter_code, because it is checked sixth and the block exits there.
        missingId: {
            id = R.id.back_button;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.btn_verify_code;
            Button verifyCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeButton == null) {
                break missingId;
            }

            id = R.id.default_title;
            OpenSansTextView defaultTitle = ViewBindings.findChildViewById(rootView, id);
            if (defaultTitle == null) {
                break missingId;
            }

            id = R.id.default_toolbar;
            // Typed as the AppCompat Toolbar, so a platform android.widget.Toolbar under this id
            // would fail this assignment with a ClassCastException.
            Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
            if (defaultToolbar == null) {
                break missingId;
            }

            id = R.id.enter_code_text_layout;
            TextInputLayout enterCodeTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (enterCodeTextLayout == null) {
                break missingId;
            }

            id = R.id.et_enter_code;
            CustomEditText etEnterCode = ViewBindings.findChildViewById(rootView, id);
            if (etEnterCode == null) {
                break missingId;
            }

            id = R.id.flContainer;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.help_button;
            AppCompatImageView helpButton = ViewBindings.findChildViewById(rootView, id);
            if (helpButton == null) {
                break missingId;
            }

            id = R.id.iv_alert;
            ImageView ivAlert = ViewBindings.findChildViewById(rootView, id);
            if (ivAlert == null) {
                break missingId;
            }

            id = R.id.iv_green_check;
            ImageView ivGreenCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivGreenCheck == null) {
                break missingId;
            }

            id = R.id.layout_toolbar_title;
            ConstraintLayout layoutToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbarTitle == null) {
                break missingId;
            }

            id = R.id.llBackBtn;
            LinearLayout llBackBtn = ViewBindings.findChildViewById(rootView, id);
            if (llBackBtn == null) {
                break missingId;
            }

            id = R.id.ll_enter_code;
            ConstraintLayout llEnterCode = ViewBindings.findChildViewById(rootView, id);
            if (llEnterCode == null) {
                break missingId;
            }

            id = R.id.ll_header_title;
            LinearLayout llHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (llHeaderTitle == null) {
                break missingId;
            }

            id = R.id.ll_new_code_sent;
            LinearLayout llNewCodeSent = ViewBindings.findChildViewById(rootView, id);
            if (llNewCodeSent == null) {
                break missingId;
            }

            id = R.id.ll_send_verify_code;
            LinearLayout llSendVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (llSendVerifyCode == null) {
                break missingId;
            }

            id = R.id.tv_alert_info;
            OpenSansTextView tvAlertInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvAlertInfo == null) {
                break missingId;
            }

            id = R.id.tv_description;
            OpenSansTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_new_code;
            // tvNewCode and verticalBar use the plain TextView type, so the layout may use any
            // TextView subclass for them. The other labels must be OpenSansTextView.
            TextView tvNewCode = ViewBindings.findChildViewById(rootView, id);
            if (tvNewCode == null) {
                break missingId;
            }

            id = R.id.tv_request_new_code;
            OpenSansTextView tvRequestNewCode = ViewBindings.findChildViewById(rootView, id);
            if (tvRequestNewCode == null) {
                break missingId;
            }

            id = R.id.tv_request_new_code_only;
            OpenSansTextView tvRequestNewCodeOnly = ViewBindings.findChildViewById(rootView, id);
            if (tvRequestNewCodeOnly == null) {
                break missingId;
            }

            id = R.id.tv_send_code_again;
            OpenSansTextView tvSendCodeAgain = ViewBindings.findChildViewById(rootView, id);
            if (tvSendCodeAgain == null) {
                break missingId;
            }

            id = R.id.tv_send_code_again_only;
            OpenSansTextView tvSendCodeAgainOnly = ViewBindings.findChildViewById(rootView, id);
            if (tvSendCodeAgainOnly == null) {
                break missingId;
            }

            id = R.id.tv_verify_another_way;
            OpenSansTextView tvVerifyAnotherWay = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyAnotherWay == null) {
                break missingId;
            }

            id = R.id.vertical_bar;
            TextView verticalBar = ViewBindings.findChildViewById(rootView, id);
            if (verticalBar == null) {
                break missingId;
            }

            // All twenty-five children exist at this point. The root is cast only now, so its type
            // is checked last.
            return new MfaCodeVerificationBinding((ConstraintLayout) rootView, backButton,
                    verifyCodeButton, defaultTitle, defaultToolbar, enterCodeTextLayout, etEnterCode,
                    flContainer, helpButton, ivAlert, ivGreenCheck, layoutToolbarTitle, llBackBtn,
                    llEnterCode, llHeaderTitle, llNewCodeSent, llSendVerifyCode, tvAlertInfo,
                    tvDescription, tvNewCode, tvRequestNewCode, tvRequestNewCodeOnly,
                    tvSendCodeAgain, tvSendCodeAgainOnly, tvVerifyAnotherWay, verticalBar);
        }
        // Reached only through a break. getResourceName converts id to a package:type/name string,
        // so the message is the fixed prefix followed by that name, for example one ending in
        // id/tv_alert_info.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
