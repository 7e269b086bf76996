/*
 * Shows a yes/no prompt about adding an authorized user and hands the answer to the hosting
 * activity. onCreateView inflates and binds the views with Next disabled. onViewCreated reads the
 * arguments and the cached product dimension, logs the page view, and restores any earlier answer
 * stored in the activity's SecondAccountRequest. Tapping yes or no records analytics, swaps the
 * check icons, enables Next and sets authorizedUserSelected. Tapping Next then sends the host to
 * the detail step for yes, or skips that step for no. The answer survives view recreation only
 * through the activity's request, not through this fragment's fields.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.SecondAccountRequest;
import com.raldevan.mobile.api.models.cards.SecondAccountResponse;
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.views.OpenSansTextView;

import app.ui.base2.BaseWebFragment;
import app.cache.ObjectCache;
import host.AddAuthorizedUserHost;
import app.logging.DebugLogger;

public class AddAuthorizedUserFragment extends BaseWebFragment {

  @BindView(R.id.main_layout) RelativeLayout mainLayout;
  @BindView(R.id.btn_next) Button btnNext;
  @BindView(R.id.yes_tv) OpenSansTextView yesTv;
  @BindView(R.id.no_tv) OpenSansTextView noTv;
  private SecondAccountResponse secondAccountResponse;
  private String productDimension;
  /**
   * Defaults to false, the same as the no answer; it only matters once a choice or a restored
   * answer has enabled Next.
   */
  private boolean authorizedUserSelected = false;

  /**
   * Attaches a fresh AuthorizedUser to the activity's request, replacing any earlier one, and
   * writes the request back. It does nothing unless the host is AddAuthorizedUserActivity. Because
   * onClick calls it only when authorizedUserSelected is false, the stored value is false there.
   */
  private void submitAuthorizedUser() {
    if (getActivity() instanceof AddAuthorizedUserActivity) {
      AddAuthorizedUserActivity addAuthorizedUserActivity =
          (AddAuthorizedUserActivity) getActivity();
      SecondAccountRequest request = addAuthorizedUserActivity.getSecondAccountRequest();
      // AuthorizedUser is an inner class of SecondAccountRequest, so it has to be created through
      // the request instance.
      SecondAccountRequest.AuthorizedUser authorizedUser =
          request.new AuthorizedUser();
      authorizedUser.setSelected(authorizedUserSelected);
      request.setAuthorizedUser(authorizedUser);
      addAuthorizedUserActivity.setSecondAccountRequest(request);
    }
  }

  /**
   * Reapplies a stored answer when the view is recreated: it checks the matching option, enables
   * Next and syncs authorizedUserSelected. If there is no request or no stored AuthorizedUser,
   * nothing changes and Next stays disabled from onCreateView.
   */
  private void restoreSelection() {
    if (getActivity() != null) {
      AddAuthorizedUserActivity addAuthorizedUserActivity =
          (AddAuthorizedUserActivity) getActivity();
      SecondAccountRequest request = addAuthorizedUserActivity.getSecondAccountRequest();
      if (request!= null && request.getAuthorizedUser() != null) {
        if (request.getAuthorizedUser().isSelected()) {
          yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
          btnNext.setEnabled(true);
          authorizedUserSelected = true;
        } else {
          noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
          btnNext.setEnabled(true);
          authorizedUserSelected = false;
        }
      }
    }
  }

  /**
   * Skips the event when the fragment has no context or no product dimension was cached.
   */
  private void trackSpouseChoice(String subSubCategory, String productDimension) {
    if (getContext() != null && productDimension != null) {
      AnalyticsHelper.trackProductAction(getContext(),
          getString(R.string._multiple_account),
              getString(R.string.sub_category_authorized_user),
              subSubCategory, productDimension);
    }
  }

  /**
   * Uses the same guards as trackSpouseChoice, and passes a fixed string for the fourth category
   * level.
   */
  private void trackPageView(String subCategory, String subSubCategory,
      String pageName, String productDimension) {
    if (getContext() != null && productDimension != null) {
      AnalyticsHelper.trackProductState(getContext(),
          getString(R.string.category),
          subCategory,
          subSubCategory,
          getString(R.string.sub_sub_subcategory_empty),
          pageName,
          productDimension);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_add_authorized_user, container, false);
    ButterKnife.bind(this, view);
    // Next starts disabled so the user cannot continue before choosing; a yes/no tap or
    // restoreSelection re-enables it.
    btnNext.setEnabled(false);
    return view;
  }

  @OnClick({R.id.yes_tv, R.id.no_tv,
      R.id.btn_next})
  public void onClick(View view) {
    // Yes and no are exclusive: each branch sets its own icon to checked and the other's to the
    // grey circle, so only one appears chosen.
    switch (view.getId()) {
      case R.id.yes_tv:
        trackSpouseChoice(getString(
            R.string.sub_sub_category_clicked_next_spouse_yes), productDimension);
        yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
        noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
        btnNext.setEnabled(true);
        authorizedUserSelected = true;
        break;
      case R.id.no_tv:
        trackSpouseChoice(getString(
            R.string.sub_sub_category_clicked_next_spouse_no), productDimension);
        yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
        noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
        btnNext.setEnabled(true);
        authorizedUserSelected = false;
        break;
      case R.id.btn_next:
        // Only the no answer is written into the activity's request here; the yes path leaves the
        // request unchanged and goes on to the detail step.
        if (!authorizedUserSelected) {
          submitAuthorizedUser();
        }
        // authorizedUserSelected decides the next step: true calls showAuthorizedUserDetails,
        // false calls skipAuthorizedUser.
        if (getActivity() instanceof AddAuthorizedUserActivity) {
          AddAuthorizedUserHost addAuthorizedUserHost =
              (AddAuthorizedUserHost) getActivity();
          if (addAuthorizedUserHost != null) {
            if (authorizedUserSelected) {
              addAuthorizedUserHost.showAuthorizedUserDetails();
            } else {
              addAuthorizedUserHost.skipAuthorizedUser();
            }
          }
        }
        break;
      // Cannot be reached through the binding, which registers only the three ids in @OnClick;
      // this branch just logs.
      default:
        DebugLogger.log(AddAuthorizedUserFragment.class.getSimpleName(), getString(R.string.invalid_type));
        break;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The response argument is optional; without it the field stays null.
    if (getArguments() != null
        && getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE") != null) {
      secondAccountResponse =
          getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE");
    }

    // The product dimension comes from a process-wide cache rather than the arguments; if it is
    // absent, both tracking helpers skip their events.
    if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null) {
      productDimension = (String) ObjectCache.getInstance().get("PRODUCT_DIMENSION");
    }

    showStep(R.string.ua_multiple_account_authorized_user_prompt);
    trackPageView(getString(R.string.sub_category_multiple_account),
        getString(R.string.sub_subcategory_authorized_user_prompt),
        getString(R.string.page_name_multiple_acc_add_auth_user_prompt), productDimension);
    // Runs last, after the views are bound and productDimension is read. A restored answer is
    // therefore shown without firing a click analytics event, since restoreSelection does not call
    // trackSpouseChoice.
    restoreSelection();
  }
}
