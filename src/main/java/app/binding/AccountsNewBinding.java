/*
 * Holds typed references to a NestedScrollView root and the RecyclerView inside it, built either
 * by inflate, which inflates the accounts layout and passes it to bind, or by bind on a view
 * inflated elsewhere. bind throws a NullPointerException naming the missing id, so any instance it
 * returns has both references set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

/**
 * represents the main layout for account view
 */
public final class AccountsNewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView accountItems;

  private AccountsNewBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView accountItems) {
    this.rootView = rootView;
    this.accountItems = accountItems;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent, while parent
    // still supplies layout params. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_accounts_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountsNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rlAccountsItems;
      RecyclerView accountItems = ViewBindings.findChildViewById(rootView, id);
      if (accountItems == null) {
        break missingId;
      }

      return new AccountsNewBinding((NestedScrollView) rootView, accountItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
