/*
 * Binds a transaction row whose ConstraintLayout root holds an amount text and a name text. bind
 * casts the root first, then requires both texts by id, throwing with the first absent id's
 * resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class TransactionItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. It is taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final OpenSansTextView transAmount;

  @NonNull
  public final OpenSansTextView transName;

  private TransactionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutRoot, @NonNull OpenSansTextView transAmount,
      @NonNull OpenSansTextView transName) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.transAmount = transAmount;
    this.transName = transName;
  }

  @NonNull
  public static TransactionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The cast is the first step in the block. A root that is not a ConstraintLayout throws
      // ClassCastException before trans_amount or trans_name is checked.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.trans_amount;
      // Amount is checked before name. If both are absent, only trans_amount's resource name is
      // reported.
      OpenSansTextView transAmount = ViewBindings.findChildViewById(rootView, id);
      if (transAmount == null) {
        break missingId;
      }

      id = R.id.trans_name;
      OpenSansTextView transName = ViewBindings.findChildViewById(rootView, id);
      if (transName == null) {
        break missingId;
      }

      return new TransactionItemBinding((ConstraintLayout) rootView, layoutRoot, transAmount,
          transName);
    }
    // id holds whichever of the two lookups returned null, since the cast at the start never
    // assigns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
