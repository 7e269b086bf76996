/*
 * Shows the confirmation step for a premium card upgrade and submits it. In onCreateView the
 * presenter is created, restored from the fragment arguments and asked to show its details. In
 * onViewCreated the submit button is enabled and the card image is requested. The presenter
 * reports back through the AmountView callbacks: showAmountTerms fills the details text,
 * showAmountError sets the card image and name, and showAmount moves to the confirmation step.
 * There it sets RESULT_OK and shows a dialog with the formatted fee, whose OK button finishes the
 * activity.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import app.feature.offers.AmountView;

import authoriseduser.ui.PremiumCardUpgradePresenter;

import app.ui.base2.BaseWebFragment;

public class PremiumCardRequestFragment extends BaseWebFragment implements AmountView {
  @BindView(R.id.txt_premium_card_details) OpenSansTextView txtPremiumCardDetail;
  @BindView(R.id.img_selected_card_design) ImageView imgSelectedCard;
  @BindView(R.id.txt_premium_card_name) OpenSansTextView txtPremiumCardName;
  @BindView(R.id.btn_submit) Button btnSubmit;
  @BindView(R.id.fl_progress_layout) FrameLayout progressBarLayout;
  /**
   * Created in onCreateView and set to null in onDestroyView, so each new view gets its own
   * presenter.
   */
  PremiumCardUpgradePresenter presenter;
  public static PremiumCardRequestFragment newInstance(Bundle args) {
    PremiumCardRequestFragment fragment = new PremiumCardRequestFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * This method sets up page tracking
   */
  private void setupPageTracking(String pageName) {
    showAlertDialog(getString(R.string.category),
        getString(R.string.sub_category_premium_card),
        getString(R.string.sub_subcategory_verification),
        getString(R.string.sub_sub_subcategory_empty),
        pageName);
  }

  /** This method enables submit button */
  private void enableSubmitButton() {
    btnSubmit.setEnabled(true);
    btnSubmit.setActivated(true);
    btnSubmit.setClickable(true);
  }

  @Override
  public void showAmount(Double data) {
    // The step label and tracking switch from verification to confirmation before the dialog
    // appears.
    showStep(R.string.ua_premium_card_confirmation);
    showAlertDialog(getString(R.string.category),
        getString(R.string.sub_category_premium_card),
        getString(R.string.sub_subcategory_confirmation),
        getString(R.string.sub_sub_subcategory_empty),
        getString(R.string.page_name_premium_card_confirmation));
    // The result is set before the dialog is shown, so it is already OK whether or not the user
    // taps OK.
    getActivity().setResult(Activity.RESULT_OK);
    DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.confirmation_premium_design),
        AppUtils.formatPremiumFee(data, getContext()), getString(R.string.ok), null,
        new DialogUtil.OnDialogActionListener() {
          @Override public void onConfirm() {
            // The activity may already be gone or finishing by the time OK is tapped, so it is
            // finished only when neither is the case.
            if (getActivity() != null && !getActivity().isFinishing())
              getActivity().finish();
          }

          @Override public void onCancel() {
          }
        });
  }

  @Override
  public void showAmountError(String imageUrl, String cardName) {
    // placeholder_card is passed as the placeholder image for the rounded load.
    AppUtils.loadRoundedImage(getContext(), imgSelectedCard, imageUrl, R.drawable.placeholder_card);
    txtPremiumCardName.setText(cardName);
  }

  @Override
  public void showAmountTerms(SpannableStringBuilder data) {
    // SPANNABLE keeps the spans of the builder in the displayed text.
    txtPremiumCardDetail.setText(data, TextView.BufferType.SPANNABLE);
  }

  @OnClick(R.id.btn_submit) void onContinueClick() {
    presenter.submitUpgrade();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_premium_card_request, container, false);
    bindViews(view);
    presenter = new PremiumCardUpgradePresenter(getActivity().getApplication(), this);
    // The arguments must be restored before showDetails so that the presenter works from this
    // screen's data.
    presenter.onRestoreState(getArguments());
    presenter.showDetails();
    return view;
  }

  @Override
  public void onDestroyView() {
    presenter.onRefresh2();
    presenter = null;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    enableSubmitButton();
    showStep(R.string.ua_premium_card_verification);
    setupPageTracking(getString(R.string.page_name_premium_card_verification));
    // This runs after onCreateView has bound the views and created the presenter.
    presenter.showCardImage();
    // The zeros mean no drawable, so only the check icon appears, at the right-hand end of the
    // name.
    txtPremiumCardName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
  }
}
