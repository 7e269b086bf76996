/*
 * Wraps a shimmer placeholder layout. bind looks up the shimmer container and one placeholder view
 * under a ConstraintLayout root and throws with the ID's name if either is absent. The class
 * offers only bind, so the view passed in must be inflated by the caller.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class FilterShimmerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View filterShimmer;

  /**
   * ShimmerFrameLayout draws a shimmer over its children; this binding only holds the reference
   * and starts nothing.
   */
  @NonNull
  public final ShimmerFrameLayout layoutShimmerMain;

  private FilterShimmerBinding(@NonNull ConstraintLayout rootView, @NonNull View filterShimmer,
      @NonNull ShimmerFrameLayout layoutShimmerMain) {
    this.rootView = rootView;
    this.filterShimmer = filterShimmer;
    this.layoutShimmerMain = layoutShimmerMain;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterShimmerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // filterShimmer is checked before layoutShimmerMain, so when both are absent the error names
    // filterShimmer.
    missingId: {
      id = R.id.filterShimmer;
      View filterShimmer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (filterShimmer == null) {
        break missingId;
      }

      id = R.id.layoutShimmerMain;
      ShimmerFrameLayout layoutShimmerMain = (ShimmerFrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutShimmerMain == null) {
        break missingId;
      }

      return new FilterShimmerBinding((ConstraintLayout) rootView, filterShimmer,
          layoutShimmerMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
