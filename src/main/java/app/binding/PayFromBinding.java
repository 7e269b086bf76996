/*
 * Binds a LinearLayoutCompat whose only required child is an included bank item, exposed as the
 * nested BankItemBinding payFromBank. It has bind but no inflate or getRoot, so it is reached by
 * binding a view already in a tree, as SetUpAutoPayBinding does for layoutPayFrom.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class PayFromBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final BankItemBinding payFromBank;

  private PayFromBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull BankItemBinding payFromBank) {
    this.rootView = rootView;
    this.payFromBank = payFromBank;
  }

  @NonNull
  public static PayFromBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.payFromBank;
      View payFromBank = ViewBindings.findChildViewById(rootView, id);
      if (payFromBank == null) {
        break missingId;
      }
      // BankItemBinding.bind resolves the views inside the include; whatever it throws propagates
      // out of this method.
      BankItemBinding binding_payFromBank = BankItemBinding.bind(payFromBank);

      return new PayFromBinding((LinearLayoutCompat) rootView, binding_payFromBank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
