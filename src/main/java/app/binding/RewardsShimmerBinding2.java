/*
 * Binds a layout built from a ShimmerFrameLayout and four child views typed only as View. bind
 * takes an already inflated root and resolves the five children by id. It either returns the
 * holder or throws a NullPointerException naming the first missing id. getRoot returns that same
 * root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class RewardsShimmerBinding2 {

  @NonNull private final ConstraintLayout rootView;

  /**
   * Typed as View, so any view class in the layout satisfies the lookup; callers that need a
   * subclass must cast it.
   */
  @NonNull public final View availableRewards;

  @NonNull public final View availableRewardsText;

  @NonNull public final ShimmerFrameLayout rewardsShimmerLayout;

  @NonNull public final View redeemRewardsBtn;

  @NonNull public final View textViewShimmer;

  private RewardsShimmerBinding2(@NonNull ConstraintLayout rootView, @NonNull View availableRewards,
      @NonNull View availableRewardsText, @NonNull ShimmerFrameLayout rewardsShimmerLayout,
      @NonNull View redeemRewardsBtn, @NonNull View textViewShimmer) {
    this.rootView = rootView;
    this.availableRewards = availableRewards;
    this.availableRewardsText = availableRewardsText;
    this.rewardsShimmerLayout = rewardsShimmerLayout;
    this.redeemRewardsBtn = redeemRewardsBtn;
    this.textViewShimmer = textViewShimmer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Several ids differ from the field names: availableRewardsShimmer fills availableRewards,
   * availableRewardsTextShimmer fills availableRewardsText, layoutAvailableRewardsShimmerMain
   * fills rewardsShimmerLayout, and redeemRewardsBtnShimmer fills redeemRewardsBtn.
   */
  @NonNull
  public static RewardsShimmerBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.availableRewardsShimmer;
      View availableRewards = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (availableRewards == null) {
        break missingId;
      }

      id = R.id.availableRewardsTextShimmer;
      View availableRewardsText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (availableRewardsText == null) {
        break missingId;
      }

      id = R.id.layoutAvailableRewardsShimmerMain;
      // Among the child lookups only this one is cast, so it is the only child that can fail with
      // a ClassCastException, if the view with this id is not a ShimmerFrameLayout.
      ShimmerFrameLayout rewardsShimmerLayout = (ShimmerFrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rewardsShimmerLayout == null) {
        break missingId;
      }

      id = R.id.redeemRewardsBtnShimmer;
      View redeemRewardsBtn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (redeemRewardsBtn == null) {
        break missingId;
      }

      id = R.id.textViewShimmer;
      View textViewShimmer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textViewShimmer == null) {
        break missingId;
      }

      return new RewardsShimmerBinding2((ConstraintLayout) rootView, availableRewards,
          availableRewardsText, rewardsShimmerLayout, redeemRewardsBtn, textViewShimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
