/*
 * Binds a rewards loading panel: an OK button, a close image, an animation view and two message
 * texts in a ConstraintLayout root. bind takes a root that has already been inflated and looks up
 * each child by id. It treats the root itself as loaderContainer and throws a NullPointerException
 * naming the first id not found.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class RewardsLoaderBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button btnOk;

  @NonNull public final ImageView ivCloseRewards;

  @NonNull public final LottieAnimationView ivRewardsLoader;

  @NonNull public final ConstraintLayout loaderContainer;

  @NonNull public final OpenSansTextView tvLoaderDisclaimer;

  @NonNull public final OpenSansTextView tvLoaderMessage;

  private RewardsLoaderBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull ImageView ivCloseRewards, @NonNull LottieAnimationView ivRewardsLoader,
      @NonNull ConstraintLayout loaderContainer, @NonNull OpenSansTextView tvLoaderDisclaimer,
      @NonNull OpenSansTextView tvLoaderMessage) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivCloseRewards = ivCloseRewards;
    this.ivRewardsLoader = ivRewardsLoader;
    this.loaderContainer = loaderContainer;
    this.tvLoaderDisclaimer = tvLoaderDisclaimer;
    this.tvLoaderMessage = tvLoaderMessage;
  }

  /**
   * The three lookups before loaderContainer run first, so a missing btnOk, ivCloseRewards or
   * ivRewardsLoader is reported before the root's type is checked.
   */
  @NonNull
  public static RewardsLoaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnOk;
      Button btnOk = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ivCloseRewards;
      ImageView ivCloseRewards = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivCloseRewards == null) {
        break missingId;
      }

      id = R.id.ivRewardsLoader;
      LottieAnimationView ivRewardsLoader = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivRewardsLoader == null) {
        break missingId;
      }

      // loaderContainer needs no lookup because it is the root. This cast runs after three views
      // are found, so a root of another type fails here with a ClassCastException rather than a
      // missing-id error.
      ConstraintLayout loaderContainer = (ConstraintLayout) rootView;

      id = R.id.tvLoaderDisclaimer;
      OpenSansTextView tvLoaderDisclaimer = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvLoaderDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvLoaderMessage;
      OpenSansTextView tvLoaderMessage = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvLoaderMessage == null) {
        break missingId;
      }

      return new RewardsLoaderBinding((ConstraintLayout) rootView, btnOk, ivCloseRewards,
          ivRewardsLoader, loaderContainer, tvLoaderDisclaimer, tvLoaderMessage);
    }
    // Example: if only tvLoaderMessage is absent, all other lookups pass, id is
    // R.id.tvLoaderMessage, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
