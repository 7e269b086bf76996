/*
 * Gives typed access to a bank-account-selection screen: a continue button, a RecyclerView of
 * choices and a prompt text view. inflate builds the layout and passes the root to bind. bind
 * looks up the three children in a fixed order and, only if all exist, casts the root to
 * RelativeLayout and constructs the binding. getRoot returns that RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class BankAccountVerificationSelectionBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final RecyclerView rvBankSelection;

  @NonNull
  public final OpenSansTextView tvChooseAccount;

  private BankAccountVerificationSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnContinue, @NonNull RecyclerView rvBankSelection,
      @NonNull OpenSansTextView tvChooseAccount) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.rvBankSelection = rvBankSelection;
    this.tvChooseAccount = tvChooseAccount;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankAccountVerificationSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; when attachToParent is true, the root is added to parent
    // by addView below, after inflation and before binding.
    View root = inflater.inflate(R.layout.fragment_bank_account_verification_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankAccountVerificationSelectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnContinue;
      // Lookup order decides which ID is reported when several are missing: with both btnContinue
      // and tvChooseAccount absent, btnContinue is the one named, because its lookup fails first.
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.rvBankSelection;
      RecyclerView rvBankSelection = ViewBindings.findChildViewById(rootView, id);
      if (rvBankSelection == null) {
        break missingId;
      }

      id = R.id.tvChooseAccount;
      OpenSansTextView tvChooseAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseAccount == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout gets through all three lookups and then fails on this
      // cast with ClassCastException.
      return new BankAccountVerificationSelectionBinding((RelativeLayout) rootView, btnContinue,
          rvBankSelection, tvChooseAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
