/*
 * Binds a ConstraintLayout holding an icon ivPaymentDueState and two text views, tvDueTitle and
 * tvDescription, and is the binding used for the layout_payment_due_date include in
 * BankAccountVerificationBinding2. There is no inflate, so bind always receives a view built
 * elsewhere.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class PaymentDueBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, so callers can reach the root through a public field as well as
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView ivPaymentDueState;

  @NonNull
  public final OpenSansTextView tvDescription;

  @NonNull
  public final OpenSansTextView tvDueTitle;

  private PaymentDueBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull AppCompatImageView ivPaymentDueState, @NonNull OpenSansTextView tvDescription,
      @NonNull OpenSansTextView tvDueTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivPaymentDueState = ivPaymentDueState;
    this.tvDescription = tvDescription;
    this.tvDueTitle = tvDueTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDueBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException at
      // once; id is still unassigned here, which compiles only because every break follows an
      // assignment to id.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.ivPaymentDueState;
      AppCompatImageView ivPaymentDueState = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentDueState == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      OpenSansTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDueTitle;
      OpenSansTextView tvDueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDueTitle == null) {
        break missingId;
      }

      return new PaymentDueBinding((ConstraintLayout) rootView, layout, ivPaymentDueState,
          tvDescription, tvDueTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
