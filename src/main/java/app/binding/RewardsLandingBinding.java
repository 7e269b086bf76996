/*
 * Binds the activity_rewards_landing screen, whose CoordinatorLayout root holds an app bar with a
 * toolbar, product details, reward cards, a fragment container and several shimmer placeholders.
 * Plain widgets are held as their concrete view types. Five included sub-layouts are held as their
 * own binding objects, each built by that class's bind from the view found under its id. Both
 * inflate overloads end in bind. bind walks the ids in field order and stops at the first absent
 * one with a NullPointerException naming it, so a returned instance has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class RewardsLandingBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Barrier is a ConstraintLayout helper view, so it is looked up by id and must exist like any
   * other child.
   */
  @NonNull
  public final Barrier brAvailableRewards;

  @NonNull
  public final Barrier brRewardsHeader;

  @NonNull
  public final Button btnRedeemRewards;

  @NonNull
  public final CardView cvRewards;

  @NonNull
  public final OpenSansTextView defaultSubTitle;

  @NonNull
  public final OpenSansTextView defaultTitle;

  @NonNull
  public final Toolbar defaultToolbar;

  /**
   * Binding for the included earn10XTile layout, not the included view itself.
   */
  @NonNull
  public final CardMemberDetailBinding earn10XTile;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageView ivCollapsingToolbar;

  @NonNull
  public final AppCompatImageView ivProductLogo;

  @NonNull
  public final AppBarLayout layoutAppBar;

  /**
   * Binding for the layoutAvailableRewardsShimmer include.
   */
  @NonNull
  public final RewardsShimmerBinding layoutAvailableRewardsShimmer;

  @NonNull
  public final ConstraintLayout layoutProductDescription;

  @NonNull
  public final ConstraintLayout layoutRewardsDetails;

  /**
   * Binding for the layoutRewardsHeaderShimmer include.
   */
  @NonNull
  public final RewardsHeaderShimmerBinding layoutRewardsHeaderShimmer;

  /**
   * Binding for the layoutRewardsShimmer include; the class name differs from the field name, so
   * go by the type when using it.
   */
  @NonNull
  public final FilterShimmerBinding layoutRewardsShimmer;

  @NonNull
  public final ConstraintLayout layoutToolbarTitle;

  @NonNull
  public final LinearLayout llAvailableRewards;

  /**
   * Binding for the include under the progressBar id, not a ProgressBar widget.
   */
  @NonNull
  public final ProgressBarBinding progressBar;

  @NonNull
  public final OpenSansTextView tvAvailableRewards;

  @NonNull
  public final OpenSansTextView tvAvailableRewardsDesc;

  @NonNull
  public final OpenSansTextView tvProductDescription;

  /**
   * Takes every resolved view and nested binding in field order and only stores them; all checks
   * happen in bind before this is reached.
   */
  private RewardsLandingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull Barrier brAvailableRewards,
      @NonNull Barrier brRewardsHeader, @NonNull Button btnRedeemRewards,
      @NonNull CardView cvRewards, @NonNull OpenSansTextView defaultSubTitle,
      @NonNull OpenSansTextView defaultTitle, @NonNull Toolbar defaultToolbar,
      @NonNull CardMemberDetailBinding earn10XTile, @NonNull FrameLayout fragmentContainer,
      @NonNull AppCompatImageView ivCollapsingToolbar, @NonNull AppCompatImageView ivProductLogo,
      @NonNull AppBarLayout layoutAppBar,
      @NonNull RewardsShimmerBinding layoutAvailableRewardsShimmer,
      @NonNull ConstraintLayout layoutProductDescription,
      @NonNull ConstraintLayout layoutRewardsDetails,
      @NonNull RewardsHeaderShimmerBinding layoutRewardsHeaderShimmer,
      @NonNull FilterShimmerBinding layoutRewardsShimmer,
      @NonNull ConstraintLayout layoutToolbarTitle, @NonNull LinearLayout llAvailableRewards,
      @NonNull ProgressBarBinding progressBar, @NonNull OpenSansTextView tvAvailableRewards,
      @NonNull OpenSansTextView tvAvailableRewardsDesc,
      @NonNull OpenSansTextView tvProductDescription) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.brAvailableRewards = brAvailableRewards;
    this.brRewardsHeader = brRewardsHeader;
    this.btnRedeemRewards = btnRedeemRewards;
    this.cvRewards = cvRewards;
    this.defaultSubTitle = defaultSubTitle;
    this.defaultTitle = defaultTitle;
    this.defaultToolbar = defaultToolbar;
    this.earn10XTile = earn10XTile;
    this.fragmentContainer = fragmentContainer;
    this.ivCollapsingToolbar = ivCollapsingToolbar;
    this.ivProductLogo = ivProductLogo;
    this.layoutAppBar = layoutAppBar;
    this.layoutAvailableRewardsShimmer = layoutAvailableRewardsShimmer;
    this.layoutProductDescription = layoutProductDescription;
    this.layoutRewardsDetails = layoutRewardsDetails;
    this.layoutRewardsHeaderShimmer = layoutRewardsHeaderShimmer;
    this.layoutRewardsShimmer = layoutRewardsShimmer;
    this.layoutToolbarTitle = layoutToolbarTitle;
    this.llAvailableRewards = llAvailableRewards;
    this.progressBar = progressBar;
    this.tvAvailableRewards = tvAvailableRewards;
    this.tvAvailableRewardsDesc = tvAvailableRewardsDesc;
    this.tvProductDescription = tvProductDescription;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for a screen used as a whole activity: no parent is given, so no layout params are
    // taken from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the CoordinatorLayout itself, which the cast in bind needs;
    // with a parent, that parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_rewards_landing, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, before any
    // binding is built.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsLandingBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups follow the order of the fields, which fixes which id is reported when several are
      // absent.
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.brAvailableRewards;
      Barrier brAvailableRewards = ViewBindings.findChildViewById(rootView, id);
      if (brAvailableRewards == null) {
        break missingId;
      }

      id = R.id.brRewardsHeader;
      Barrier brRewardsHeader = ViewBindings.findChildViewById(rootView, id);
      if (brRewardsHeader == null) {
        break missingId;
      }

      id = R.id.btnRedeemRewards;
      Button btnRedeemRewards = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeemRewards == null) {
        break missingId;
      }

      id = R.id.cvRewards;
      CardView cvRewards = ViewBindings.findChildViewById(rootView, id);
      if (cvRewards == null) {
        break missingId;
      }

      id = R.id.default_sub_title;
      OpenSansTextView defaultSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (defaultSubTitle == null) {
        break missingId;
      }

      id = R.id.default_title;
      OpenSansTextView defaultTitle = ViewBindings.findChildViewById(rootView, id);
      if (defaultTitle == null) {
        break missingId;
      }

      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.earn10XTile;
      // Found as a plain View because the included layout's root type is left to
      // CardMemberDetailBinding.
      View earn10XTile = ViewBindings.findChildViewById(rootView, id);
      if (earn10XTile == null) {
        break missingId;
      }
      // The nested bind runs right after its lookup, so any exception it raises comes before
      // fragmentContainer and the later ids are checked.
      CardMemberDetailBinding binding_earn10XTile = CardMemberDetailBinding.bind(earn10XTile);

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivCollapsingToolbar;
      AppCompatImageView ivCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ivProductLogo;
      AppCompatImageView ivProductLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivProductLogo == null) {
        break missingId;
      }

      id = R.id.layoutAppBar;
      AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBar == null) {
        break missingId;
      }

      id = R.id.layoutAvailableRewardsShimmer;
      // Same include pattern: look up as View, stop if absent, then wrap in the matching binding
      // class.
      View layoutAvailableRewardsShimmer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvailableRewardsShimmer == null) {
        break missingId;
      }
      // Like the other nested binds, this one runs before the remaining lookups, so the order of
      // failure is fixed by field order.
      RewardsShimmerBinding binding_layoutAvailableRewardsShimmer = RewardsShimmerBinding.bind(layoutAvailableRewardsShimmer);

      id = R.id.layoutProductDescription;
      ConstraintLayout layoutProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductDescription == null) {
        break missingId;
      }

      id = R.id.layoutRewardsDetails;
      ConstraintLayout layoutRewardsDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutRewardsDetails == null) {
        break missingId;
      }

      id = R.id.layoutRewardsHeaderShimmer;
      // Included header shimmer; the view is only used to build its binding and is not stored
      // directly.
      View layoutRewardsHeaderShimmer = ViewBindings.findChildViewById(rootView, id);
      if (layoutRewardsHeaderShimmer == null) {
        break missingId;
      }
      RewardsHeaderShimmerBinding binding_layoutRewardsHeaderShimmer = RewardsHeaderShimmerBinding.bind(layoutRewardsHeaderShimmer);

      id = R.id.layoutRewardsShimmer;
      // Included shimmer whose binding class is FilterShimmerBinding; the id and the class name do
      // not match, so keep them paired as written when editing.
      View layoutRewardsShimmer = ViewBindings.findChildViewById(rootView, id);
      if (layoutRewardsShimmer == null) {
        break missingId;
      }
      FilterShimmerBinding binding_layoutRewardsShimmer = FilterShimmerBinding.bind(layoutRewardsShimmer);

      id = R.id.layoutToolbarTitle;
      ConstraintLayout layoutToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarTitle == null) {
        break missingId;
      }

      id = R.id.llAvailableRewards;
      LinearLayout llAvailableRewards = ViewBindings.findChildViewById(rootView, id);
      if (llAvailableRewards == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The progressBar id resolves to an included layout, wrapped below in ProgressBarBinding.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ProgressBarBinding binding_progressBar = ProgressBarBinding.bind(progressBar);

      id = R.id.tvAvailableRewards;
      OpenSansTextView tvAvailableRewards = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableRewards == null) {
        break missingId;
      }

      id = R.id.tvAvailableRewardsDesc;
      OpenSansTextView tvAvailableRewardsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableRewardsDesc == null) {
        break missingId;
      }

      id = R.id.tvProductDescription;
      OpenSansTextView tvProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProductDescription == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with the five nested bindings in place
      // of their raw views. Any reordering must change both together, or fields of the same type,
      // such as the three OpenSansTextView fields, could be silently swapped. A root that is not a
      // CoordinatorLayout throws ClassCastException.
      return new RewardsLandingBinding((CoordinatorLayout) rootView, backButton, brAvailableRewards,
          brRewardsHeader, btnRedeemRewards, cvRewards, defaultSubTitle, defaultTitle,
          defaultToolbar, binding_earn10XTile, fragmentContainer, ivCollapsingToolbar, ivProductLogo,
          layoutAppBar, binding_layoutAvailableRewardsShimmer, layoutProductDescription,
          layoutRewardsDetails, binding_layoutRewardsHeaderShimmer,
          binding_layoutRewardsShimmer, layoutToolbarTitle, llAvailableRewards, binding_progressBar,
          tvAvailableRewards, tvAvailableRewardsDesc, tvProductDescription);
    }
    // Reports only the first missing id. For example, if both backButton and tvProductDescription
    // are absent, the message names backButton, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
