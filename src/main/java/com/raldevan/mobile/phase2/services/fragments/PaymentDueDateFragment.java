/*
 * Shows the selected settings card's current payment due day and whether it may be changed.
 * onViewCreated renders the day from card data and starts a progress indicator. It then asks the
 * presenter to check eligibility with a card carrying only the selected card's id. The result
 * returns through onEligibilityLoaded or onEligibilityError. A loaded response goes to the
 * presenter for status and for available dates, and the view callbacks update the button, message
 * and stored dates. Tapping Change Now opens UpdatePaymentDueDateFragment with those dates.
 */
package com.raldevan.mobile.phase2.services.fragments;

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

import app.bank.ui.ActionListener;
import app.settings.presenter.PaymentDueDateEligibilityPresenter;
import app.ui.base2.BaseWebFragment;

import app.settings.contract.ActivityTitleHost;
import app.settings.contract.PaymentDueDateEligibilityView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.settings.response.PaymentDueDateEligibilityResponse;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.FragmentHelper;
import com.raldevan.mobile.views.OpenSansTextView;

import java.util.ArrayList;
import java.util.List;

public class PaymentDueDateFragment extends BaseWebFragment implements PaymentDueDateEligibilityView {

  private PaymentDueDateEligibilityPresenter presenter;
  /**
   * The same list object is passed to UpdatePaymentDueDateFragment.newInstance; setDueDates
   * refills it in place.
   */
  private List<Integer> dueDates = new ArrayList<>();
  @BindView(R.id.due_date_text)
  OpenSansTextView tvDueDate;
  @BindView(R.id.due_date_message_text)
  OpenSansTextView tvDueDateEligibilityMsg;
  @BindView(R.id.change_now_btn)
  Button btnChangeNow;
  @BindView(R.id.fl_progress_layout)
  FrameLayout flProgressLayout;

  private void showChangeButton() {
    btnChangeNow.setEnabled(true);
    btnChangeNow.setActivated(true);
    btnChangeNow.setClickable(true);
    btnChangeNow.setVisibility(View.VISIBLE);
  }

  private void showDueDate() {
    // When the card has no payment data, the empty_space string is shown as is. Otherwise the day
    // text is parsed back to an int to choose its ordinal suffix; a due date on the 3rd gives "3"
    // plus the suffix for 3.
    if (getString(R.string.empty_space).equals(getDueDateText())) {
      tvDueDate.setText(getString(R.string.empty_space));
    } else {
      tvDueDate.setText(String.format(
          getString(R.string.current_payment_due_date),
          getDueDateText(),
          DateUtil.getDayOrdinalSuffix(getActivity(), Integer.parseInt(getDueDateText()))
      ));
    }
  }

  private void showEligibilityMessage(String message) {
    hideChangeButton();
    tvDueDateEligibilityMsg.setVisibility(View.VISIBLE);
    tvDueDateEligibilityMsg.setText(message);
  }

  /**
   * Formats the due date with pattern "d". A card without payment data yields the empty_space
   * string, which showDueDate checks before parsing.
   */
  private String getDueDateText() {
    Card card = this.getSettingCard();
    if (card.getPayment() != null) {
      return DateUtil.formatWithPattern(card.getPayment().getDueDate(), "d");
    }
    return getString(R.string.empty_space);
  }

  @NonNull
  private Card getSettingCard() {
    return CardUtils.getSelectedSettingCard();
  }

  /**
   * A fresh Card with only the selected card's id copied; this is what the eligibility request
   * carries.
   */
  private Card newCardForDueDate() {
    Card card;
    card = new Card();
    card.setCardId(getSettingCard().getCardId());
    return card;
  }

  public static PaymentDueDateFragment newInstance() {
    return new PaymentDueDateFragment();
  }

  /**
   * Progress starts before the request; both result callbacks call hideProgressBar.
   */
  private void loadEligibility() {
    startProgress();
    presenter.checkEligibility(getActivity().getApplication(), newCardForDueDate());
  }

  /**
   * Status is handled before the available dates are loaded.
   */
  private void applyEligibility(PaymentDueDateEligibilityResponse data) {
    presenter.handleEligibilityStatus(data);
    presenter.onAvailableDatesLoaded(data);
  }

  private void hideChangeButton() {
    btnChangeNow.setVisibility(View.GONE);
  }

  private void hideEligibilityMessage() {
    tvDueDateEligibilityMsg.setVisibility(View.GONE);
  }

  private void trackScreen(String dtmStep, String pageAnalytics) {
    showAlertDialog(
        getString(R.string.category),
        getString(R.string.sub_category_settings),
        getString(R.string.sub_subcategory_payment_due_date),
        dtmStep,
        pageAnalytics
    );
  }

  /**
   * ActivityTitleHost hosts get the title directly and ActionListener hosts get it as action text;
   * any other host is left unchanged. Called from onResume, so the title is set each time the
   * screen returns to the front.
   */
  private void setToolbarTitle(String title) {
    if (getActivity() instanceof ActivityTitleHost) {
      ((ActivityTitleHost) getActivity()).setToolbarTitle(title);
    } else if (getActivity() instanceof ActionListener) {
      ((ActionListener) getActivity()).onActionText(title);
    }
  }

  @Override
  public void onEligibilityLoaded(PaymentDueDateEligibilityResponse response) {
    hideProgressBar();
    applyEligibility(response);
  }

  @Override
  public void onEligibilityError() {
    hideProgressBar();
    showNoInternetError();
  }

  @Override
  public void setDueDates(List<Integer> dueDates) {
    // Clears then refills, keeping the same list object and never mixing old and new dates.
    this.dueDates.clear();
    this.dueDates.addAll(dueDates);
  }

  @OnClick(R.id.change_now_btn)
  protected void onChangeNowButtonClicked() {
    // Records the tap, the step and the change screen, then opens the update fragment in
    // layout_container. dueDates may still be empty if setDueDates has not run.
    AnalyticsHelper.trackAction(
        getContext(),
        getString(R.string.sub_category_payment_due_date),
        getString(R.string.sub_subcategory_payment_due_date_change),
        getString(R.string.empty)
    );
    showStep(R.string.ua_settings_payment_due_date_change);
    trackScreen(
        getString(R.string.sub_sub_subcategory_change),
        getString(R.string.page_name_payment_due_date_change)
    );
    FragmentHelper.addFragmentIfNotSaved(
        getBaseActivity(),
        R.id.layout_container,
        UpdatePaymentDueDateFragment.newInstance(dueDates)
    );
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new PaymentDueDateEligibilityPresenter(getActivity().getApplication(),this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_payment_due_date, container, false);
  }

  @Override
  public void onDestroyView() {
    // Calls the presenter's onRefresh2 before dropping the reference and letting the base class
    // destroy the view.
    presenter.onRefresh2();
    presenter = null;
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    setToolbarTitle(getString(R.string.payment_due_date_label));
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The due day is shown from the card data already held while eligibility loads.
    bindViews(view);
    showDueDate();
    loadEligibility();
    showStep(R.string.ua_settings_payment_due_date_start);
    trackScreen(
        getString(R.string.sub_sub_subcategory_start),
        getString(R.string.page_name_payment_due_date_start)
    );
  }

  @Override
  public void showAccountNotCurrent() {
    // Tracks the not-current step and screen, then hides Change Now and shows the explanatory
    // message.
    showStep(R.string.ua_settings_payment_due_date_account_not_current);
    trackScreen(
        getString(R.string.sub_sub_subcategory_account_not_current),
        getString(R.string.page_name_payment_due_date_not_current)
    );
    showEligibilityMessage(getString(R.string.payment_due_date_message));
  }

  @Override
  public void showChangeAvailable() {
    // Hides the message before showing the enabled button, leaving only the button visible.
    hideEligibilityMessage();
    showChangeButton();
  }

  @Override
  public void showRecentlyChanged() {
    // Same flow as showAccountNotCurrent, with the recently-changed step, page and message.
    showStep(R.string.ua_settings_payment_due_date_recently_changed);
    trackScreen(
        getString(R.string.sub_sub_subcategory_recently_changed),
        getString(R.string.page_name_payment_due_date_recently_changed)
    );
    showEligibilityMessage(getString(R.string.payment_due_date_recently_change_message));
  }
}
