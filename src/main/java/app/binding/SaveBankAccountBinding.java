/*
 * Binds the bank account save-and-update form layout: account type radios, routing and account
 * number inputs with their validation texts, a re-entry field, the bank name field, a sample check
 * image and a submit button. inflate builds the tree and hands the root to bind, which looks up
 * all seventeen children by ID, casts the root to RelativeLayout and passes everything to the
 * private constructor. Field names differ from the resource IDs, so bind is the only place that
 * shows which view backs each field. A missing ID ends in a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import binding.ViewFinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public final class SaveBankAccountBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout accountNumberLayout;

  @NonNull
  public final OpenSansTextView accountNumberValidation;

  /**
   * Backed by R.id.et_account_number; the matching re-entry field is reEnterAccountNumberInput
   * from R.id.et_re_enter_account_number.
   */
  @NonNull
  public final CustomEditText accountNumberInput;

  @NonNull
  public final RadioGroup accountTypeGroup;

  @NonNull
  public final RadioButton checkingAccountRadio;

  @NonNull
  public final OpenSansTextView headerText;

  /**
   * Backed by R.id.tvBankName, which bind casts to CustomTextInputLayout; a view of another type
   * under that ID throws ClassCastException.
   */
  @NonNull
  public final CustomTextInputLayout bankNameLayout;

  @NonNull
  public final CustomEditText financialInstitutionInput;

  @NonNull
  public final Button submitButton;

  /**
   * Backed by R.id.tvReEnterNumber, also cast to CustomTextInputLayout like bankNameLayout.
   */
  @NonNull
  public final CustomTextInputLayout reEnterNumberLayout;

  @NonNull
  public final CustomEditText reEnterAccountNumberInput;

  @NonNull
  public final RadioButton savingsAccountRadio;

  @NonNull
  public final AppCompatImageView sampleCheckImage;

  /**
   * Backed by R.id.llRoutingNumber, a LinearLayout separate from routingNumberInputLayout, which
   * comes from R.id.input_layout_routing_number.
   */
  @NonNull
  public final LinearLayout routingNumberRow;

  @NonNull
  public final OpenSansTextView routingNumberValidation;

  @NonNull
  public final CustomTextInputLayout routingNumberInputLayout;

  /**
   * Backed by R.id.et_routing_number; its message text is routingNumberValidation from
   * R.id.tv_routing_number_validation.
   */
  @NonNull
  public final CustomEditText routingNumberInput;

  /**
   * Parameters follow field order, not the order bind looks views up in, and bind's final call
   * maps each local to its slot by position. Several parameters share a type, so a reordering
   * mistake would still compile.
   */
  private SaveBankAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout accountNumberLayout,
      @NonNull OpenSansTextView accountNumberValidation,
      @NonNull CustomEditText accountNumberInput, @NonNull RadioGroup accountTypeGroup,
      @NonNull RadioButton checkingAccountRadio, @NonNull OpenSansTextView headerText,
      @NonNull CustomTextInputLayout bankNameLayout,
      @NonNull CustomEditText financialInstitutionInput, @NonNull Button submitButton,
      @NonNull CustomTextInputLayout reEnterNumberLayout,
      @NonNull CustomEditText reEnterAccountNumberInput, @NonNull RadioButton savingsAccountRadio,
      @NonNull AppCompatImageView sampleCheckImage, @NonNull LinearLayout routingNumberRow,
      @NonNull OpenSansTextView routingNumberValidation,
      @NonNull CustomTextInputLayout routingNumberInputLayout,
      @NonNull CustomEditText routingNumberInput) {
    this.rootView = rootView;
    this.accountNumberLayout = accountNumberLayout;
    this.accountNumberValidation = accountNumberValidation;
    this.accountNumberInput = accountNumberInput;
    this.accountTypeGroup = accountTypeGroup;
    this.checkingAccountRadio = checkingAccountRadio;
    this.headerText = headerText;
    this.bankNameLayout = bankNameLayout;
    this.financialInstitutionInput = financialInstitutionInput;
    this.submitButton = submitButton;
    this.reEnterNumberLayout = reEnterNumberLayout;
    this.reEnterAccountNumberInput = reEnterAccountNumberInput;
    this.savingsAccountRadio = savingsAccountRadio;
    this.sampleCheckImage = sampleCheckImage;
    this.routingNumberRow = routingNumberRow;
    this.routingNumberValidation = routingNumberValidation;
    this.routingNumberInputLayout = routingNumberInputLayout;
    this.routingNumberInput = routingNumberInput;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the root is added to parent afterwards only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_save_and_update_bank_account_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveBankAccountBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still names the lookup that returned null.
    int id;
    // Lookups go in resource ID order, not field order. The first missing one stops the rest and
    // is the one reported: for example, btn_submit if the submit button is absent.
    missingId: {
      id = R.id.btn_submit;
      Button submitButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.et_account_number;
      CustomEditText accountNumberInput = (CustomEditText) ViewFinder.findChildViewById(rootView, id);
      if (accountNumberInput == null) {
        break missingId;
      }

      id = R.id.et_financial_institution;
      CustomEditText financialInstitutionInput = (CustomEditText) ViewFinder.findChildViewById(rootView, id);
      if (financialInstitutionInput == null) {
        break missingId;
      }

      id = R.id.et_re_enter_account_number;
      CustomEditText reEnterAccountNumberInput = (CustomEditText) ViewFinder.findChildViewById(rootView, id);
      if (reEnterAccountNumberInput == null) {
        break missingId;
      }

      id = R.id.et_routing_number;
      CustomEditText routingNumberInput = (CustomEditText) ViewFinder.findChildViewById(rootView, id);
      if (routingNumberInput == null) {
        break missingId;
      }

      id = R.id.header_text;
      OpenSansTextView headerText = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.input_layout_routing_number;
      CustomTextInputLayout routingNumberInputLayout = (CustomTextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (routingNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.ivBankAccountSampleCheck;
      AppCompatImageView sampleCheckImage = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (sampleCheckImage == null) {
        break missingId;
      }

      id = R.id.llAccountNumber;
      LinearLayout accountNumberLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (accountNumberLayout == null) {
        break missingId;
      }

      id = R.id.llRoutingNumber;
      LinearLayout routingNumberRow = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (routingNumberRow == null) {
        break missingId;
      }

      id = R.id.radio_checking_account;
      RadioButton checkingAccountRadio = (RadioButton) ViewFinder.findChildViewById(rootView, id);
      if (checkingAccountRadio == null) {
        break missingId;
      }

      id = R.id.radio_savings_account;
      RadioButton savingsAccountRadio = (RadioButton) ViewFinder.findChildViewById(rootView, id);
      if (savingsAccountRadio == null) {
        break missingId;
      }

      id = R.id.rg_account_type;
      RadioGroup accountTypeGroup = (RadioGroup) ViewFinder.findChildViewById(rootView, id);
      if (accountTypeGroup == null) {
        break missingId;
      }

      id = R.id.tv_account_number_validation;
      OpenSansTextView accountNumberValidation = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (accountNumberValidation == null) {
        break missingId;
      }

      id = R.id.tvBankName;
      CustomTextInputLayout bankNameLayout = (CustomTextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (bankNameLayout == null) {
        break missingId;
      }

      id = R.id.tvReEnterNumber;
      CustomTextInputLayout reEnterNumberLayout = (CustomTextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (reEnterNumberLayout == null) {
        break missingId;
      }

      id = R.id.tv_routing_number_validation;
      OpenSansTextView routingNumberValidation = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (routingNumberValidation == null) {
        break missingId;
      }

      // The root cast comes last, after all seventeen lookups, so a wrong root type only shows
      // once every child exists. Arguments are positional and many share a type, so swapping
      // accountNumberInput and reEnterAccountNumberInput would compile yet bind the wrong fields.
      return new SaveBankAccountBinding((RelativeLayout) rootView, accountNumberLayout,
          accountNumberValidation, accountNumberInput, accountTypeGroup, checkingAccountRadio,
          headerText, bankNameLayout, financialInstitutionInput, submitButton,
          reEnterNumberLayout, reEnterAccountNumberInput, savingsAccountRadio, sampleCheckImage,
          routingNumberRow, routingNumberValidation, routingNumberInputLayout, routingNumberInput);
    }
    // Turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
