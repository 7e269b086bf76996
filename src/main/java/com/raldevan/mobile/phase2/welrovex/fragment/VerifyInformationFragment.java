/*
 * Shows a read-only summary of an account setup (username, name, masked email, a dot-masked
 * password with an eye toggle, and three security question and answer pairs) and sends outcomes
 * back to the host activity. In onCreateView it binds views with ButterKnife and builds a
 * SetupAccountPresenter with this fragment as its SecurityReviewView. On view creation it records
 * an analytics state and hands the fragment arguments to that presenter. The SecurityReviewView
 * methods fill the bound text views, add an AccountConfirmationFragment, or pass an error type to
 * the host through BundleCallback. onDestroyView unbinds the views before calling
 * presenter.onRefresh2.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import callbacks2.BundleCallback;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.BaseFragment;
import com.raldevan.mobile.phase2.welrovex.model.SelectedSecurityQuestion;
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.AccountConfirmationFragment;
import com.raldevan.mobile.utils.AnalyticsTracker;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.UiExtensionsKt;
import com.raldevan.mobile.utils.FragmentHelper;
import com.raldevan.mobile.views.OpenSansTextView;

import app.accountsetup.SetupAccountPresenter;

import retrofit2.Response;

import app.setup.AccountSetupError;

import app.welrovex.view.ExtrasView;
import app.welrovex.view.SecurityReviewView;

public class VerifyInformationFragment extends BaseFragment implements SecurityReviewView {
    @BindView(R.id.txt_question_one) OpenSansTextView txtQuestionOne;
    @BindView(R.id.txt_question_two) OpenSansTextView txtQuestionTwo;
    @BindView(R.id.txt_name) OpenSansTextView txtName;
    @BindView(R.id.txt_email) OpenSansTextView txtEmail;
    @BindView(R.id.txt_question_three) OpenSansTextView txtQuestionThree;
    @BindView(R.id.txt_username) OpenSansTextView txtUsername;
    @BindView(R.id.textInputLayout_password) OpenSansTextView etPassword;
    @BindView(R.id.txt_answer_one) OpenSansTextView txtAnswerOne;
    @BindView(R.id.txt_answer_two) OpenSansTextView txtAnswerTwo;
    @BindView(R.id.txt_answer_three) OpenSansTextView txtAnswerThree;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.fl_progress_layout) FrameLayout progressBarLayout;
    @BindView(R.id.eye_icon) ImageView eyeIcon;
    /**
     * Built in showSummary by appending one password_dots string per password character; shown
     * whenever the password is hidden.
     */
    String maskedPassword = "";
    /**
     * Plain password kept so the eye toggle can reveal it; empty until showSummary runs.
     */
    String password = "";
    /**
     * Host activity, set by the cast in onAttach; it receives the error bundle from
     * openErrorScreen.
     */
    private BundleCallback listener;
    /**
     * False while the dots are displayed and true while the plain password is shown, so the first
     * tap on the eye reveals the password.
     */
    private boolean passwordMasked = false;
    /**
     * Holds the SetupAccountPresenter created in onCreateView and is null until then;
     * onViewCreated, onDestroyView and the submit tap all use it.
     */
    private ExtrasView presenter;
    /**
     * Returned by ButterKnife.bind; unbinding nulls the bound view fields and removes their click
     * listeners.
     */
    private Unbinder unbinder;

    /**
     * Stores the bundle as the fragment arguments, which onViewCreated later passes to the
     * presenter's restoreState.
     */
    public static VerifyInformationFragment newInstance(Bundle bundle) {
        VerifyInformationFragment fragment = new VerifyInformationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement BundleCallback; any other context makes this cast throw
        // ClassCastException.
        this.listener = (BundleCallback) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_information, container, false);
        // Binding fills the view fields that the SecurityReviewView methods write into.
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is made for each created view, with this fragment passed as its view.
        presenter = new SetupAccountPresenter(getApp(), this);
        return view;
    }

    @Override
    public void showSummary(String username, String password, String name, String email) {
        txtUsername.setText(username);
        txtName.setText(name);
        // Kept unmasked so onEyeIconToggle can reveal it.
        this.password = password;
        //Loop to mask the password
        for (int i = 0; i < password.length(); i++) {
            // For example, a 6-character password appends six copies of the dots string.
            maskedPassword = maskedPassword.concat(getString(R.string.password_dots));
        }
        etPassword.setText(maskedPassword);
        // A null email shows empty text and is never passed to maskEmail.
        txtEmail.setText(email != null ? UiExtensionsKt.maskEmail(email) : "");
    }

    @Override
    public void selectFirstQuestion(SelectedSecurityQuestion selectedSecurityQuestion) {
        txtAnswerOne.setText(selectedSecurityQuestion.getAnswer());
        txtQuestionOne.setText(selectedSecurityQuestion.getQuestion());
    }

    @Override
    public void selectSecondQuestion(SelectedSecurityQuestion selectedSecurityQuestion) {
        txtAnswerThree.setText(selectedSecurityQuestion.getAnswer());
        txtQuestionThree.setText(selectedSecurityQuestion.getQuestion());
    }

    @Override
    public void selectThirdQuestion(SelectedSecurityQuestion selectedSecurityQuestion) {
        txtAnswerTwo.setText(selectedSecurityQuestion.getAnswer());
        txtQuestionTwo.setText(selectedSecurityQuestion.getQuestion());
    }

    @Override
    public void onDestroyView() {
        // Null only if onCreateView never bound the views; after unbinding, every bound view field
        // is null and must not be touched.
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.onRefresh2();
        super.onDestroyView();
    }

    /**
     * The binding class attaches this to the eye_icon view. Each tap swaps the eye drawable and
     * switches the text between the dots and the plain password, then flips passwordMasked.
     */
    @OnClick void onEyeIconToggle() {
        if (passwordMasked) {
            eyeIcon.setImageResource(R.drawable.ic_eye_closed);
            etPassword.setText(maskedPassword);
        } else {
            eyeIcon.setImageResource(R.drawable.ic_eye_open);
            etPassword.setText(password);
        }
        passwordMasked = !passwordMasked;
    }

    /**
     * The binding class attaches this to btn_submit; the tap is only forwarded to the presenter.
     */
    @OnClick void onSubmitClick() {
        presenter.showEmptyState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records the review screen's analytics state before the presenter receives the arguments.
        showReviewAccountSetupDialog();
        // getArguments returns the bundle given to newInstance, or null if the fragment was
        // created without arguments.
        presenter.restoreState(getArguments());
    }

    /**
     * showEdit and submitReview both end in openErrorScreen and differ only in the
     * AccountSetupError they send.
     */
    @Override
    public void showEdit() {
        openErrorScreen(AccountSetupError.UnableToVerifyInformation);
    }

    /**
     * Wraps the error under the key setup_account_access_error_type for the host; if listener is
     * null, nothing is sent.
     */
    private void openErrorScreen(AccountSetupError accountSetupError) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("setup_account_access_error_type", accountSetupError);
            listener.onBundleReady(bundle);
        }
    }

    @Override
    public void submitReview() {
        openErrorScreen(AccountSetupError.AccountAlreadySetup);
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Skipped when the fragment has no activity. Otherwise the host must be an
        // AppCompatActivity with an fl_container view. Allowing state loss lets the add proceed
        // even after the activity has saved its state.
        if (getActivity() != null) {
            FragmentHelper.addFragmentAllowingStateLoss((AppCompatActivity) getActivity(), R.id.fl_container, AccountConfirmationFragment.newInstance(bundle));
        }
    }

    @Override
    public void onErrorResponse(Response response) {
    }

    @Override
    public void showConfirm() {
        // Records the account registration error page under the shared category, with empty lower
        // subcategories.
        trackPage(getString(R.string.category), getString(R.string.sub_category_account_registration_error),
                getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_account_registration_error));
    }

    /**
     * Only sends an analytics state for the review account setup screen; nothing is displayed.
     */
    private void showReviewAccountSetupDialog() {
        AnalyticsTracker.trackState(getContext(), getString(R.string.sub_category_review_account_setup), getString(R.string.empty),
                getString(R.string.empty), getString(R.string.sub_category_review_account_setup));
    }
}
