/*
 * Shows a consent document in a web view and lets the user choose agree or not agree before
 * submitting. A presenter does the work and calls back through the view methods to show the
 * document, the decline letter, the not-agree dialog or a share sheet. The presenter is created in
 * onCreateView with the fragment's arguments and released in onDestroyView, so click handlers only
 * work while the view exists. onAttach runs before onCreateView, so the listener is already set by
 * the time a submit can pass it on. Analytics use a product dimension read from the shared
 * ObjectCache in onViewCreated.
 */
package com.raldevan.mobile.phase2.offers.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import contracts.SecondAccountDeclinePresenter;
import contracts.SecondAccountDeclineView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.views.OpenSansTextView;

import app.offers3.SecondAccountDeclinePresenterImpl;

import app.cache.ObjectCache;

import app.ui.base2.BaseWebFragment;

import listener.CLIAgreementListener;

public class SecondAccountDeclineFragment extends BaseWebFragment implements SecondAccountDeclineView {

  @BindView(R.id.fl_progress_layout)
  FrameLayout flProgressLayout;
  @BindView(R.id.tv_html_data)
  OpenSansTextView tvHtml;
  @BindView(R.id.wv_e_sign)
  WebView wvESign;
  @BindView(R.id.wv_confirmation)
  WebView wvConfirmation;
  @BindView(R.id.rl_parent_container)
  RelativeLayout rlParentContainer;
  @BindView(R.id.rg_agree_disagree)
  RadioGroup rgAgreeDisagree;
  @BindView(R.id.btn_submit)
  Button btnSubmit;
  @BindView(R.id.btn_ok)
  Button btnOk;
  @BindView(R.id.rl_parent_confirmation)
  RelativeLayout rlConfirmationDecline;
  @BindView(R.id.rb_agree)
  RadioButton rbAgree;
  /**
   * Stays null when the host activity does not implement CLIAgreementListener, and is then passed
   * to the presenter as null on submit.
   */
  private CLIAgreementListener listener;
  private SecondAccountDeclinePresenter presenter;
  /**
   * Set only in onViewCreated and only when the cache holds a value; while it is null,
   * trackAnalytics does nothing.
   */
  private String productDimension;

  /**
   * Both radio buttons call this, so any choice enables submit. Nothing here disables it again.
   */
  private void enableSubmitButton() {
    btnSubmit.setActivated(true);
    btnSubmit.setEnabled(true);
  }

  /**
   * The bundle becomes the arguments that fetchConsentHtml and onConfirmResult later read.
   */
  public static SecondAccountDeclineFragment newInstance(Bundle bundle) {
    SecondAccountDeclineFragment fragment = new SecondAccountDeclineFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void trackAnalytics(final String subCategoryName, final String subSubCategoryName,
      final String pageName, final String productDim) {
    // Skips tracking when the fragment is detached (no context) or no product dimension is known.
    // The category and the empty sub-sub-sub category come from fixed resources.
    if (getContext() != null && productDim != null) {
      AnalyticsHelper.trackProductState(getContext(), getString(R.string.category),
          subCategoryName,
          subSubCategoryName,
          getString(R.string.sub_sub_subcategory_empty),
          pageName,
          productDim);
    }
  }

  @Override
  public void share(String html) {
    startActivity(CommonUtils.createShareIntent(html));
  }

  @Override
  public void showEsignDocument(String doc) {
    // The background color needs a context, but the document loads even when none is available.
    if (getContext() != null) {
      wvESign.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background));
    }
    // A null base URL loads the HTML as raw text, so characters such as '#' or '%' need no
    // escaping. The container is shown only after the load is requested.
    wvESign.loadDataWithBaseURL(null, doc, "text/html", "UTF-8", null);
    rlParentContainer.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.rb_agree)
  void onAgreeRadioClick() {
    enableSubmitButton();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof CLIAgreementListener) {
      listener = (CLIAgreementListener) context;
    }
  }

  @OnClick(R.id.btn_ok)
  void onButtonOk() {
    // Ends the whole host activity, not just this fragment.
    getActivity().finish();
  }

  @OnClick(R.id.btn_submit)
  void onButtonSubmit() {
    // This is -1 when no button is checked. Passing the agree button's id as well lets the
    // presenter compare the two to tell agree from not agree.
    int selectedRadio = rgAgreeDisagree.getCheckedRadioButtonId();
    presenter.onConfirmResult(getArguments(), selectedRadio, rbAgree.getId(), listener);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.fragment_second_account_decline, container, false);
    bindViews(view);
    Bundle args = getArguments();
    // Must be created before fetchConsentHtml on the next line. It gets the application rather
    // than the activity, plus this fragment as its view.
    presenter = new SecondAccountDeclinePresenterImpl(getActivity().getApplication(), this);
    presenter.fetchConsentHtml(args);
    return view;
  }

  @Override
  public void onDestroyView() {
    // The presenter is told to clean up and dropped on every view teardown; the next onCreateView
    // builds a new one.
    presenter.onDestroy();
    presenter = null;
    super.onDestroyView();
  }

  @OnClick(R.id.rb_not_agree)
  void onNotAgreeRadioClick() {
    enableSubmitButton();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    //PRODUCT DIMENSIONS
    if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null) {
      // The cached value is cast to String, so any other type under this key throws
      // ClassCastException.
      productDimension = (String) ObjectCache.getInstance().get("PRODUCT_DIMENSION");
    }
    if (productDimension != null) {
      trackAnalytics(getString(R.string.sub_category_multiple_account_esign),
          getString(R.string.sub_subcategory_empty),
          getString(R.string.page_name_multiple_account_esign), productDimension);
    }
  }

  /**
   * Bound to the iv_share view; it asks the presenter to show the agreement.
   */
  @OnClick(R.id.iv_share)
  public void onZoomIconClick() {
    presenter.showAgreement();
  }

  @Override
  public void showDeclineConfirmation(String doc) {
    showStep(R.string.ua_multiple_account_esign_decline_letter);
    trackAnalytics(getString(R.string.sub_category_multiple_account_esign),
        getString(R.string.sub_subcategory_decline_letter),
        getString(R.string.page_name_multiple_account_esign_decline_letter), productDimension);

    // Unlike showEsignDocument, this uses loadData with no base URL.
    wvConfirmation.loadData(doc, "text/html", "UTF-8");
    rlConfirmationDecline.setVisibility(View.VISIBLE);
    // Marks OK as activated only; its enabled state is left as the layout sets it.
    btnOk.setActivated(true);
  }

  @Override
  public void showDoNotAgreeDialog() {
    showStep(R.string.ua_multiple_account_esign_do_not_agree);
    trackAnalytics(getString(R.string.sub_category_multiple_account_esign),
        getString(R.string.sub_sub_subcategory_do_not_agree),
        getString(R.string.page_name_multiple_account_don_not_agree), productDimension);
    // OK finishes the host activity; cancel leaves everything as it is.
    DialogUtil.INSTANCE.showPromptDialog(getActivity(),
        getString(R.string.confirmation_new_account),
        getString(R.string.unable_to_approve_submit_second_account), getString(R.string.ok), null,
        new DialogUtil.OnDialogActionListener() {
          @Override
          public void onConfirm() {
            getActivity().finish();
          }

          @Override
          public void onCancel() {

          }
        });
  }

}
