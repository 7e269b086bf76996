/*
 * Binds a rewards-header placeholder layout: a ConstraintLayout root holding a shimmer container
 * and four plain views for a logo and three description lines. Only bind is provided, so the
 * caller must already hold an inflated root view to pass in. bind looks up the five children in
 * order and throws a NullPointerException naming the first id that is missing.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class RewardsHeaderShimmerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under layoutRewardsHeaderShimmerMain, not under an id matching the field name.
   */
  @NonNull
  public final ShimmerFrameLayout rewardsHeaderShimmer;

  /**
   * The four placeholder fields are typed as plain View, so no subtype methods are reached without
   * a cast.
   */
  @NonNull
  public final View productDescription1Shimmer;

  @NonNull
  public final View productDescription2Shimmer;

  @NonNull
  public final View productDescription3Shimmer;

  @NonNull
  public final View productLogoShimmer;

  private RewardsHeaderShimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout rewardsHeaderShimmer, @NonNull View productDescription1Shimmer,
      @NonNull View productDescription2Shimmer, @NonNull View productDescription3Shimmer,
      @NonNull View productLogoShimmer) {
    this.rootView = rootView;
    this.rewardsHeaderShimmer = rewardsHeaderShimmer;
    this.productDescription1Shimmer = productDescription1Shimmer;
    this.productDescription2Shimmer = productDescription2Shimmer;
    this.productDescription3Shimmer = productDescription3Shimmer;
    this.productLogoShimmer = productLogoShimmer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsHeaderShimmerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup breaks out and reports that id.
    int id;
    missingId: {
      id = R.id.layoutRewardsHeaderShimmerMain;
      // The shimmer layout is looked up first, so its id is the one reported when several children
      // are missing.
      ShimmerFrameLayout rewardsHeaderShimmer = ViewBindings.findChildViewById(rootView, R.id.layoutRewardsHeaderShimmerMain);
      if (rewardsHeaderShimmer == null) {
        break missingId;
      }

      id = R.id.productDescription1Shimmer;
      View productDescription1Shimmer = ViewBindings.findChildViewById(rootView, R.id.productDescription1Shimmer);
      if (productDescription1Shimmer == null) {
        break missingId;
      }

      id = R.id.productDescription2Shimmer;
      View productDescription2Shimmer = ViewBindings.findChildViewById(rootView, R.id.productDescription2Shimmer);
      if (productDescription2Shimmer == null) {
        break missingId;
      }

      id = R.id.productDescription3Shimmer;
      View productDescription3Shimmer = ViewBindings.findChildViewById(rootView, R.id.productDescription3Shimmer);
      if (productDescription3Shimmer == null) {
        break missingId;
      }

      id = R.id.productLogoShimmer;
      View productLogoShimmer = ViewBindings.findChildViewById(rootView, R.id.productLogoShimmer);
      if (productLogoShimmer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups pass. A root of another
      // type therefore fails with a ClassCastException rather than the missing-id error.
      return new RewardsHeaderShimmerBinding((ConstraintLayout) rootView, rewardsHeaderShimmer,
          productDescription1Shimmer, productDescription2Shimmer, productDescription3Shimmer,
          productLogoShimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
