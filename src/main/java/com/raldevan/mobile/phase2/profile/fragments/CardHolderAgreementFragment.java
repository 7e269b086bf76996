/*
 * Screen on which the user requests the cardholder agreement for a card. onViewCreated creates a
 * CardActionPresenter with this fragment as its view. It then records the request step and reports
 * the screen under settings and cardholder-agreement category strings. The request button calls
 * the presenter's showProgress. When the presenter calls back showEmptyMessage, the fragment
 * records a confirmation step and shows a prompt whose OK button finishes the hosting activity.
 * onDestroyView calls the presenter's onRefresh2 and releases it, so the presenter's lifetime
 * matches the view's.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.ui.base2.BaseWebFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.DialogUtil;

import app.bank.ui.ProgressView;
import app.bank.ui.EmptyStateView;

import app.bank.presenter.CardActionPresenter;

public class CardHolderAgreementFragment extends BaseWebFragment implements EmptyStateView {

  /**
   * Filled by the generated binding with a required lookup, so the layout must contain this id.
   */
  @BindView(R.id.fl_progress_layout) FrameLayout flProgressLayout;

  /**
   * Declared as ProgressView but holds the CardActionPresenter; null before onViewCreated and
   * after onDestroyView.
   */
  private ProgressView presenter;

  public static CardHolderAgreementFragment newInstance() {
    return new CardHolderAgreementFragment();
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_cardholder_agreement, container, false);
    bindViews(view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Created per view rather than per fragment, matching the release in onDestroyView.
    presenter = new CardActionPresenter(getActivity().getApplication(), this);
    showStep(R.string.ua_settings_request_cardholder_agreement);
    showAlertDialog(
        getString(R.string.category),
        getString(R.string.sub_category_settings),
        getString(R.string.subsub_category_cardholder_agreement),
        getString(R.string.sub_sub_subcategory_empty),
        getString(R.string.pagename_cardholder_agreement_settings));
  }

  @Override
  public void onDestroyView() {
    if (presenter != null) {
      // onRefresh2 runs before the reference is dropped so the presenter can clean up while the
      // fragment is still its view.
      presenter.onRefresh2();
      presenter = null;
    }
    super.onDestroyView();
  }

  @OnClick(R.id.btn_request)
  public void onViewClicked() {
    // Relies on the presenter set in onViewCreated.
    presenter.showProgress();
  }

  @Override
  public void showEmptyMessage() {
    // EmptyStateView callback from the presenter; here it starts the confirmation flow.
    showConfirmationDialog();
  }

  private void showConfirmationDialog() {
    showStep(R.string.ua_settings_request_cardholder_agreement_confirmation);
    showAlertDialog(
        getString(R.string.category),
        getString(R.string.sub_category_settings),
        getString(R.string.subsub_category_cardholder_agreement),
        getString(R.string.sub_sub_subcategory_confirmation),
        getString(R.string.pagename_cardholder_agreement_settings_confirmation));
    // The negative-button text is null, so the prompt offers only the OK action.
    DialogUtil.INSTANCE.showPromptDialog(
        getActivity(),
        getString(R.string.confirmation_card_holder_agreement),
        getString(R.string.card_holder_confirmation_info),
        getString(R.string.ok),
        null,
        new DialogUtil.OnDialogActionListener() {
          @Override
          public void onConfirm() {
            // Close the hosting activity
            getActivity().finish();
          }

          @Override
          public void onCancel() {
            // no implementation required
          }
        });
  }
}
