/*
 * Binds one transaction row: a ConstraintLayout root holding a RelativeLayout section and three
 * text views for amount, status and date. inflate creates the row detached and passes its root to
 * bind. bind resolves the four children in order, reusing the root itself as contentLayout. Any
 * missing child ends the bind with an exception that names its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class RecentTransactionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout rlRecentTransaction;

  @NonNull
  public final OpenSansTextView transAmount;

  /**
   * Same object as getRoot, because bind casts the root view for it instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final OpenSansTextView transStatus;

  @NonNull
  public final OpenSansTextView tvAuthorisedDate;

  private RecentTransactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout rlRecentTransaction, @NonNull OpenSansTextView transAmount,
      @NonNull ConstraintLayout contentLayout, @NonNull OpenSansTextView transStatus,
      @NonNull OpenSansTextView tvAuthorisedDate) {
    this.rootView = rootView;
    this.rlRecentTransaction = rlRecentTransaction;
    this.transAmount = transAmount;
    this.contentLayout = contentLayout;
    this.transStatus = transStatus;
    this.tvAuthorisedDate = tvAuthorisedDate;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentTransactionBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.rlRecentTransaction;
      RelativeLayout rlRecentTransaction =
          (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (rlRecentTransaction == null) {
        break missingId;
      }

      // The resource ids use snake_case, as here with trans_amount, while the fields are
      // camelCase, so a search for the field name will not find the id.
      id = R.id.trans_amount;
      OpenSansTextView transAmount = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (transAmount == null) {
        break missingId;
      }

      // The root is cast partway through. A root that is not a ConstraintLayout passes the first
      // two lookups and only then throws ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.trans_status;
      OpenSansTextView transStatus = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (transStatus == null) {
        break missingId;
      }

      id = R.id.tv_authorised_date;
      OpenSansTextView tvAuthorisedDate =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvAuthorisedDate == null) {
        break missingId;
      }

      // rootView is passed twice, cast the same way, as the root and as contentLayout.
      return new RecentTransactionBinding((ConstraintLayout) rootView, rlRecentTransaction,
          transAmount, contentLayout, transStatus, tvAuthorisedDate);
    }
    // id names whichever of rlRecentTransaction, trans_amount, trans_status or tv_authorised_date
    // came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RecentTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning parent, so bind receives the row's own root. The row is
    // attached below only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.pending_activity_transaction_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
