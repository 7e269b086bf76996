/*
 * Binds the payment history layout, whose only required child is a RecyclerView, to a typed field.
 * inflate creates the layout and passes its root to bind. bind returns the binding, or throws an
 * exception naming rv_payment_history if that list is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class PaymentHistoryBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView paymentHistory;

  private PaymentHistoryBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView paymentHistory) {
    this.rootView = rootView;
    this.paymentHistory = paymentHistory;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentHistoryBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, id can only be R.id.rv_payment_history when the block is left, so the
   * message always names that view.
   */
  @NonNull
  public static PaymentHistoryBinding2 bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id.
    int id;
    missingId: {
      id = R.id.rv_payment_history;
      RecyclerView paymentHistory = ViewBindings.findChildViewById(rootView, id);
      if (paymentHistory == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the list has
      // been found.
      return new PaymentHistoryBinding2((ConstraintLayout) rootView, paymentHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
