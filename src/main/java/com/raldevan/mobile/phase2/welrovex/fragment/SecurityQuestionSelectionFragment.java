/*
 * Lets the user pick three security questions from spinners and type an answer for each, then
 * passes the selection on for review. onCreateView binds the views and creates a
 * SecurityQuestionPresenter2 from the fragment arguments. It then fills the spinners from the
 * presenter's three lists and hooks up the text fields. Every answer edit and every spinner change
 * goes through onInputChanged, which restyles the fields and passes the three texts to the
 * presenter's showAnswers. The presenter calls back through SecurityCheckView to enable Continue,
 * toggle the progress overlay, refresh the spinners or hand over the chosen list. That list
 * reaches the host activity through QuestionsSelectedListener.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import listener.QuestionsSelectedListener;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.welrovex.model.SelectedSecurityQuestion;
import com.raldevan.mobile.utils.AmountFormatter;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.MultiLineArrayAdapter;
import com.raldevan.mobile.views.OpenSansTextView;

import java.util.ArrayList;
import java.util.List;

import app.ui.base2.BaseWebFragment;

import app.accountsetup.SecurityQuestionPresenter2;

import app.welrovex.view.AnswerEntryView;
import app.welrovex.view.SecurityCheckView;

public class SecurityQuestionSelectionFragment extends BaseWebFragment implements SecurityCheckView {

  @BindView(R.id.txt_question_one)
  OpenSansTextView tvQuestionOne;

  @BindView(R.id.txt_question_two)
  OpenSansTextView tvQuestionTwo;

  @BindView(R.id.txt_question_three)
  OpenSansTextView tvQuestionThree;

  @BindView(R.id.spinner_question_one)
  Spinner spQuestionOne;

  @BindView(R.id.spinner_question_two)
  Spinner spQuestionTwo;

  @BindView(R.id.spinner_question_three)
  Spinner spQuestionThree;

  @BindView(R.id.btn_continue)
  Button btnContinue;

  @BindView(R.id.et_first_question)
  CustomEditText etFirstQuestion;

  @BindView(R.id.et_second_question)
  CustomEditText etSecondQuestion;

  @BindView(R.id.et_third_question)
  CustomEditText etThirdQuestion;

  @BindView(R.id.fl_progress_layout)
  FrameLayout progressBarLayout;

  /**
   * Set in onAttach only when the host activity implements QuestionsSelectedListener; otherwise it
   * stays null.
   */
  private QuestionsSelectedListener listener;

  /**
   * Each spinner has its own adapter, backed by a separate list from the presenter. showSuccess
   * refreshes all three adapters so the spinners reflect changes in those lists.
   */
  private MultiLineArrayAdapter questionOneAdapter;

  private MultiLineArrayAdapter questionTwoAdapter;

  private MultiLineArrayAdapter questionThreeAdapter;

  /**
   * Declared as AnswerEntryView and holds the SecurityQuestionPresenter2 made in onCreateView. It
   * is null after onDestroyView.
   */
  private AnswerEntryView presenter;

  /**
   * Loaded once in onCreate. updateTypefaces chooses between this and semiboldTypeface for each
   * field.
   */
  private Typeface regularTypeface;

  private Typeface semiboldTypeface;

  /**
   * The listeners are held in fields so fixed instances are registered on the edit texts. Each one
   * ignores the Editable and forwards to onInputChanged.
   */
  private CustomEditText.TextChangeListener firstQuestionWatcher = this::onFirstQuestionChanged;

  private CustomEditText.TextChangeListener secondQuestionWatcher = this::onSecondQuestionChanged;

  private CustomEditText.TextChangeListener thirdQuestionWatcher = this::onThirdQuestionChanged;

  /**
   * Common path for every input change: the fields are restyled first, then all three raw answer
   * texts go to the presenter's showAnswers.
   */
  private void onInputChanged() {
    updateTypefaces();
    presenter.showAnswers(etFirstQuestion.getText().toString(), etSecondQuestion.getText().toString(),
            etThirdQuestion.getText().toString());
  }

  /**
   * Called after restoreState in onCreateView, so the lists are read once the presenter has the
   * arguments. Spinner one is filled from getQuestions, spinner two from getAnswers and spinner
   * three from getSelectedAnswers.
   */
  private void setupSpinnerAdapters() {
    questionOneAdapter = new MultiLineArrayAdapter(getContext(), R.layout.layout_security_question_spinner, presenter.getQuestions(),
            R.id.security_questions_drop_down);
    questionTwoAdapter = new MultiLineArrayAdapter(getContext(), R.layout.layout_security_question_spinner, presenter.getAnswers(),
            R.id.security_questions_drop_down);
    questionThreeAdapter = new MultiLineArrayAdapter(getContext(), R.layout.layout_security_question_spinner, presenter.getSelectedAnswers(),
            R.id.security_questions_drop_down);
    questionOneAdapter.setDropDownViewResource(R.layout.item_multiline_spinner_dropdown);
    questionTwoAdapter.setDropDownViewResource(R.layout.item_multiline_spinner_dropdown);
    questionThreeAdapter.setDropDownViewResource(R.layout.item_multiline_spinner_dropdown);
    // Once laid out with an adapter, a Spinner usually reports its initial selection, so
    // spinnerItemSelected also runs without any user action.
    spQuestionOne.setAdapter(questionOneAdapter);
    spQuestionTwo.setAdapter(questionTwoAdapter);
    spQuestionThree.setAdapter(questionThreeAdapter);
  }

  /**
   * Each field gets its own listener, but all three end in onInputChanged, so editing any one
   * field re-sends all three answers.
   */
  private void registerTextWatchers() {
    etFirstQuestion.setTextListener(firstQuestionWatcher);
    etSecondQuestion.setTextListener(secondQuestionWatcher);
    etThirdQuestion.setTextListener(thirdQuestionWatcher);
  }

  private void onFirstQuestionChanged(Editable editable) {
    onInputChanged();
  }

  private void onSecondQuestionChanged(Editable editable) {
    onInputChanged();
  }

  private void onThirdQuestionChanged(Editable editable) {
    onInputChanged();
  }

  public static SecurityQuestionSelectionFragment newInstance(Bundle arguments) {
    SecurityQuestionSelectionFragment fragment = new SecurityQuestionSelectionFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * Turns typed letters into upper case; for example, typing "paris" stores "PARIS". setFilters
   * replaces any filters the field already had, such as a length limit.
   */
  private void applyAllCapsFilters() {
    etFirstQuestion.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    etSecondQuestion.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    etThirdQuestion.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
  }


  /**
   * An empty field uses the regular face and a filled one the semibold face. For example, after
   * typing "A" into the second field, only that field switches to semibold.
   */
  private void updateTypefaces() {
    if (TextUtils.isEmpty(etFirstQuestion.getText().toString())) {
      etFirstQuestion.setTypeface(regularTypeface);

    } else {
      etFirstQuestion.setTypeface(semiboldTypeface);
    }
    if (TextUtils.isEmpty(etSecondQuestion.getText().toString())) {
      etSecondQuestion.setTypeface(regularTypeface);

    } else {
      etSecondQuestion.setTypeface(semiboldTypeface);
    }
    if (TextUtils.isEmpty(etThirdQuestion.getText().toString())) {
      etThirdQuestion.setTypeface(regularTypeface);

    } else {
      etThirdQuestion.setTypeface(semiboldTypeface);
    }
  }

  private void setupQuestionLabels() {
    // Each label is the question number followed by an asterisk in red, built by
    // AmountFormatter.buildColoredPair.
    tvQuestionOne.setText(AmountFormatter.buildColoredPair(getString(R.string.question_1), getString(R.string.asterisk),
            getColorCompat(R.color.colorFireEngineRed)));
    tvQuestionTwo.setText(AmountFormatter.buildColoredPair(getString(R.string.question_2), getString(R.string.asterisk),
            getColorCompat(R.color.colorFireEngineRed)));
    tvQuestionThree.setText(AmountFormatter.buildColoredPair(getString(R.string.question_3), getString(R.string.asterisk),
            getColorCompat(R.color.colorFireEngineRed)));
  }

  /**
   * Writes text supplied by the presenter into the first answer field. showAnswer fills the second
   * field and showHint the third.
   */
  @Override
  public void showQuestion(String question) {
    etFirstQuestion.setText(question);
  }

  @Override
  public void showAnswer(String answer) {
    etSecondQuestion.setText(answer);
  }

  @Override
  public void startProgress() {
    resetHostState();
    progressBarLayout.setVisibility(View.VISIBLE);
  }

  /**
   * activated, clickable and enabled are set together so the Continue button's look and its
   * response to taps stay in step.
   */
  @Override
  public void setSubmitEnabled(boolean activated) {
    btnContinue.setActivated(activated);
    btnContinue.setClickable(activated);
    btnContinue.setEnabled(activated);
  }

  /**
   * Only shows the overlay; unlike startProgress, it does not call resetHostState.
   */
  @Override
  public void onRetry() {
    progressBarLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Wraps the chosen questions in a Bundle under the selected_questions string key and passes it
   * to the host listener. This needs the presenter to supply an ArrayList and the host to
   * implement QuestionsSelectedListener.
   */
  @Override
  public void showQuestionList(List<SelectedSecurityQuestion> selectedSecurityQuestions) {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList(getString(R.string.selected_questions), (ArrayList<? extends Parcelable>) selectedSecurityQuestions);
    listener.verifySecurityQuestions(bundle);
  }

  @Override
  public void showHint(String hint) {
    etThirdQuestion.setText(hint);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof QuestionsSelectedListener) {
      listener = (QuestionsSelectedListener) context;
    }
  }

  /**
   * Hides the keyboard and logs the tap before reading the three selected spinner items and the
   * three answers. getSelectedItem().toString() needs every spinner to have a selected item, which
   * an empty list does not give.
   */
  @OnClick
  void onContinueClick() {
    AmountFormatter.hideKeyboard(getActivity());
    AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_security_questions),
            getString(R.string.sub_sub_category_security_question_continue), getString(R.string.empty));
    presenter.submitAnswers(spQuestionOne.getSelectedItem().toString(), spQuestionTwo.getSelectedItem().toString(),
            spQuestionThree.getSelectedItem().toString(), etFirstQuestion.getText().toString(), etSecondQuestion.getText().toString(),
            etThirdQuestion.getText().toString());
  }

  /**
   * The typefaces come through FontManager's cache here, before onCreateView uses them in
   * updateTypefaces.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    regularTypeface = FontManager.getInstance().getCachedTypeface(getContext(), "fonts/OpenSans-Regular.ttf");
    semiboldTypeface = FontManager.getInstance().getCachedTypeface(getContext(), "fonts/OpenSans-Semibold.ttf");
  }

  /**
   * The steps run in order: views are bound before the presenter exists, restoreState runs before
   * setupSpinnerAdapters reads the presenter's lists, and updateTypefaces finally styles whatever
   * text the fields hold.
   */
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_security_question_selection, container, false);
    bindViews(view);
    presenter = new SecurityQuestionPresenter2(getApp(), this);
    presenter.restoreState(getArguments());
    setupSpinnerAdapters();
    setupQuestionLabels();
    applyAllCapsFilters();
    registerTextWatchers();
    updateTypefaces();
    return view;
  }

  @Override
  public void onDestroyView() {
    // The presenter receives onRefresh2 before its reference is dropped. The next onCreateView
    // builds a fresh one.
    presenter.onRefresh2();
    presenter = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // saveState receives the same arguments bundle that restoreState read in onCreateView.
    presenter.saveState(getArguments());
    showStep(R.string.ua_security_questions);
    showAlertDialog(getString(R.string.category), getString(R.string.sub_category_security_question), getString(R.string.empty),
            getString(R.string.empty), getString(R.string.page_name_security_question));
  }

  /**
   * The spinner's id selects the analytics label and the slot number, 1 to 3, passed with the
   * position to setAnswerPosition. For example, picking item 4 in the second spinner calls
   * setAnswerPosition(4, 2). Any other id skips the switch and only reaches onInputChanged.
   */
  @OnItemSelected
  public void spinnerItemSelected(Spinner spinner, int position) {
    switch (spinner.getId()) {
    case R.id.spinner_question_one:
      AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_security_questions),
              getString(R.string.sub_sub_category_question_one), getString(R.string.empty));
      presenter.setAnswerPosition(position, 1);
      break;
    case R.id.spinner_question_two:
      AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_security_questions),
              getString(R.string.sub_sub_category_question_two), getString(R.string.empty));
      presenter.setAnswerPosition(position, 2);
      break;
    case R.id.spinner_question_three:
      AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_security_questions),
              getString(R.string.sub_sub_category_question_three), getString(R.string.empty));
      presenter.setAnswerPosition(position, 3);
      break;
    }
    // Runs after every selection, so the presenter receives the current answer texts after each
    // question change as well as after each edit.
    onInputChanged();
  }

  @Override
  public void hideProgressBar() {
    progressBarLayout.setVisibility(View.GONE);
  }

  @Override
  public void showSuccess() {
    // Only notifies the three spinner adapters; nothing else on screen changes.
    questionOneAdapter.notifyDataSetChanged();
    questionTwoAdapter.notifyDataSetChanged();
    questionThreeAdapter.notifyDataSetChanged();
  }
}
