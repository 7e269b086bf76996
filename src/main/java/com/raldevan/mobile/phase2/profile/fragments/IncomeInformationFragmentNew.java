/*
 * Screen for viewing and updating the income and income frequency of the selected settings card.
 * onViewCreated builds one tappable row per frequency from a string array. It then asks the
 * IncomeInformationPresenter to fetch the income for a card that carries only the selected card's
 * id. The presenter answers through IncomeView callbacks that fill the amount, header and
 * frequency and that show or hide the frequency list. Text edits and frequency changes send the
 * comma-free amount, the shown frequency text and selectedIncomeTypeIndex to validateIncome. The
 * save button sends the amount and index to updateIncomeValue, and the showIncomeError callback
 * builds and submits the save request. incomeFrequencies and selectedIncomeTypeIndex are shared by
 * all these paths.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import app.ui.base2.BaseWebFragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.settings.request.IncomeInformationRequest;
import com.raldevan.mobile.api.models.phase2.settings.response.IncomeInformationResponse;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DecimalKeyListener;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

import app.bank.ui.IncomeView;

import java.util.Arrays;

import app.logging.DebugLogger;

import app.bank.presenter.IncomeInformationPresenter;

import tracing.ClickTracer;

public class IncomeInformationFragmentNew extends BaseWebFragment implements IncomeView {
  private static final String TAG = IncomeInformationFragmentNew.class.getSimpleName();
  /**
   * Null until populateIncomeTypes runs; array positions equal the option rows' tags and the
   * values of selectedIncomeTypeIndex.
   */
  private String[] incomeFrequencies;
  @BindView(R.id.income_type_option_ll) LinearLayout llIncomeType;
  @BindView(R.id.income_text) CustomEditText etIncome;
  @BindView(R.id.btn_save) Button btnSave;
  @BindView(R.id.header_text) OpenSansTextView tvHeader;
  @BindView(R.id.income_type_text) OpenSansTextView tvIncomeType;
  @BindView(R.id.main_layout) RelativeLayout mainLayout;
  @BindView(R.id.fl_progress_layout) FrameLayout progressBar;
  @BindView(R.id.scroll_view) ScrollView scrollView;

  private IncomeInformationPresenter presenter;
  /**
   * -1 means no frequency chosen; it is passed to the presenter as-is in that case.
   */
  private int selectedIncomeTypeIndex = -1;

  private void populateIncomeTypes() {
    // Clearing first means a repeated call does not append duplicate rows, and child indexes start
    // at 0.
    llIncomeType.removeAllViews();
    incomeFrequencies = getResources().getStringArray(R.array.income_frequency_array);
    for (String name : incomeFrequencies) {

      View v =
          LayoutInflater.from(getActivity())
              .inflate(R.layout.layout_income_information_type, null);
      OpenSansTextView optionText = v.findViewById(R.id.income_options_text);

      optionText.setText(name);
      llIncomeType.addView(v);
      // The tag is read after addView, so it is the row's position, which equals its array index;
      // e.g. the third frequency gets tag 2.
      v.setTag(llIncomeType.indexOfChild(v));
      v.setOnClickListener(incomeTypeClickListener);
    }
  }

  private void loadIncome() {
    startProgress();
    presenter.fetchIncome(getActivity().getApplication(), getCurrentCard());
  }

  private void setupIncomeFocusListener() {
    etIncome.setOnFocusChangeListener((view, hasFocus) -> onIncomeFocusChanged(view, hasFocus));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here and also in onViewCreated, because onDestroyView nulls it while the fragment
    // itself may survive.
    presenter = new IncomeInformationPresenter(getActivity().getApplication(), this);
  }

  private Card getCurrentCard() {
    Card selectedCard = CardUtils.getSelectedSettingCard();
    // The request card carries only the id copied from the selected settings card; the selected
    // card must be non-null.
    Card card = new Card();
    card.setCardId(selectedCard.getCardId());
    return card;
  }

  public static IncomeInformationFragmentNew newInstance() {
    return new IncomeInformationFragmentNew();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_income_information_new, container, false);
    bindViews(view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (presenter == null) {
      presenter = new IncomeInformationPresenter(getActivity().getApplication(), this);
    }
    populateIncomeTypes();
    // Copy and cut are disabled on the income field.
    etIncome.disableCopyAndCut();
    loadIncome();
    trackScreen(
        getString(R.string.sub_sub_subcategory_empty), getString(R.string.page_name_income));
    showStep(R.string.ua_screen_income_information);
    setNumericKeyListener();
    setupIncomeFocusListener();
  }

  /**
   * The response goes back to the presenter, which decides what amount, header and frequency the
   * view shows.
   */
  private void applyIncomeResponse(IncomeInformationResponse incomeInformationResponse) {
    presenter.showIncomeDetails(incomeInformationResponse);
    presenter.showIncomeType(incomeInformationResponse);
  }

  private void setNumericKeyListener() {
    etIncome.setKeyListener(new DecimalKeyListener());
  }

  /**
   * Built as a field initializer, so it already exists when populateIncomeTypes attaches it to
   * every row.
   */
  View.OnClickListener incomeTypeClickListener =
      v -> {
        // ClickTracer.onClickEnter and ClickTracer.onClickExit bracket the handler, and finally makes onClickExit run even if the selection
        // throws.
        ClickTracer.onClickEnter(v);
        try {
          onIncomeTypeSelected(v);
        } finally {
          ClickTracer.onClickExit();
        }
      };

  private void scrollToIncomeTypes() {
    int x = getResources().getInteger(R.integer.zero);
    // Scrolling to the bottom brings the opened frequency list into view.
    int y = scrollView.getBottom();
    scrollView.scrollTo(x, y);
  }

  private void onIncomeFocusChanged(View view, boolean hasfocus) {
    if (isViewAttached()) {
      String income = null;
      // On focus the commas are stripped for editing, e.g. "12,345.60" becomes "12345.60" before
      // formatting. Passing 8, the value of View.GONE, closes the frequency list.
      if (hasfocus) {
        income =
            AppUtils.formatWithPattern(
                etIncome.getText().toString().replace(",", ""), "######.00");
        setIncomeStep(8);
      } else {
        // On losing focus the amount is reformatted with grouping commas.
        income = AppUtils.formatWithPattern(etIncome.getText().toString(), "###,###.00");
      }
      etIncome.setText(income);
      // Puts the cursor after the text that setText just replaced.
      etIncome.setSelection(etIncome.getText().length());
    }
  }

  @SuppressLint("all")
  public void setIncomeText(String income) {
    etIncome.setText(AppUtils.formatWithPattern(income, "###,###.00"));
    etIncome.setSelection(etIncome.getText().toString().trim().length());
  }

  private void onIncomeTypeSelected(View view) {
    // The tag is the boxed index set in populateIncomeTypes; it is unboxed here and used to index
    // incomeFrequencies.
    selectedIncomeTypeIndex = (int) view.getTag();
    setIncomeType(incomeFrequencies[selectedIncomeTypeIndex]);
    updateIncomeTypeVisibility();
    // The list is hidden here whatever the presenter chose in updateIncomeTypeVisibility.
    // setIncomeType above also validates, so one selection calls validateIncome twice.
    llIncomeType.setVisibility(View.GONE);
    notifyIncomeChanged();
  }

  /**
   * Reports the screen under the settings and income categories plus the given sub-category and
   * page name.
   */
  private void trackScreen(String subSubCategory, String pageName) {
    showAlertDialog(
        getApp().getString(R.string.category),
        getApp().getString(R.string.sub_category_settings),
        getApp().getString(R.string.sub_subcategory_income),
        subSubCategory,
        pageName);
  }

  private void notifyIncomeChanged() {
    // Commas are removed so the presenter gets a plain number, e.g. "1,250.00" becomes "1250.00".
    presenter.validateIncome(
        etIncome.getText().toString().trim().replace(",", ""),
        tvIncomeType.getText().toString(),
        selectedIncomeTypeIndex);
  }

  @Override
  public void setIncomeFrequency(int visibility) {
    tvIncomeType.setCompoundDrawablesWithIntrinsicBounds(
        getResources().getInteger(R.integer.zero),
        getResources().getInteger(R.integer.zero),
        R.drawable.ic_arrow_up,
        getResources().getInteger(R.integer.zero));
    // Posted, so the scroll runs after the list is made visible and laid out.
    scrollView.post(() -> scrollToIncomeTypes());
    llIncomeType.setVisibility(visibility);
  }

  public void updateIncomeTypeVisibility() {
    presenter.setViewVisibility(llIncomeType.getVisibility());
  }

  @Override
  public void showIncomeSource(String source) {
    // indexOf gives -1 when the source is not in the array, which resets the selection to none.
    selectedIncomeTypeIndex = Arrays.asList(incomeFrequencies).indexOf(source);
  }

  @Override
  public void clearIncome() {
    // Both actions are empty, so the prompt only informs and dismisses.
    DialogUtil.INSTANCE.showPromptDialog(
        getActivity(),
        getString(R.string.title_income_information),
        getString(R.string.income_info_error_message),
        getString(R.string.ok),
        getString(R.string.empty),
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
  public void showIncomeInfo(IncomeInformationResponse incomeInformationResponse) {
    DebugLogger.logDebug(TAG, "IncomeInformationResponse " + incomeInformationResponse);
    hideProgressBar();
    applyIncomeResponse(incomeInformationResponse);
  }

  @Override
  public void showIncomeEmpty() {
    hideProgressBar();
    // An empty income result is shown as the no-internet error.
    showNoInternetError();
  }

  @Override
  public void resetIncome() {
    setHeader(getString(R.string.income_information_no_income_header_msg));
  }

  @Override
  public void onDestroyView() {
    // onRefresh2 runs before release; onViewCreated creates a new presenter if the view returns.
    if (presenter != null) {
      presenter.onRefresh2();
      presenter = null;
    }
    super.onDestroyView();
  }

  @Override
  public void setIncomeLimit(double incomeAmount) {
    trackScreen(
        getString(R.string.sub_sub_subcategory_out_of_date),
        getString(R.string.page_name_income_out_of_date));
    showStep(R.string.ua_screen_income_information_out_of_date);
    String outOfdate = getString(R.string.income_information_out_of_date_header_msg);
    // String.valueOf gives e.g. "52000.0", which setIncomeText reformats as a grouped amount with
    // two decimals.
    setIncomeText(String.valueOf(incomeAmount));
    setHeader(outOfdate);
  }

  @Override
  public void setIncomeAmount(double incomeAmount) {
    String amountMsg = getString(R.string.income_information_confirm_income_header_msg);
    setIncomeText(String.valueOf(incomeAmount));
    setHeader(amountMsg);
  }

  public void setHeader(String message) {
    tvHeader.setText(message);
  }

  @Override
  public void showIncomeLoading() {
    trackScreen(
        getString(R.string.sub_sub_subcategory_confirmation),
        getString(R.string.page_name_income_confirmation));
    showStep(R.string.ua_screen_income_information_confirmation);
    // Shown after the income is updated; OK navigates back from this screen.
    DialogUtil.INSTANCE.showPromptDialog(
        this.getActivity(),
        getString(R.string.confirmation_income_information),
        getString(R.string.dialog_desc_update_income_information_confirmation),
        getString(R.string.ok),
        null,
        new DialogUtil.OnDialogActionListener() {
          @Override
          public void onConfirm() {
            getActivity().onBackPressed();
          }

          @Override
          public void onCancel() {
            // no implementation required
          }
        });
  }

  @Override
  public void hideIncomeLoading() {
    // Re-enables the save button that submitIncome disables.
    btnSave.setEnabled(true);
    btnSave.setActivated(true);
  }

  public void setIncomeType(String incomeType) {
    tvIncomeType.setText(incomeType);
    // The presenter receives the current selectedIncomeTypeIndex, not an index derived from
    // incomeType.
    presenter.showErrorMessage(selectedIncomeTypeIndex, incomeType);
    notifyIncomeChanged();
  }

  @Override
  public void setIncomeType(int incomeTypeIndex) {
    // incomeTypeIndex must be a valid index into incomeFrequencies, which is filled in
    // onViewCreated.
    setIncomeType(incomeFrequencies[incomeTypeIndex]);
  }

  @OnTextChanged
  public void onIncomeTextChanged() {
    notifyIncomeChanged();
  }

  @Override
  public void showIncomeSaved() {
    hideProgressBar();
    resetIncome();
    // After saving, the frequency text shows the hyphen string, and setIncomeType validates again
    // with it.
    setIncomeType(getString(R.string.hyphen_symbol));
  }

  @OnClick(R.id.income_type_text)
  public void onIncomeTypeTextClicked() {
    AnalyticsHelper.trackAction(
        getContext(),
        getString(R.string.sub_category_income_info),
        getString(R.string.sub_subcategory_income_select_frequency),
        getString(R.string.empty));
    // Clearing focus fires the focus listener, so the amount is reformatted with commas before the
    // list toggles.
    etIncome.clearFocus();
    updateIncomeTypeVisibility();
  }

  @Override
  public void showIncomeError(String income, int incomeFrequency) {
    startProgress();
    String cardId = getCurrentCard().getCardId();
    IncomeInformationRequest incomeInformationRequest = new IncomeInformationRequest();
    incomeInformationRequest.setCardId(cardId);
    // The amount string must parse as a double, or Double.valueOf throws NumberFormatException.
    incomeInformationRequest.setIncome(Double.valueOf(income));
    incomeInformationRequest.setIncomeType(incomeFrequency);
    // The interaction id is derived from the same card id sent in the request.
    incomeInformationRequest.setInteractionId(OfferUtils.getInteractionId(cardId));
    incomeInformationRequest.setMobileOsVersion(CommonUtils.getAndroidVersion());
    incomeInformationRequest.setAppVersion(CommonUtils.getVersionWithCode(getApp()));
    presenter.saveIncomeInformation(getActivity().getApplication(), incomeInformationRequest);
  }

  @Override
  public void submitIncome() {
    // Disabled together with the activated state until hideIncomeLoading restores them.
    btnSave.setEnabled(false);
    btnSave.setActivated(false);
  }

  @OnClick(R.id.btn_save)
  public void onSubmitButtonClick() {
    AnalyticsHelper.trackAction(
        getContext(),
        getString(R.string.sub_category_income_info),
        getString(R.string.sub_subcategory_income_info_clicked_submit),
        getString(R.string.empty));

    presenter.updateIncomeValue(
        etIncome.getText().toString().trim().replace(",", ""), selectedIncomeTypeIndex);
  }

  @Override
  public void setIncomeStep(int visibility) {
    tvIncomeType.setCompoundDrawablesWithIntrinsicBounds(
        getResources().getInteger(R.integer.zero),
        getResources().getInteger(R.integer.zero),
        R.drawable.ic_arrow_down,
        getResources().getInteger(R.integer.zero));
    // Scrolls to the top while the frequency list closes.
    scrollView.fullScroll(View.FOCUS_UP);
    llIncomeType.setVisibility(visibility);
  }

  @OnEditorAction
  public boolean onDoneClick(int actionId) {
    AnalyticsHelper.trackAction(
        getContext(),
        getString(R.string.sub_category_income_info),
        getString(R.string.sub_subcategory_income_edit_income),
        getString(R.string.empty));
    // Analytics is logged for every editor action, but the keyboard and cursor are hidden only for
    // Done.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      AppUtils.hideKeyboard(getActivity());
      etIncome.setCursorVisible(false);
    }
    // Returning false leaves the action unconsumed, so the field's default handling still runs.
    return false;
  }
}
