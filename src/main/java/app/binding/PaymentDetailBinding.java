/*
 * Binds a single payment row: a reference description, a posted date and an amount, all text views
 * inside a ConstraintLayout root. inflate creates the row, attaches it to parent if asked, and
 * passes it to bind. bind finds the three texts by id and returns the holder, or throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class PaymentDetailBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout itemView;

  @NonNull public final OpenSansTextView tvDescReference;

  @NonNull public final OpenSansTextView tvPostedDate;

  @NonNull public final OpenSansTextView txtAmount;

  private PaymentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemView, @NonNull OpenSansTextView tvDescReference,
      @NonNull OpenSansTextView tvPostedDate, @NonNull OpenSansTextView txtAmount) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.tvDescReference = tvDescReference;
    this.tvPostedDate = tvPostedDate;
    this.txtAmount = txtAmount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_detail, parent, false);
    // attachToParent must be false when parent is null, since addView is then called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // itemView is the row root itself, cast before any lookup. A root that is not a
      // ConstraintLayout therefore fails with a ClassCastException before any id is checked.
      // itemView and getRoot return the same view.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      id = R.id.tv_desc_reference;
      OpenSansTextView tvDescReference = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDescReference == null) {
        break missingId;
      }

      id = R.id.tv_posted_date;
      OpenSansTextView tvPostedDate = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPostedDate == null) {
        break missingId;
      }

      id = R.id.txt_amount;
      OpenSansTextView txtAmount = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (txtAmount == null) {
        break missingId;
      }

      return new PaymentDetailBinding((ConstraintLayout) rootView, itemView, tvDescReference,
          tvPostedDate, txtAmount);
    }
    // When only txt_amount is missing, id is R.id.txt_amount here and the message ends with that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
