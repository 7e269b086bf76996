/*
 * A fragment that shows an e-sign document in a WebView next to an email field. Decisions are left
 * to a presenter, which reports back through the PaperlessEsignView callbacks. onViewCreated binds
 * the views, hands the fragment arguments to the presenter and starts the terms fetch.
 * showEsignDocument or showChangeInTerms then load the HTML, prefill the email and report it
 * through updateEmail. Callbacks such as setAgreeEnabled, showInvalidEmail and openConfirmation
 * update the screen. Completion arrives through onDocumentsSubmitted or the confirm button of the
 * dialog; both open the documents screen and finish the host activity.
 */
package com.raldevan.mobile.phase2.services.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.settings.presenter.PaperlessEsignPresenter;
import app.statements.ui.ConfirmationFragment;
import app.ui.base2.BaseWebFragment;

import app.settings.contract.PaperlessEsignContract;
import app.settings.contract.PaperlessEsignView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.documentstatements.activity.DocumentsAndStatementsActivity;
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity;
import com.raldevan.mobile.phase2.services.activity.ServicesActivity;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.FragmentHelper;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public class PaperlessDocumentFragment extends BaseWebFragment implements PaperlessEsignView {

  /**
   * Created in onCreateView, so every path that touches it, including text-change callbacks, must
   * run after the view is inflated.
   */
  private PaperlessEsignContract presenter;

  @BindView(R.id.email_et)
  CustomEditText etEmail;
  @BindView(R.id.btn_agree)
  Button btnAgree;
  @BindView(R.id.btn_no_thanks)
  OpenSansTextView btnNoThanks;
  @BindView(R.id.text_input_layout_email)
  CustomTextInputLayout tilEmail;
  @BindView(R.id.fl_progress_layout)
  FrameLayout flProgressLayout;
  @BindView(R.id.wv_e_sign)
  WebView wvESign;

  /**
   * The counterpart of showProgress: passes 8 and an empty share text to the host's share button
   * setup, and does nothing without a base activity. Called from onDestroyView.
   */
  private void hideProgress8() {
    if (getBaseActivity() != null) {
      getBaseActivity().setupShareButton(8, "");
    }
  }

  /**
   * Configures the host's share button rather than a progress view, passing 0 and the given text;
   * showEsignDocument and showChangeInTerms pass the whole document HTML here.
   */
  private void showProgress(String shareText) {
    if (getBaseActivity() != null) {
      getBaseActivity().setupShareButton(0, shareText);
    }
  }

  /**
   * overridePendingTransition must follow startActivity to apply to that transition. RESULT_OK is
   * set before finish so a caller that started this activity for a result sees success. Does
   * nothing when detached.
   */
  private void navigateToDocuments() {
    if (getActivity() != null) {
      Intent i = new Intent(getActivity(), DocumentsAndStatementsActivity.class);
      startActivity(i);
      getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
      getActivity().setResult(Activity.RESULT_OK);
      getActivity().finish();
    }
  }

  @Override
  public void showTermsConfirmation() {
    showConfirmationDialog(getString(R.string.confirmation_paperless_documents),
        getString(R.string.dialog_desc_enroll_revised_terms_confirmation));
  }

  @Override
  public void trackStep(int step) {
    super.showStep(step);
  }

  @Override
  public void showEsignDocument(String document, String email, String nonCd) {
    btnNoThanks.setVisibility(View.VISIBLE);
    loadEsignHtml(document);
    etEmail.setText(email);
    updateEmail();
    showProgress(document);
    // Page tracking through the base class, in the same argument order as trackPage: category,
    // subcategory, two empty levels, page name.
    showAlertDialog(
        getString(R.string.category),
        getString(R.string.sub_category_document_statement_enrollment),
        getString(R.string.sub_subcategory_empty),
        getString(R.string.sub_sub_subcategory_empty),
        getString(R.string.page_name_document_statement_enrollment)
    );
  }

  @Override
  public void trackPage(String category, String subcategory, String subsubcategory,
      String trackName) {
    showAlertDialog(getString(R.string.category), category, subcategory, subsubcategory,
        trackName);
  }

  /**
   * All three flags take the same value, so the button's look and its response to taps stay in
   * step.
   */
  @Override
  public void setAgreeEnabled(boolean enabled) {
    btnAgree.setEnabled(enabled);
    btnAgree.setActivated(enabled);
    btnAgree.setClickable(enabled);
  }

  @Override
  public void onDocumentsSubmitted() {
    navigateToDocuments();
  }

  /**
   * The background colour is applied only when a Context exists; the HTML loads either way, with a
   * null base URL and no history URL.
   */
  public void loadEsignHtml(String html) {
    if (getContext() != null) {
      wvESign.setBackgroundColor(
          ContextCompat.getColor(getContext(), R.color.app_background));
    }
    wvESign.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
  }

  /**
   * Only confirm navigates away; cancel is empty and leaves the user on this screen. The second
   * button label is passed as null.
   */
  public void showConfirmationDialog(String term, String description) {
    DialogUtil.INSTANCE.showPromptDialog(getActivity(), term, description,
        getString(R.string.done_confirm), null, new DialogUtil.OnDialogActionListener() {
          @Override
          public void onConfirm() {
            navigateToDocuments();
          }

          @Override
          public void onCancel() {
          }
        });
  }

  public void updateEmail() {
    // Reads the field's current text on each call; presenter must already exist, which holds once
    // onCreateView has run.
    presenter.onInputChanged(etEmail.getText().toString());
  }

  @Override
  public void openConfirmation(Bundle bundle) {
    // Skips the fragment transaction once the view is no longer attached.
    if (!isViewAttached()) {
      return;
    }
    // The container id depends on the host: fl_container in ServicesActivity, layout_container in
    // SettingsFeaturesActivity. Any other host gets no confirmation screen. State loss is allowed
    // so the commit can run after state has been saved.
    if (getActivity() instanceof ServicesActivity) {
      FragmentHelper.addFragmentToBackStackAllowingStateLoss(
          (AppCompatActivity) requireActivity(), R.id.fl_container,
          ConfirmationFragment.create(bundle));
    } else if (getActivity() instanceof SettingsFeaturesActivity) {
      FragmentHelper.addFragmentToBackStackAllowingStateLoss(
          (AppCompatActivity) requireActivity(), R.id.layout_container,
          ConfirmationFragment.create(bundle));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Handles only request code 101 with RESULT_OK; a null Intent is ignored. A missing api_error
    // extra counts as false, so terms are fetched again. When the extra is true, the message for
    // code 0 is shown.
    if (resultCode == Activity.RESULT_OK && requestCode == 101) {
      if (data != null) {
        boolean apiError = data.getBooleanExtra("api_error", false);
        if (!apiError) {
          presenter.fetchTermsAndConditions();
        } else {
          showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
        }
      }
    }
  }

  @OnClick(R.id.btn_agree)
  public void onAgreeButtonClick() {
    presenter.onEmailSubmitted(etEmail.getText().toString());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_paperless_document, container, false);
    // Built here rather than in onCreate, so a new presenter is created each time the view is
    // recreated.
    presenter = new PaperlessEsignPresenter(getActivity().getApplication(), this);
    return view;
  }

  @Override
  public void onDestroyView() {
    // Detaches the presenter and resets the share button before the base class tears down the
    // view.
    presenter.onDetach();
    hideProgress8();
    super.onDestroyView();
  }

  /**
   * No id is given here; the binding class attaches this handler to email_et through a
   * TextWatcher.
   */
  @OnTextChanged
  public void onEmailTextChanged() {
    updateEmail();
  }

  @OnClick(R.id.btn_no_thanks)
  public void onNoThanksButtonClick() {
    if (getActivity() != null) {
      // Declining goes through the activity's back handling and calls no presenter method.
      getActivity().onBackPressed();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views are bound before the presenter is used, because its callbacks write to the bound
    // fields. Arguments are handed over before the fetch starts.
    bindViews(view);
    presenter.readArguments(getArguments());

    presenter.fetchTermsAndConditions();
  }

  @Override
  public void showChangeInTerms(String document, String email, String nonCd) {
    btnNoThanks.setVisibility(View.VISIBLE);
    etEmail.setText(email);
    loadEsignHtml(document);
    updateEmail();
    showProgress(document);
    showAlertDialog(
        getString(R.string.category),
        getString(R.string.sub_category_document_statement_change_in_term),
        getString(R.string.sub_subcategory_empty),
        getString(R.string.sub_sub_subcategory_empty),
        getString(R.string.page_name_document_statement_change_in_term)
    );
  }

  @Override
  public void showInvalidEmail() {
    // Enables the layout's error slot before setting the message.
    tilEmail.setErrorEnabled(true);
    tilEmail.setError(getString(R.string.email_address_not_valid));
  }
}
