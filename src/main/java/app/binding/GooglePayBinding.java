/*
 * Binds a LinearLayout row holding an image view and a text view with ids ivGPay and tvGPay. There
 * is only bind, so callers pass in a view inflated elsewhere, and a missing child throws with its
 * resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class GooglePayBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivGPay;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final OpenSansTextView tvGPay;

  private GooglePayBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivGPay,
      @NonNull LinearLayout container, @NonNull OpenSansTextView tvGPay) {
    this.rootView = rootView;
    this.ivGPay = ivGPay;
    this.container = container;
    this.tvGPay = tvGPay;
  }

  @NonNull
  public static GooglePayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivGPay;
      AppCompatImageView ivGPay = ViewBindings.findChildViewById(rootView, id);
      if (ivGPay == null) {
        break missingId;
      }

      // container is the root itself rather than a looked-up child, so container and rootView are
      // the same object; the cast throws ClassCastException for a non-LinearLayout root before
      // tvGPay is ever looked up.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvGPay;
      OpenSansTextView tvGPay = ViewBindings.findChildViewById(rootView, id);
      if (tvGPay == null) {
        break missingId;
      }

      return new GooglePayBinding((LinearLayout) rootView, ivGPay, container, tvGPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
