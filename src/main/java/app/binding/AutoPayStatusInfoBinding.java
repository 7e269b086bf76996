/*
 * Gives typed access to the status-info image and the start-date text inside an already inflated
 * view whose root is a ConstraintLayout. bind is the only way to build it. It looks up each
 * required child by ID, reuses the root as statusLayout, and throws a NullPointerException naming
 * the resource of the first child it cannot find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class AutoPayStatusInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAutoPayStatusInfo;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final OpenSansTextView tvAutoPayStartDateInfo;

  private AutoPayStatusInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAutoPayStatusInfo, @NonNull ConstraintLayout statusLayout,
      @NonNull OpenSansTextView tvAutoPayStartDateInfo) {
    this.rootView = rootView;
    this.ivAutoPayStatusInfo = ivAutoPayStatusInfo;
    this.statusLayout = statusLayout;
    this.tvAutoPayStartDateInfo = tvAutoPayStartDateInfo;
  }

  @NonNull
  public static AutoPayStatusInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivAutoPayStatusInfo;
      AppCompatImageView ivAutoPayStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPayStatusInfo == null) {
        break missingId;
      }

      // There is no lookup here, so statusLayout and the private rootView end up as the same
      // object. The cast fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout statusLayout = (ConstraintLayout) rootView;

      id = R.id.tvAutoPayStartDateInfo;
      OpenSansTextView tvAutoPayStartDateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoPayStartDateInfo == null) {
        break missingId;
      }

      return new AutoPayStatusInfoBinding((ConstraintLayout) rootView, ivAutoPayStatusInfo,
          statusLayout, tvAutoPayStartDateInfo);
    }
    // Reached only through a break, when id still holds the ID whose lookup returned null;
    // getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
