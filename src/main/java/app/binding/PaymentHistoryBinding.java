/*
 * Binds the layout activity_payment_history, whose ConstraintLayout root holds a toolbar view,
 * wrapped in its own AppBarBinding3, and a FrameLayout container. inflate builds the layout and
 * passes the root to bind. bind throws with the missing id's resource name if either child is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class PaymentHistoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view; the toolbar's own children are reached through it.
   */
  @NonNull
  public final AppBarBinding3 defaultToolbar;

  @NonNull
  public final FrameLayout flContainer;

  private PaymentHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding3 defaultToolbar, @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.flContainer = flContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false gives the inflated root no parent layout params and leaves it
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done separately by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_payment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.default_toolbar;
      View defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }
      // The nested bind runs before fl_container is checked, so anything it throws surfaces before
      // a missing fl_container could be reported.
      AppBarBinding3 binding_defaultToolbar = AppBarBinding3.bind(defaultToolbar);

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      return new PaymentHistoryBinding((ConstraintLayout) rootView, binding_defaultToolbar,
          flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
