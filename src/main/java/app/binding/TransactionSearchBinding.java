/*
 * Binds a transaction search screen made of a sub-header text, a transaction list and a layout for
 * the no-recent-transactions case. inflate creates the layout and passes its root to bind. bind
 * finds the three children by id and builds the holder, or throws a NullPointerException with the
 * first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class TransactionSearchBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final OpenSansTextView labelSubHeader;

  @NonNull public final RecyclerView transactionRecyclerView;

  @NonNull public final LinearLayout viewNoRecentTransactions;

  private TransactionSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView labelSubHeader,
      @NonNull RecyclerView transactionRecyclerView,
      @NonNull LinearLayout viewNoRecentTransactions) {
    this.rootView = rootView;
    this.labelSubHeader = labelSubHeader;
    this.transactionRecyclerView = transactionRecyclerView;
    this.viewNoRecentTransactions = viewNoRecentTransactions;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so that the return value is the new root, using parent only for
   * layout parameters. With attachToParent true, the root is then added to parent, which must be
   * non-null.
   */
  @NonNull
  public static TransactionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_transaction_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Ids and fields are named differently: label_sub_header, transaction_layout_recycler_view
      // and viewNoRecentTraction fill labelSubHeader, transactionRecyclerView and
      // viewNoRecentTransactions. Renaming a field therefore does not change which view is found.
      id = R.id.label_sub_header;
      OpenSansTextView labelSubHeader = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelSubHeader == null) {
        break missingId;
      }

      id = R.id.transaction_layout_recycler_view;
      RecyclerView transactionRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (transactionRecyclerView == null) {
        break missingId;
      }

      id = R.id.viewNoRecentTraction;
      LinearLayout viewNoRecentTransactions = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewNoRecentTransactions == null) {
        break missingId;
      }

      // This line is reached only when all three lookups succeed. The root is cast here, so a root
      // of another type fails with a ClassCastException after the lookups.
      return new TransactionSearchBinding((ConstraintLayout) rootView, labelSubHeader,
          transactionRecyclerView, viewNoRecentTransactions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
