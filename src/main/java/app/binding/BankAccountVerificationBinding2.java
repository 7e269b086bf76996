/*
 * Binds the fragment_is_bank_account_verification_required layout under a RelativeLayout root,
 * exposing a start button, a text view, a scroll view, a LinearLayout and four included
 * sub-layouts. bind resolves direct children and includes in one fixed order; each include is
 * found as a plain View and passed to its own binding class's bind, so a failure inside one of
 * those stops construction before later ids are checked. inflate is the entry point that builds
 * the tree, optionally adds it to the parent and passes the root straight to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class BankAccountVerificationBinding2 {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnStartVerificationProcess;

  @NonNull
  public final LinearLayout clBav;

  @NonNull
  public final PaymentMethodsBinding layoutAdditionalAccount;

  @NonNull
  public final PaymentDueBinding layoutPaymentDueDate;

  @NonNull
  public final ScrollView svBavRequired;

  @NonNull
  public final OpenSansTextView tvNotNow;

  /**
   * Holds the nested binding for the include with id view_back_account_description, so its inner
   * views are reached through this field rather than found directly.
   */
  @NonNull
  public final BankAccountDisclaimerBinding viewBackAccountDescription;

  @NonNull
  public final BankAccountDetailsBinding viewBankAccountVerification;

  private BankAccountVerificationBinding2(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnStartVerificationProcess, @NonNull LinearLayout clBav,
      @NonNull PaymentMethodsBinding layoutAdditionalAccount,
      @NonNull PaymentDueBinding layoutPaymentDueDate, @NonNull ScrollView svBavRequired,
      @NonNull OpenSansTextView tvNotNow,
      @NonNull BankAccountDisclaimerBinding viewBackAccountDescription,
      @NonNull BankAccountDetailsBinding viewBankAccountVerification) {
    this.rootView = rootView;
    this.btnStartVerificationProcess = btnStartVerificationProcess;
    this.clBav = clBav;
    this.layoutAdditionalAccount = layoutAdditionalAccount;
    this.layoutPaymentDueDate = layoutPaymentDueDate;
    this.svBavRequired = svBavRequired;
    this.tvNotNow = tvNotNow;
    this.viewBackAccountDescription = viewBackAccountDescription;
    this.viewBankAccountVerification = viewBankAccountVerification;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankAccountVerificationBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_is_bank_account_verification_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankAccountVerificationBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnStartVerificationProcess;
      AppCompatButton btnStartVerificationProcess = ViewBindings.findChildViewById(rootView, id);
      if (btnStartVerificationProcess == null) {
        break missingId;
      }

      id = R.id.cl_bav;
      LinearLayout clBav = ViewBindings.findChildViewById(rootView, id);
      if (clBav == null) {
        break missingId;
      }

      id = R.id.layout_additional_account;
      // Fetched as a plain View because the child views inside the include are resolved by its own
      // binding class, not by this one.
      View layoutAdditionalAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdditionalAccount == null) {
        break missingId;
      }
      // PaymentMethodsBinding.bind may throw for a view missing inside the include; that happens
      // before layout_payment_due_date is looked up, so the error can name an id from the nested
      // layout.
      PaymentMethodsBinding binding_layoutAdditionalAccount = PaymentMethodsBinding.bind(layoutAdditionalAccount);

      id = R.id.layout_payment_due_date;
      View layoutPaymentDueDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaymentDueDate == null) {
        break missingId;
      }
      // PaymentDueBinding.bind casts the view it receives to ConstraintLayout, so the
      // layout_payment_due_date include must have a ConstraintLayout root.
      PaymentDueBinding binding_layoutPaymentDueDate = PaymentDueBinding.bind(layoutPaymentDueDate);

      id = R.id.svBavRequired;
      ScrollView svBavRequired = ViewBindings.findChildViewById(rootView, id);
      if (svBavRequired == null) {
        break missingId;
      }

      id = R.id.tvNotNow;
      OpenSansTextView tvNotNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotNow == null) {
        break missingId;
      }

      id = R.id.view_back_account_description;
      View viewBackAccountDescription = ViewBindings.findChildViewById(rootView, id);
      if (viewBackAccountDescription == null) {
        break missingId;
      }
      BankAccountDisclaimerBinding binding_viewBackAccountDescription = BankAccountDisclaimerBinding.bind(viewBackAccountDescription);

      id = R.id.viewBankAccountVerification;
      View viewBankAccountVerification = ViewBindings.findChildViewById(rootView, id);
      if (viewBankAccountVerification == null) {
        break missingId;
      }
      BankAccountDetailsBinding binding_viewBankAccountVerification = BankAccountDetailsBinding.bind(viewBankAccountVerification);

      // Nine values go in: the root, four directly found views and four nested bindings; the cast
      // throws ClassCastException if the root is not a RelativeLayout.
      return new BankAccountVerificationBinding2((RelativeLayout) rootView,
          btnStartVerificationProcess, clBav, binding_layoutAdditionalAccount,
          binding_layoutPaymentDueDate, svBavRequired, tvNotNow,
          binding_viewBackAccountDescription, binding_viewBankAccountVerification);
    }
    // Reports whichever id failed first in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
