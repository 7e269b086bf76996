/*
 * Binds a filter placeholder layout whose ConstraintLayout root holds a plain placeholder view and
 * a shimmer container. Only bind is available, so the caller supplies an already inflated root.
 * bind finds filterShimmer and then layoutShimmerMain, throwing a NullPointerException that names
 * the first missing id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerFilterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View filterShimmer;

  /**
   * Found under the layout id layoutShimmerMain, not shimmerMain.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerMain;

  private ShimmerFilterBinding(@NonNull ConstraintLayout rootView, @NonNull View filterShimmer,
      @NonNull ShimmerFrameLayout shimmerMain) {
    this.rootView = rootView;
    this.filterShimmer = filterShimmer;
    this.shimmerMain = shimmerMain;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup breaks out and reports that id.
    int id;
    missingId: {
      id = R.id.filterShimmer;
      View filterShimmer = ViewBindings.findChildViewById(rootView, R.id.filterShimmer);
      if (filterShimmer == null) {
        break missingId;
      }

      id = R.id.layoutShimmerMain;
      ShimmerFrameLayout shimmerMain = ViewBindings.findChildViewById(rootView, R.id.layoutShimmerMain);
      if (shimmerMain == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type throws a
      // ClassCastException even when both children exist.
      return new ShimmerFilterBinding((ConstraintLayout) rootView, filterShimmer, shimmerMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
