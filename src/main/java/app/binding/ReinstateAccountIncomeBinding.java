/*
 * Binds the reinstate-account screen that asks for total income and a phone number. Its
 * ConstraintLayout root holds a scroll view, a continue button text, three prompt texts, and two
 * nested layouts wrapped as IncomeInputBinding and PhoneNumberBinding. inflate builds
 * fragment_reinstate_account_income and hands it to bind. bind checks seven child ids in a fixed
 * order, binds each nested root through its own bind method as soon as it is found, and throws
 * naming the first absent id. clRoot is the root view itself, so it and getRoot return the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class ReinstateAccountIncomeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnContinue;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * A nested binding rooted at the child with id layoutReinstateIncome; its inner views are
   * reached through this field.
   */
  @NonNull
  public final IncomeInputBinding layoutReinstateIncome;

  @NonNull
  public final PhoneNumberBinding layoutReinstatePhoneNumber;

  /**
   * The field name and the id differ: this view comes from R.id.nsvReinstateAccount.
   */
  @NonNull
  public final NestedScrollView svScrollableContent;

  @NonNull
  public final OpenSansTextView tvProvidePhoneNumber;

  @NonNull
  public final OpenSansTextView tvProvidePhoneNumberDesc;

  @NonNull
  public final OpenSansTextView tvProvideTotalIncome;

  private ReinstateAccountIncomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnContinue, @NonNull ConstraintLayout clRoot,
      @NonNull IncomeInputBinding layoutReinstateIncome,
      @NonNull PhoneNumberBinding layoutReinstatePhoneNumber,
      @NonNull NestedScrollView svScrollableContent, @NonNull OpenSansTextView tvProvidePhoneNumber,
      @NonNull OpenSansTextView tvProvidePhoneNumberDesc,
      @NonNull OpenSansTextView tvProvideTotalIncome) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clRoot = clRoot;
    this.layoutReinstateIncome = layoutReinstateIncome;
    this.layoutReinstatePhoneNumber = layoutReinstatePhoneNumber;
    this.svScrollableContent = svScrollableContent;
    this.tvProvidePhoneNumber = tvProvidePhoneNumber;
    this.tvProvidePhoneNumberDesc = tvProvidePhoneNumberDesc;
    this.tvProvideTotalIncome = tvProvideTotalIncome;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReinstateAccountIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false only borrows parent's layout params. attachToParent true
    // requires a non-null parent, because addView below is called on it directly.
    View root = inflater.inflate(R.layout.fragment_reinstate_account_income, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReinstateAccountIncomeBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.btnContinue;
      OpenSansTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // The cast runs before the nested lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException once btnContinue has been found.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Lookup order decides the message: with layoutReinstateIncome and nsvReinstateAccount both
      // absent, the exception names layoutReinstateIncome alone.
      id = R.id.layoutReinstateIncome;
      View layoutReinstateIncome = ViewBindings.findChildViewById(rootView, id);
      if (layoutReinstateIncome == null) {
        break missingId;
      }
      IncomeInputBinding binding_layoutReinstateIncome = IncomeInputBinding.bind(layoutReinstateIncome);

      id = R.id.layoutReinstatePhoneNumber;
      View layoutReinstatePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutReinstatePhoneNumber == null) {
        break missingId;
      }
      PhoneNumberBinding binding_layoutReinstatePhoneNumber = PhoneNumberBinding.bind(layoutReinstatePhoneNumber);

      // A missing scroll view gives a message naming nsvReinstateAccount, which a search for
      // svScrollableContent would not find.
      id = R.id.nsvReinstateAccount;
      NestedScrollView svScrollableContent = ViewBindings.findChildViewById(rootView, id);
      if (svScrollableContent == null) {
        break missingId;
      }

      id = R.id.tvProvidePhoneNumber;
      OpenSansTextView tvProvidePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvProvidePhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvProvidePhoneNumberDesc;
      OpenSansTextView tvProvidePhoneNumberDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProvidePhoneNumberDesc == null) {
        break missingId;
      }

      id = R.id.tvProvideTotalIncome;
      OpenSansTextView tvProvideTotalIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvProvideTotalIncome == null) {
        break missingId;
      }

      return new ReinstateAccountIncomeBinding((ConstraintLayout) rootView, btnContinue, clRoot,
          binding_layoutReinstateIncome, binding_layoutReinstatePhoneNumber, svScrollableContent,
          tvProvidePhoneNumber, tvProvidePhoneNumberDesc, tvProvideTotalIncome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
