/*
 * Binds a LinearLayout holding an included payment details layout and a text view tvPayonDisc.
 * bind finds the include first and hands it to PaymentDetailsBinding2.bind, then looks up the text
 * view, throwing with the resource name of whichever one is absent. Only bind is provided, so the
 * root view comes from elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class PaymentDetailsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaymentDetailsBinding2 paymentDetailsLayout;

  @NonNull
  public final OpenSansTextView tvPayonDisc;

  private PaymentDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull PaymentDetailsBinding2 paymentDetailsLayout,
      @NonNull OpenSansTextView tvPayonDisc) {
    this.rootView = rootView;
    this.paymentDetailsLayout = paymentDetailsLayout;
    this.tvPayonDisc = tvPayonDisc;
  }

  @NonNull
  public static PaymentDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.paymentDetailsLayout;
      View paymentDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsLayout == null) {
        break missingId;
      }
      // The nested bind runs before tvPayonDisc is checked, so an error inside the include
      // surfaces first even if tvPayonDisc is also missing.
      PaymentDetailsBinding2 binding_paymentDetailsLayout = PaymentDetailsBinding2.bind(paymentDetailsLayout);

      id = R.id.tvPayonDisc;
      OpenSansTextView tvPayonDisc = ViewBindings.findChildViewById(rootView, id);
      if (tvPayonDisc == null) {
        break missingId;
      }

      return new PaymentDetailsBinding((LinearLayout) rootView, binding_paymentDetailsLayout,
          tvPayonDisc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
