/*
 * Binds R.layout.fragment_set_up_auto_pay_confirmation, pairing two OpenSansTextView fields with
 * three child bindings for included sub-layouts. inflate creates the tree and calls bind. bind
 * finds each required view in a fixed order, wraps each included view with its own binding class
 * as soon as it is found, and builds the holder only after the last check. The first missing view
 * ends bind with a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class SetUpAutoPayConfirmationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnDone;

  /**
   * Holds an AutoPaySetupBinding built from the view under R.id.layoutAutoPaySetupStatus, not the
   * view itself; the next two fields follow the same pattern.
   */
  @NonNull
  public final AutoPaySetupBinding layoutAutoPaySetupStatus;

  @NonNull
  public final AutoPayStatusInfoBinding layoutAutoPayStartDateInformation;

  @NonNull
  public final PaymentDetailsBinding2 paymentDetailsLayout;

  @NonNull
  public final OpenSansTextView tvUpdateMessage;

  /**
   * Private and called only from bind, after all five lookups have passed their null checks.
   */
  private SetUpAutoPayConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnDone, @NonNull AutoPaySetupBinding layoutAutoPaySetupStatus,
      @NonNull AutoPayStatusInfoBinding layoutAutoPayStartDateInformation,
      @NonNull PaymentDetailsBinding2 paymentDetailsLayout,
      @NonNull OpenSansTextView tvUpdateMessage) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.layoutAutoPaySetupStatus = layoutAutoPaySetupStatus;
    this.layoutAutoPayStartDateInformation = layoutAutoPayStartDateInformation;
    this.paymentDetailsLayout = paymentDetailsLayout;
    this.tvUpdateMessage = tvUpdateMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpAutoPayConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that parent only lends layout params; with attachToParent true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_set_up_auto_pay_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetUpAutoPayConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnDone;
      OpenSansTextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.layoutAutoPaySetupStatus;
      // Found as a plain View first; the null check must come before the nested bind, which
      // receives only a present view.
      View layoutAutoPaySetupStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoPaySetupStatus == null) {
        break missingId;
      }
      // Created right away, before later ids are checked, so a later missing view drops this
      // binding when the exception is thrown.
      AutoPaySetupBinding binding_layoutAutoPaySetupStatus = AutoPaySetupBinding.bind(layoutAutoPaySetupStatus);

      id = R.id.layoutAutoPayStartDateInformation;
      View layoutAutoPayStartDateInformation = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoPayStartDateInformation == null) {
        break missingId;
      }
      AutoPayStatusInfoBinding binding_layoutAutoPayStartDateInformation = AutoPayStatusInfoBinding.bind(layoutAutoPayStartDateInformation);

      id = R.id.paymentDetailsLayout;
      View paymentDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsLayout == null) {
        break missingId;
      }
      PaymentDetailsBinding2 binding_paymentDetailsLayout = PaymentDetailsBinding2.bind(paymentDetailsLayout);

      id = R.id.tvUpdateMessage;
      OpenSansTextView tvUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMessage == null) {
        break missingId;
      }

      // Passes the wrapped bindings, not the local Views, so the three layout fields never expose
      // the raw included roots; the cast needs a ConstraintLayout root.
      return new SetUpAutoPayConfirmationBinding((ConstraintLayout) rootView, btnDone,
          binding_layoutAutoPaySetupStatus, binding_layoutAutoPayStartDateInformation,
          binding_paymentDetailsLayout, tvUpdateMessage);
    }
    // Reached only through a break; a missing paymentDetailsLayout, for example, gives a message
    // ending in id/paymentDetailsLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
