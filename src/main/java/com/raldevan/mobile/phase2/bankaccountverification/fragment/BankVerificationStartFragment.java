/*
 * Shows an HTML summary, built from the bank name and account number in the fragment arguments, in
 * a WebView, together with an OK button. loadBankDetails runs during onCreateView right after
 * binding. The OK click asks the host to show the payment confirmation when the host is a
 * ConfirmationScreenActivity.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity;
import com.raldevan.mobile.utils.AppUtils;

import app.ui.base2.BaseWebFragment;

public class BankVerificationStartFragment extends BaseWebFragment {

  @BindView(R.id.btn_ok)
  Button btnOk;

  @BindView(R.id.web_view)
  WebView webView;

  private void loadBankDetails() {
    // getArguments() must be non-null here; a missing bankAccountNumber key reads as 0, which is
    // Bundle's default for getLong.
    String bankText = AppUtils.buildBankVerificationText(getContext(), getArguments().getString("bankName"), getArguments().getLong("bankAccountNumber"));
    // With a null base URL and a null history URL, the HTML is loaded as inline data in UTF-8.
    webView.loadDataWithBaseURL(null, bankText, "text/html", "UTF-8", null);
    // The OK button is activated and enabled only after the text has been loaded.
    btnOk.setActivated(true);
    btnOk.setEnabled(true);
  }

  /**
   * @param arguments the arguments to set
   */
  public static BankVerificationStartFragment newInstance(Bundle arguments) {
    BankVerificationStartFragment bankVerificationStartFragment = new BankVerificationStartFragment();
    bankVerificationStartFragment.setArguments(arguments);
    return bankVerificationStartFragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.account_verification_start, container, false);
    // Binding comes first because loadBankDetails uses the bound webView and btnOk.
    bindViews(rootView);
    loadBankDetails();
    return rootView;
  }

  @OnClick(R.id.btn_ok)
  void onOkClick() {
    // Under any other host the click is ignored.
    if (getActivity() instanceof ConfirmationScreenActivity) {
      ((ConfirmationScreenActivity) getActivity()).showPaymentConfirmation();
    }
  }
}
