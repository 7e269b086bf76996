/*
 * Shows the security questions and answers chosen earlier so the user can review them, and reports
 * the outcome of submitting them in prompt dialogs. onCreateView inflates the layout, binds the
 * views and creates a SecuritySetupPresenter with this fragment as its view. onViewCreated then
 * passes the fragment arguments to the presenter's restoreState. The presenter calls back through
 * the SecurityQuestionView methods to fill the text views, toggle the progress overlay and show
 * dialogs. The submit button hands control to the presenter's showResult. The presenter field is
 * set in onCreateView and cleared in onDestroyView, so clicks and callbacks are expected between
 * those two calls.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.welrovex.model.SelectedSecurityQuestion;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.views.OpenSansTextView;

import app.accountsetup.SecuritySetupPresenter;

import app.ui.base2.BaseWebFragment;

import app.welrovex.view.ResultView;
import app.welrovex.view.SecurityQuestionView;

public class SecurityQuestionReviewFragment extends BaseWebFragment implements SecurityQuestionView {

    @BindView(R.id.txt_question_one)
    OpenSansTextView txtQuestionOne;

    @BindView(R.id.txt_question_two)
    OpenSansTextView txtQuestionTwo;

    @BindView(R.id.txt_question_three)
    OpenSansTextView txtQuestionThree;

    @BindView(R.id.txt_answer_two)
    OpenSansTextView txtAnswerTwo;

    @BindView(R.id.txt_answer_three)
    OpenSansTextView txtAnswerThree;

    @BindView(R.id.txt_answer_one)
    OpenSansTextView txtAnswerOne;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.fl_progress_layout)
    FrameLayout progressBarLayout;

    /**
     * Declared as ResultView but holds the SecuritySetupPresenter made in onCreateView. It is null
     * before that call and after onDestroyView.
     */
    private ResultView presenter;

    /**
     * The bundle is stored as the fragment's arguments, which the framework keeps across
     * recreation. It is later handed to the presenter's restoreState in onViewCreated.
     */
    public static SecurityQuestionReviewFragment newInstance(Bundle arguments) {
        SecurityQuestionReviewFragment securityQuestionReviewFragment = new SecurityQuestionReviewFragment();
        securityQuestionReviewFragment.setArguments(arguments);
        return securityQuestionReviewFragment;
    }

    /**
     * Shows a confirmation prompt with the success message, a Done button and no second button.
     * Confirming logs the analytics action, then closes the host activity with RESULT_OK.
     */
    @Override
    public void showLoading() {
        DialogUtil.INSTANCE.showPromptDialog(getActivity(),
                getString(R.string.title_confirmation),
                getString(R.string.security_question_success_message),
                getString(R.string.done),
                null,
                new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_Security_Questions_Setup_Confirmation),
                                getString(R.string.sub_subcategory_clicked_ok), getString(R.string.empty));
                        // setResult comes before finish so the result code is already set when the
                        // activity closes and reaches the caller.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * resetHostState runs first, then the full-screen progress overlay is shown. hideProgressBar
     * hides it again.
     */
    @Override
    public void startProgress() {
        resetHostState();
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the maximum-attempt failure message with an OK button. Confirming finishes the
     * activity with RESULT_OK, the same code the success dialog returns, so the caller cannot tell
     * the two outcomes apart by result code.
     */
    @Override
    public void hideLoading() {
        DialogUtil.INSTANCE.showPromptDialog(getActivity(),
                getString(R.string.empty),
                getString(R.string.security_question_maximum_attempt_failure_message),
                getString(R.string.ok),
                null,
                new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Writes the first selected question and its answer into the txt_question_one and
     * txt_answer_one views.
     */
    @Override
    public void selectFirstQuestion(SelectedSecurityQuestion selectedSecurityQuestion) {
        txtAnswerOne.setText(selectedSecurityQuestion.getAnswer());
        txtQuestionOne.setText(selectedSecurityQuestion.getQuestion());
    }

    /**
     * This selection goes into the txt_question_three and txt_answer_three views, while
     * selectThirdQuestion fills the txt_*_two views. Where each appears on screen therefore
     * depends on where the layout places those ids.
     */
    @Override
    public void selectSecondQuestion(SelectedSecurityQuestion selectedSecurityQuestion) {
        txtAnswerThree.setText(selectedSecurityQuestion.getAnswer());
        txtQuestionThree.setText(selectedSecurityQuestion.getQuestion());
    }

    /**
     * Shows the generic failure message. Both dialog actions are empty, so dismissing it leaves
     * the user on this screen with the activity still open.
     */
    @Override
    public void submitQuestions() {
        DialogUtil.INSTANCE.showPromptDialog(getActivity(),
                getString(R.string.empty),
                getString(R.string.security_question_failure_message),
                getString(R.string.ok),
                null,
                new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void selectThirdQuestion(SelectedSecurityQuestion selectedSecurityQuestion) {
        txtAnswerTwo.setText(selectedSecurityQuestion.getAnswer());
        txtQuestionTwo.setText(selectedSecurityQuestion.getQuestion());
    }

    /**
     * Same empty-action prompt as submitQuestions, but with the update-failure message.
     */
    @Override
    public void showError() {
        DialogUtil.INSTANCE.showPromptDialog(getActivity(),
                getString(R.string.empty),
                getString(R.string.security_question_update_failure_message),
                getString(R.string.ok),
                null,
                new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Views are bound before the presenter is created, so the fields are set by the time the
     * presenter calls back. The presenter gets this fragment as its view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_question_review, container, false);
        bindViews(view);
        presenter = new SecuritySetupPresenter(getApp(), this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter gets onRefresh2 before its reference is dropped. A new one is made in the
        // next onCreateView.
        presenter.onRefresh2();
        presenter = null;
        super.onDestroyView();
    }

    /**
     * The binding class attaches this to btn_submit through a debounced click listener. The method
     * only delegates to the presenter's showResult.
     */
    @OnClick
    void onSubmitClick() {
        presenter.showResult();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // restoreState runs once the view exists, so any callback it triggers, such as filling the
        // text views or showing the overlay, finds bound targets.
        presenter.restoreState(getArguments());
    }

    @Override
    public void hideProgressBar() {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        progressBarLayout.setVisibility(View.GONE);
    }
}
