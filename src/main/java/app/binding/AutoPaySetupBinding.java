/*
 * Wraps an already inflated auto-pay setup view so callers can reach its confirm image and status
 * text through typed fields instead of repeated lookups. The only entry point is bind. It resolves
 * each child by ID in a fixed order and treats the root itself as the status layout. It fails with
 * a NullPointerException naming the first ID it could not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class AutoPaySetupBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivAutoPayConfirm;

  @NonNull
  public final LinearLayoutCompat statusLayout;

  @NonNull
  public final OpenSansTextView tvAutoPaySetupStatus;

  private AutoPaySetupBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivAutoPayConfirm, @NonNull LinearLayoutCompat statusLayout,
      @NonNull OpenSansTextView tvAutoPaySetupStatus) {
    this.rootView = rootView;
    this.ivAutoPayConfirm = ivAutoPayConfirm;
    this.statusLayout = statusLayout;
    this.tvAutoPaySetupStatus = tvAutoPaySetupStatus;
  }

  @NonNull
  public static AutoPaySetupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this block leaves id holding
    // exactly the ID that failed. For example, if ivAutoPayConfirm is found but
    // tvAutoPaySetupStatus is not, the message names tvAutoPaySetupStatus.
    missingId: {
      id = R.id.ivAutoPayConfirm;
      AppCompatImageView ivAutoPayConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPayConfirm == null) {
        break missingId;
      }

      // statusLayout is the root itself, not a child, so it and the private rootView are one view.
      // The cast throws ClassCastException if the root is not a LinearLayoutCompat.
      LinearLayoutCompat statusLayout = (LinearLayoutCompat) rootView;

      id = R.id.tvAutoPaySetupStatus;
      OpenSansTextView tvAutoPaySetupStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoPaySetupStatus == null) {
        break missingId;
      }

      return new AutoPaySetupBinding((LinearLayoutCompat) rootView, ivAutoPayConfirm, statusLayout,
          tvAutoPaySetupStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
