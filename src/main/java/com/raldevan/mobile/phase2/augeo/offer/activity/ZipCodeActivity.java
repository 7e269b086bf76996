/*
 * Screen that collects a zip code and returns it to the caller as an activity result. Edits and
 * save taps are forwarded as text to an OfferSearchPresenter. That presenter gets this activity as
 * its ZipCodeView, whose methods enable the save button, show an error, or finish with the code.
 * Back press ends the screen with RESULT_CANCELED and no data.
 */
package com.raldevan.mobile.phase2.augeo.offer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import app.ui.base2.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.ui.callback.AccountActionListener;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.offer.presenter.OfferSearchPresenter;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

import contract.ZipCodePresenter;
import contract.ZipCodeView;

public class ZipCodeActivity extends BaseActivity implements ZipCodeView {

  @BindView(R.id.et_zip_code)
  CustomEditText etZipCode;
  @BindView(R.id.textInputLayout_zip_code)
  CustomTextInputLayout layoutZipCode;
  @BindView(R.id.btn_save)
  Button btnSave;

  private ZipCodePresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zip_code);
    // Must follow setContentView, since the bound views are looked up in the inflated layout.
    bindViews();
    presenter = new OfferSearchPresenter(getApplication(), this);
  }

  @OnClick
  void onSaveClick() {
    presenter.onInputChanged(etZipCode.getText().toString());
  }

  @OnTextChanged
  void onTextChange() {
    // Each edit clears any shown error before the presenter sees the new text.
    layoutZipCode.setError(null);
    presenter.onTextChanged(etZipCode.getText().toString());
  }

  @Override
  public void setSaveEnabled(boolean isEnabled) {
    btnSave.setEnabled(isEnabled);
    btnSave.setActivated(isEnabled);
    btnSave.setClickable(isEnabled);
  }

  @Override
  public void finishWithZipCode() {
    Intent intent = new Intent();
    // The extra's key is the text of a string resource, so the caller must read it back with that
    // same resource string.
    intent.putExtra(getString(R.string.address_zip_code), etZipCode.getText().toString());
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void showZipCodeError() {
    layoutZipCode.setError(getString(R.string.zip_code_error));
  }

  @Override
  public void onBackPressed() {
    setResult(RESULT_CANCELED);
    finish();
  }

  @Override
  protected AccountActionListener getPresenter() {
    // This screen gives the base class no AccountActionListener.
    return null;
  }

  @Override
  protected ToolbarMode getAppBarLevel() {
    return ToolbarMode.DEFAULT;
  }

  @Override
  protected String getToolbarTitle() {
    return getString(R.string.header_zip_code);
  }

  @Override
  protected String getSubtitle() {
    return null;
  }

  @Override
  public String getScreenName() {
    return "ZipCodeActivity";
  }
}
