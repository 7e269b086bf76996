/*
 * Inflates and binds one row of a bank account selection list. inflate builds the
 * item_bank_account_selection layout and hands its root to bind. bind finds the selected and
 * unselected icons and the title and expiry texts beneath that root, stopping at the first one
 * that is absent. The result holds final references to those views, and the root is exposed both
 * through getRootView and as bankItemLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class BankAccountSelectionItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bankSelectionIcon;

  @NonNull
  public final ImageView bankUnselectedIcon;

  @NonNull
  public final RelativeLayout bankItemLayout;

  @NonNull
  public final OpenSansTextView bankTitleText;

  @NonNull
  public final OpenSansTextView cardExpiryDateText;

  private BankAccountSelectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bankSelectionIcon, @NonNull ImageView bankUnselectedIcon,
      @NonNull RelativeLayout bankItemLayout, @NonNull OpenSansTextView bankTitleText,
      @NonNull OpenSansTextView cardExpiryDateText) {
    this.rootView = rootView;
    this.bankSelectionIcon = bankSelectionIcon;
    this.bankUnselectedIcon = bankUnselectedIcon;
    this.bankItemLayout = bankItemLayout;
    this.bankTitleText = bankTitleText;
    this.cardExpiryDateText = cardExpiryDateText;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static BankAccountSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from the parent without attaching it; attaching is done by hand below. When attachToParent
    // is true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_bank_account_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankAccountSelectionItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.ivBankSelection;
      ImageView bankSelectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (bankSelectionIcon == null) {
        break missingId;
      }

      id = R.id.ivBankUnSelected;
      ImageView bankUnselectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (bankUnselectedIcon == null) {
        break missingId;
      }

      // No lookup is done here because the root itself serves as bankItemLayout, so this field and
      // rootView are the same object. The by-id lookups search only the views beneath the root. If
      // the root is not a RelativeLayout, this cast throws ClassCastException.
      RelativeLayout bankItemLayout = (RelativeLayout) rootView;

      id = R.id.tvBankTitle;
      OpenSansTextView bankTitleText = ViewBindings.findChildViewById(rootView, id);
      if (bankTitleText == null) {
        break missingId;
      }

      id = R.id.tvCardExpiryDate;
      OpenSansTextView cardExpiryDateText = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiryDateText == null) {
        break missingId;
      }

      return new BankAccountSelectionItemBinding((RelativeLayout) rootView, bankSelectionIcon,
          bankUnselectedIcon, bankItemLayout, bankTitleText, cardExpiryDateText);
    }
    // This point is reached only when a lookup failed. getResourceName turns the numeric id into
    // its full resource name, so a row missing its unselected icon throws with a name ending in
    // ivBankUnSelected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
