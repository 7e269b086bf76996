/*
 * Holds the views of a rewards loading screen: an image, an animation view and two text views
 * under a ConstraintLayout root. bind finds them and throws naming the first missing ID. The class
 * has neither getRoot nor inflate, so callers inflate the layout themselves and reach the root
 * through clContainer.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class RewardsLoaderBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLoaderAppName;

  /**
   * The binding only stores this LottieAnimationView; starting or stopping the animation is left
   * to the caller.
   */
  @NonNull
  public final LottieAnimationView ivRewardsLoader;

  /**
   * The same instance as the root. bind casts the argument itself rather than searching, since
   * findChildViewById looks only below the root.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final OpenSansTextView textSearchingForRewards;

  @NonNull
  public final OpenSansTextView textTakingLongerTime;

  private RewardsLoaderBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLoaderAppName, @NonNull LottieAnimationView ivRewardsLoader,
      @NonNull ConstraintLayout clContainer, @NonNull OpenSansTextView textSearchingForRewards,
      @NonNull OpenSansTextView textTakingLongerTime) {
    this.rootView = rootView;
    this.ivLoaderAppName = ivLoaderAppName;
    this.ivRewardsLoader = ivRewardsLoader;
    this.clContainer = clContainer;
    this.textSearchingForRewards = textSearchingForRewards;
    this.textTakingLongerTime = textTakingLongerTime;
  }

  @NonNull
  public static RewardsLoaderBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run image, animation, then the two texts. A break at any of them reports that ID and
    // skips the rest.
    missingId: {
      id = R.id.ivLoaderAppName;
      ImageView ivLoaderAppName = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivLoaderAppName == null) {
        break missingId;
      }

      id = R.id.ivRewardsLoader;
      LottieAnimationView ivRewardsLoader = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivRewardsLoader == null) {
        break missingId;
      }

      // The cast follows two successful lookups, so a wrong root type surfaces as
      // ClassCastException only when both earlier views exist.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.textSearchingForRewards;
      OpenSansTextView textSearchingForRewards = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textSearchingForRewards == null) {
        break missingId;
      }

      id = R.id.textTakingLongerTime;
      OpenSansTextView textTakingLongerTime = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textTakingLongerTime == null) {
        break missingId;
      }

      return new RewardsLoaderBinding2((ConstraintLayout) rootView, ivLoaderAppName,
          ivRewardsLoader, clContainer, textSearchingForRewards, textTakingLongerTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
