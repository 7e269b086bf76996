/*
 * Binds a ConstraintLayout holding five payment option texts: additional bank account, customer
 * service call, mail payment, debit card and a different bank account. Only bind exists, so the
 * caller inflates or includes the layout and passes in its root. bind looks up each text by id in
 * that order. On the first absent one it throws a NullPointerException built from the id's
 * resource name; otherwise it sets every field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

/**
 * Includes the info of Payment Methods
 */
public final class PaymentMethodsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView tvAdditionalBankAcc;

  @NonNull
  public final OpenSansTextView tvCallCustomerService;

  @NonNull
  public final OpenSansTextView tvMailYouPayment;

  @NonNull
  public final OpenSansTextView tvUseADebitCard;

  @NonNull
  public final OpenSansTextView tvUseDifferentBankAcc;

  private PaymentMethodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView tvAdditionalBankAcc,
      @NonNull OpenSansTextView tvCallCustomerService,
      @NonNull OpenSansTextView tvMailYouPayment, @NonNull OpenSansTextView tvUseADebitCard,
      @NonNull OpenSansTextView tvUseDifferentBankAcc) {
    this.rootView = rootView;
    this.tvAdditionalBankAcc = tvAdditionalBankAcc;
    this.tvCallCustomerService = tvCallCustomerService;
    this.tvMailYouPayment = tvMailYouPayment;
    this.tvUseADebitCard = tvUseADebitCard;
    this.tvUseDifferentBankAcc = tvUseDifferentBankAcc;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id it is about to search for. Suppose tvAdditionalBankAcc and
    // tvCallCustomerService are found but tvMailYouPayment is not: the block is left with id set
    // to tvMailYouPayment, and the last two texts are never searched.
    missingId: {
      id = R.id.tvAdditionalBankAcc;
      OpenSansTextView tvAdditionalBankAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalBankAcc == null) {
        break missingId;
      }

      id = R.id.tvCallCustomerService;
      OpenSansTextView tvCallCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvCallCustomerService == null) {
        break missingId;
      }

      id = R.id.tvMailYouPayment;
      OpenSansTextView tvMailYouPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvMailYouPayment == null) {
        break missingId;
      }

      id = R.id.tvUseADebitCard;
      OpenSansTextView tvUseADebitCard = ViewBindings.findChildViewById(rootView, id);
      if (tvUseADebitCard == null) {
        break missingId;
      }

      id = R.id.tvUseDifferentBankAcc;
      OpenSansTextView tvUseDifferentBankAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvUseDifferentBankAcc == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type throws ClassCastException only after
      // all five texts have been found.
      return new PaymentMethodsBinding((ConstraintLayout) rootView, tvAdditionalBankAcc,
          tvCallCustomerService, tvMailYouPayment, tvUseADebitCard, tvUseDifferentBankAcc);
    }
    // Resolving the name uses the view's Resources. An id those Resources do not know would raise
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
