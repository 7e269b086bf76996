/*
 * Binds a bank-account-details view tree, supplied by the caller, to typed fields for its icon and
 * two text views. Only bind creates an instance, and there is no inflate, so the caller must build
 * or include the layout first.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class BankAccountDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBankAccount;

  @NonNull
  public final OpenSansTextView tvBankAccountDetails;

  @NonNull
  public final OpenSansTextView tvBankAccountVerificationDesc;

  private BankAccountDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBankAccount,
      @NonNull OpenSansTextView tvBankAccountDetails,
      @NonNull OpenSansTextView tvBankAccountVerificationDesc) {
    this.rootView = rootView;
    this.ivBankAccount = ivBankAccount;
    this.tvBankAccountDetails = tvBankAccountDetails;
    this.tvBankAccountVerificationDesc = tvBankAccountVerificationDesc;
  }

  @NonNull
  public static BankAccountDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivBankAccount;
      // The result type is inferred from the field, so a view under this ID of a different type
      // throws ClassCastException at assignment rather than reaching the missing-ID message.
      AppCompatImageView ivBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivBankAccount == null) {
        break missingId;
      }

      id = R.id.tvBankAccountDetails;
      OpenSansTextView tvBankAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAccountDetails == null) {
        break missingId;
      }

      id = R.id.tvBankAccountVerificationDesc;
      OpenSansTextView tvBankAccountVerificationDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAccountVerificationDesc == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // ConstraintLayout still passes every lookup and fails here.
      return new BankAccountDetailsBinding((ConstraintLayout) rootView, ivBankAccount,
          tvBankAccountDetails, tvBankAccountVerificationDesc);
    }
    // This turns the numeric ID left in id into its resource name, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
