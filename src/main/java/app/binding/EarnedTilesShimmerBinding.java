/*
 * Wraps a shimmer placeholder layout whose ConstraintLayout root holds one ShimmerFrameLayout and
 * two included tiles. Each included tile is exposed through its own binding class rather than as a
 * raw view. Only bind is offered here, so callers must already hold the inflated tree. bind checks
 * ids in field order and throws on the first that is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class EarnedTilesShimmerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the earnedLastTileShimmer child, not the child view itself.
   */
  @NonNull
  public final OptionShimmerBinding earnedLastTile;

  @NonNull
  public final ShimmerFrameLayout earnedViewShimmer;

  @NonNull
  public final ShimmerOptionBinding otherTileShimmer;

  private EarnedTilesShimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull OptionShimmerBinding earnedLastTile,
      @NonNull ShimmerFrameLayout earnedViewShimmer,
      @NonNull ShimmerOptionBinding otherTileShimmer) {
    this.rootView = rootView;
    this.earnedLastTile = earnedLastTile;
    this.earnedViewShimmer = earnedViewShimmer;
    this.otherTileShimmer = otherTileShimmer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnedTilesShimmerBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.earnedLastTileShimmer;
      // The included tile is fetched as a plain View because its concrete type is left to
      // OptionShimmerBinding.
      View earnedLastTile = ViewBindings.findChildViewById(rootView, id);
      if (earnedLastTile == null) {
        break missingId;
      }
      // This nested bind runs before the later lookups, so any exception it raises surfaces before
      // layoutEarnedViewShimmerMain or otherTileShimmerView are checked.
      OptionShimmerBinding binding_earnedLastTile = OptionShimmerBinding.bind(earnedLastTile);

      id = R.id.layoutEarnedViewShimmerMain;
      ShimmerFrameLayout earnedViewShimmer = ViewBindings.findChildViewById(rootView, id);
      if (earnedViewShimmer == null) {
        break missingId;
      }

      id = R.id.otherTileShimmerView;
      View otherTileShimmer = ViewBindings.findChildViewById(rootView, id);
      if (otherTileShimmer == null) {
        break missingId;
      }
      // Same pattern as the first tile: find the view, fail if absent, then wrap it in its
      // binding.
      ShimmerOptionBinding binding_otherTileShimmer = ShimmerOptionBinding.bind(otherTileShimmer);

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new EarnedTilesShimmerBinding((ConstraintLayout) rootView, binding_earnedLastTile,
          earnedViewShimmer, binding_otherTileShimmer);
    }
    // The reported name is that of whichever of the three ids failed first. For example, if
    // earnedLastTileShimmer is present but layoutEarnedViewShimmerMain is not, the message names
    // layoutEarnedViewShimmerMain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
