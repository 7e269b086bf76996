/*
 * Binds the bank verification deposit-amount screen: a submit button, two amount inputs with their
 * two input layouts, and six text views for account details, labels, message and help text.
 * inflate builds the view tree from its layout resource and passes it to bind. bind looks up each
 * child by id in a fixed order and stops at the first absent one, throwing with that id's resource
 * name. An instance is created only after every lookup succeeds, so all public fields are non-null
 * and callers use the views directly through them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public final class BankVerificationAmountValidationBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button submitButton;

  /**
   * Found under et_deposit_amt_one. Its counterpart depositAmountOneLayout comes from
   * til_deposit_one in the same pass, so neither field exists without the other.
   */
  @NonNull
  public final CustomEditText depositAmountOne;

  @NonNull
  public final CustomEditText depositAmountTwo;

  @NonNull
  public final CustomTextInputLayout depositAmountOneLayout;

  @NonNull
  public final CustomTextInputLayout depositAmountTwoLayout;

  @NonNull
  public final OpenSansTextView bankNameAndAccountNo;

  @NonNull
  public final OpenSansTextView howToVerifyBankAccount;

  @NonNull
  public final OpenSansTextView labelOne;

  @NonNull
  public final OpenSansTextView labelTwo;

  @NonNull
  public final OpenSansTextView message;

  @NonNull
  public final OpenSansTextView whyVerifyBankAccount;

  private BankVerificationAmountValidationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button submitButton, @NonNull CustomEditText depositAmountOne,
      @NonNull CustomEditText depositAmountTwo,
      @NonNull CustomTextInputLayout depositAmountOneLayout,
      @NonNull CustomTextInputLayout depositAmountTwoLayout,
      @NonNull OpenSansTextView bankNameAndAccountNo,
      @NonNull OpenSansTextView howToVerifyBankAccount, @NonNull OpenSansTextView labelOne,
      @NonNull OpenSansTextView labelTwo, @NonNull OpenSansTextView message,
      @NonNull OpenSansTextView whyVerifyBankAccount) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.depositAmountOne = depositAmountOne;
    this.depositAmountTwo = depositAmountTwo;
    this.depositAmountOneLayout = depositAmountOneLayout;
    this.depositAmountTwoLayout = depositAmountTwoLayout;
    this.bankNameAndAccountNo = bankNameAndAccountNo;
    this.howToVerifyBankAccount = howToVerifyBankAccount;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.message = message;
    this.whyVerifyBankAccount = whyVerifyBankAccount;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankVerificationAmountValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only for layout params. Attaching is done by
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bank_verification_amount_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated and externally supplied views go through the same checks, so a layout lacking any
    // of the eleven children fails here too.
    return bind(root);
  }

  @NonNull
  public static BankVerificationAmountValidationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Lookup order decides which id is reported. If both btn_submit and tv_message were absent,
    // only btn_submit's name would appear in the exception.
    missingId: {
      id = R.id.btn_submit;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the root is not a ViewGroup. In that case this first id is the one reported.
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.et_deposit_amt_one;
      CustomEditText depositAmountOne = ViewBindings.findChildViewById(rootView, id);
      if (depositAmountOne == null) {
        break missingId;
      }

      id = R.id.et_deposit_amt_two;
      CustomEditText depositAmountTwo = ViewBindings.findChildViewById(rootView, id);
      if (depositAmountTwo == null) {
        break missingId;
      }

      id = R.id.til_deposit_one;
      CustomTextInputLayout depositAmountOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (depositAmountOneLayout == null) {
        break missingId;
      }

      id = R.id.til_deposit_two;
      CustomTextInputLayout depositAmountTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (depositAmountTwoLayout == null) {
        break missingId;
      }

      id = R.id.tvBankNameAndAccountNo;
      OpenSansTextView bankNameAndAccountNo = ViewBindings.findChildViewById(rootView, id);
      if (bankNameAndAccountNo == null) {
        break missingId;
      }

      id = R.id.tvHowToVerifyBankAccount;
      OpenSansTextView howToVerifyBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (howToVerifyBankAccount == null) {
        break missingId;
      }

      id = R.id.tv_label_one;
      OpenSansTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.tv_label_two;
      OpenSansTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.tv_message;
      OpenSansTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.tvWhyVerifyBankAccount;
      OpenSansTextView whyVerifyBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (whyVerifyBankAccount == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all eleven lookups. A root of another type passes
      // every id check and then throws ClassCastException.
      return new BankVerificationAmountValidationBinding((RelativeLayout) rootView, submitButton,
          depositAmountOne, depositAmountTwo, depositAmountOneLayout, depositAmountTwoLayout,
          bankNameAndAccountNo, howToVerifyBankAccount, labelOne, labelTwo, message,
          whyVerifyBankAccount);
    }
    // Reached only through a break, so id holds the one id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
