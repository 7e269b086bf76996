/*
 * Binds a card layout of eleven text views, arranged as label and value pairs plus change links
 * and a description line. Only bind is offered, with no inflate, so it is used on a view that
 * already exists, for example the included view that AutoPayDetailsBinding passes in. bind looks
 * up each child in a fixed order and throws naming the first missing id. The root must be a
 * CardView. The instance keeps the root and the eleven views.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class PaymentSummaryBinding {
  /**
   * The card root. It is stored, but no getter is offered.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final OpenSansTextView tvAmount;

  @NonNull
  public final OpenSansTextView tvAmountValue;

  @NonNull
  public final OpenSansTextView tvChangeBank;

  @NonNull
  public final OpenSansTextView tvChangePaymentType;

  @NonNull
  public final OpenSansTextView tvCustomAmountDesc;

  @NonNull
  public final OpenSansTextView tvPayFrom;

  @NonNull
  public final OpenSansTextView tvPayFromValue;

  @NonNull
  public final OpenSansTextView tvPayOn;

  @NonNull
  public final OpenSansTextView tvPayOnValue;

  @NonNull
  public final OpenSansTextView tvPayTo;

  @NonNull
  public final OpenSansTextView tvPayToValue;

  private PaymentSummaryBinding(@NonNull CardView rootView, @NonNull OpenSansTextView tvAmount,
      @NonNull OpenSansTextView tvAmountValue, @NonNull OpenSansTextView tvChangeBank,
      @NonNull OpenSansTextView tvChangePaymentType, @NonNull OpenSansTextView tvCustomAmountDesc,
      @NonNull OpenSansTextView tvPayFrom, @NonNull OpenSansTextView tvPayFromValue,
      @NonNull OpenSansTextView tvPayOn, @NonNull OpenSansTextView tvPayOnValue,
      @NonNull OpenSansTextView tvPayTo, @NonNull OpenSansTextView tvPayToValue) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvAmountValue = tvAmountValue;
    this.tvChangeBank = tvChangeBank;
    this.tvChangePaymentType = tvChangePaymentType;
    this.tvCustomAmountDesc = tvCustomAmountDesc;
    this.tvPayFrom = tvPayFrom;
    this.tvPayFromValue = tvPayFromValue;
    this.tvPayOn = tvPayOn;
    this.tvPayOnValue = tvPayOnValue;
    this.tvPayTo = tvPayTo;
    this.tvPayToValue = tvPayToValue;
  }

  @NonNull
  public static PaymentSummaryBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // The eleven lookups run in field order from tvAmount to tvPayToValue. If for example
    // tvPayFrom and tvPayTo are both missing, the loop of checks stops at tvPayFrom and only that
    // id is reported.
    missingId: {
      id = R.id.tvAmount;
      OpenSansTextView tvAmount = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAmountValue;
      OpenSansTextView tvAmountValue = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvAmountValue == null) {
        break missingId;
      }

      id = R.id.tvChangeBank;
      OpenSansTextView tvChangeBank = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvChangeBank == null) {
        break missingId;
      }

      id = R.id.tvChangePaymentType;
      OpenSansTextView tvChangePaymentType =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvChangePaymentType == null) {
        break missingId;
      }

      // Looked up like the others and required: the layout must contain this view even if a screen
      // leaves it hidden.
      id = R.id.tvCustomAmountDesc;
      OpenSansTextView tvCustomAmountDesc =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvCustomAmountDesc == null) {
        break missingId;
      }

      id = R.id.tvPayFrom;
      OpenSansTextView tvPayFrom = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvPayFrom == null) {
        break missingId;
      }

      id = R.id.tvPayFromValue;
      OpenSansTextView tvPayFromValue = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvPayFromValue == null) {
        break missingId;
      }

      id = R.id.tvPayOn;
      OpenSansTextView tvPayOn = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvPayOn == null) {
        break missingId;
      }

      id = R.id.tvPayOnValue;
      OpenSansTextView tvPayOnValue = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvPayOnValue == null) {
        break missingId;
      }

      id = R.id.tvPayTo;
      OpenSansTextView tvPayTo = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvPayTo == null) {
        break missingId;
      }

      id = R.id.tvPayToValue;
      OpenSansTextView tvPayToValue = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvPayToValue == null) {
        break missingId;
      }

      // All eleven views were found. The cast to CardView is the last check, and it throws
      // ClassCastException if the root is of another type.
      return new PaymentSummaryBinding((CardView) rootView, tvAmount, tvAmountValue, tvChangeBank,
          tvChangePaymentType, tvCustomAmountDesc, tvPayFrom, tvPayFromValue, tvPayOn,
          tvPayOnValue, tvPayTo, tvPayToValue);
    }
    // An exception thrown here propagates out of the parent binding's bind, so a fault in this
    // card stops the whole parent screen from binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
