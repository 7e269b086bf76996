/*
 * Shows a security question and collects an answer and a yes/no remember-device choice, passing
 * them to a SecurityQuestionPresenter held as a ScreenStateView. onCreateView binds the views,
 * creates the presenter, restores it from the arguments and calls showTitle(0) before returning.
 * Text edits, the continue button and the radio clicks go to the presenter. The presenter calls
 * back through the QuestionView methods to toggle the continue button, recolour the radio options,
 * show the progress overlay, count failed answers and finish the activity with RESULT_OK.
 * Permission results are forwarded to the presenter, and onDestroyView calls onRefresh2 before
 * dropping it.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.SupportUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

import app.accountsetup.SecurityQuestionPresenter;

import app.ui.base2.BaseWebFragment;

import app.welrovex.view.ScreenStateView;
import app.welrovex.view.QuestionView;

public class SecurityQuestionAuthenticationFragment extends BaseWebFragment
        implements QuestionView {
    @BindView(R.id.et_answer)
    CustomEditText etAnswer;

    @BindView(R.id.txt_security_question)
    OpenSansTextView txtSecurityQuestion;

    @BindView(R.id.txt_remember_device_header)
    OpenSansTextView tvRememberDeviceHeader;

    @BindView(R.id.txt_remember_device)
    OpenSansTextView tvRemeberDevice;

    @BindView(R.id.rg_remember_device)
    RadioGroup rgTextRemeberDevice;

    @BindView(R.id.rb_yes)
    RadioButton rbYes;

    @BindView(R.id.rb_no)
    RadioButton rbNo;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    @BindView(R.id.fl_progress_layout)
    FrameLayout progressBarLayout;

    /**
     * Incremented in submitAnswers before the value is handed to the presenter, and reset to 0 by
     * showRetry.
     */
    private int failedAttempts;
    private ScreenStateView presenter;

    public static SecurityQuestionAuthenticationFragment newInstance(@NonNull final Bundle bundle) {
        final SecurityQuestionAuthenticationFragment fragment = new SecurityQuestionAuthenticationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True makes continue enabled, activated and clickable; false turns all three off together.
     */
    @Override
    public void setLoading(final boolean shouldActivate) {
        btnContinue.setEnabled(shouldActivate);
        btnContinue.setActivated(shouldActivate);
        btnContinue.setClickable(shouldActivate);
    }

    @Override
    public void showQuestions() {
        // Greys the yes option and turns the no option black; showEmptyState applies the reverse
        // colours.
        rbYes.setTextColor(ContextCompat.getColor(getContext(), R.color.button_disable_background_color));
        rbNo.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    @Override
    public void showEmptyState() {
        rbNo.setTextColor(ContextCompat.getColor(getContext(),R.color.button_disable_background_color));
        rbYes.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    @Override
    public void showLoading() {
        startActivity(AppUtils.buildDialIntent(SupportUtils.getCustomerServiceTelUri()));
    }

    @Override
    public void showAnswerError(String passwordError) {
        // The error text replaces the question text in the same view.
        txtSecurityQuestion.setText(passwordError);
    }

    @Override
    public void hideLoading() {
        hideProgressIndicator();
    }

    @Override
    public void showError() {
        // Delegates the call-permission request to the base fragment.
        super.requestCallPermission();
    }

    @Override
    public void startProgress() {
        resetHostState();
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearAnswers() {
        tvRememberDeviceHeader.setVisibility(View.GONE);
        tvRemeberDevice.setVisibility(View.GONE);
        rgTextRemeberDevice.setVisibility(View.GONE);
    }

    @Override
    public void submitAnswers() {
        // Pre-increment means the first failure passes 1 and the second passes 2. Clearing the
        // answer afterwards fires the text watcher, so presenter.showTitleText also receives "".
        presenter.showError(++failedAttempts);
        etAnswer.setText(getString(R.string.empty));
        showSnackBar(getString(R.string.validate_answer_failure_message));
    }

    @OnTextChanged(R.id.et_answer)
    void onTextChanged() {
        // Runs on every edit, including programmatic clears such as the one in submitAnswers.
        presenter.showTitleText(etAnswer.getText().toString());
    }

    @OnClick(R.id.btn_continue)
    void onContinueClick() {
        presenter.showText(etAnswer.getText().toString());
    }

    @OnClick({R.id.rb_yes, R.id.rb_no})
    void onRadioButtonClicked(final RadioButton radioButton) {
        // The clicked button's id is what tells the presenter yes from no.
        presenter.showMessageRes(radioButton.getId());
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_security_question_authentication, container, false);
        bindViews(view);
        presenter = new SecurityQuestionPresenter(getApp(), this);
        // restoreState must precede showTitle(0) so the presenter has its arguments before it
        // first updates the view.
        presenter.restoreState(getArguments());
        presenter.showTitle(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.onRefresh2();
        presenter = null;
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // The results go straight to the presenter; super is not called.
        presenter.onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void navigateNext() {
        // The presenter gets whether yes is checked before the activity finishes with RESULT_OK
        // and its own starting intent.
        presenter.setLoading(rbYes.isChecked());
        Intent returnIntent = getActivity().getIntent() ;
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void hideProgressBar() {
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {
        // After a reset, the next failed answer reports 1 again.
        failedAttempts = 0;
    }

    @Override
    public void showChallenge(final DialogUtil.OnLinkListener listener) {
        // Fetched once and used both in the formatted message and as the dialog's link text.
        final String customerServicePhone = SupportUtils.getCustomerServicePhone();
        DialogUtil.showDialogWithLinks(getActivity(), getString(R.string.title_confirmation),
                getString(R.string.security_question_failure_welrovex, customerServicePhone), customerServicePhone, getString(R.string.done), listener);
    }
}
