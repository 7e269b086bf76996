/*
 * Exposes every view of R.layout.activity_cashback_rewards_landing, plus typed bindings for its
 * included sub-layouts, through final fields set once at construction. The one-argument inflate
 * delegates to the three-argument form with no parent, and both hand the inflated root to bind.
 * bind resolves thirty required ids in the fixed order of its body and wraps the seven included
 * layouts with their own bind methods as it goes. It builds the holder only after the last lookup
 * succeeds, and any missing view stops the sequence with a NullPointerException carrying that
 * view's resource name.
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

public final class CashbackRewardsLandingBinding {
    /**
     * Kept private and typed as CoordinatorLayout; bind casts the inflated root to this type, so
     * the layout root must be one.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final AppCompatImageView backButton;
    /**
     * A Barrier is a ConstraintLayout helper that positions itself from the views it references,
     * yet bind still looks it up and requires it like any other view.
     */
    @NonNull
    public final Barrier brAvailableRewards;
    @NonNull
    public final Barrier brRewardsHeader;
    @NonNull
    public final Button btnRedeemRewards;
    /**
     * A second Button, bound separately from btnRedeemRewards; both are required, so a layout that
     * drops either one fails in bind.
     */
    @NonNull
    public final Button btnRedeemRewardsManual;
    @NonNull
    public final CardView cvRewards;
    @NonNull
    public final OpenSansTextView defaultSubTitle;
    @NonNull
    public final OpenSansTextView defaultTitle;
    @NonNull
    public final Toolbar defaultToolbar;
    /**
     * Holds a child binding, not a View: bind passes the included view found under
     * earnedCashbackTile to CashbackInfoBinding.bind and stores the result.
     */
    @NonNull
    public final CashbackInfoBinding earnedCashbackTile;
    @NonNull
    public final AppCompatImageView ivCollapsingToolbar;
    /**
     * AppBarLayout from the Material library; it is required like the rest, so a layout without it
     * under this id cannot be bound.
     */
    @NonNull
    public final AppBarLayout layoutAppBar;
    /**
     * Like the other binding-typed fields here, this wraps an included view and exposes it through
     * RewardsShimmerBinding2.
     */
    @NonNull
    public final RewardsShimmerBinding2 layoutAvailableRewardsShimmer;
    /**
     * A FrameLayout container; bind only locates it and adds no children to it.
     */
    @NonNull
    public final FrameLayout layoutContainer;
    @NonNull
    public final EarnedTilesShimmerBinding layoutOtherEarnedTileShimmer;
    /**
     * Three fields hold ConstraintLayout containers; bind only finds them and does not touch their
     * children.
     */
    @NonNull
    public final ConstraintLayout layoutProductDescription;
    @NonNull
    public final ConstraintLayout layoutRewardsDetails;
    @NonNull
    public final RewardsHeaderShimmerBinding layoutRewardsHeaderShimmer;
    @NonNull
    public final ShimmerFilterBinding layoutRewardsShimmer;
    @NonNull
    public final ConstraintLayout layoutToolbarTitle;
    @NonNull
    public final LinearLayout llAvailableRewards;
    @NonNull
    public final OtherCashbackDescBinding otherCashbackTile;
    /**
     * Typed ProgressBarBinding, not a progress widget; bind wraps the view found under
     * R.id.progressBar before storing it.
     */
    @NonNull
    public final ProgressBarBinding progressBar;
    @NonNull
    public final OpenSansTextView tvAutoRedemption;
    @NonNull
    public final OpenSansTextView tvAutoRedemptionLink;
    @NonNull
    public final OpenSansTextView tvCashBackTitle;
    @NonNull
    public final OpenSansTextView tvCashbackAmount;
    @NonNull
    public final OpenSansTextView tvEarnedLast12Months;
    @NonNull
    public final OpenSansTextView tvHeader;
    @NonNull
    public final OpenSansTextView tvProductDisclaimer;
    /**
     * Private and fed only by bind, so every argument has passed a null check. The argument order
     * must match the call at the end of bind, since many neighbouring parameters share a type and
     * a swap would still compile.
     */
    private CashbackRewardsLandingBinding(@NonNull final CoordinatorLayout rootView,
            @NonNull final AppCompatImageView backButton,
            @NonNull final Barrier brAvailableRewards, @NonNull final Barrier brRewardsHeader,
            @NonNull final Button btnRedeemRewards, @NonNull final Button btnRedeemRewardsManual,
            @NonNull final CardView cvRewards, @NonNull final OpenSansTextView defaultSubTitle,
            @NonNull final OpenSansTextView defaultTitle, @NonNull final Toolbar defaultToolbar,
            @NonNull final CashbackInfoBinding earnedCashbackTile,
            @NonNull final AppCompatImageView ivCollapsingToolbar,
            @NonNull final AppBarLayout layoutAppBar,
            @NonNull final RewardsShimmerBinding2 layoutAvailableRewardsShimmer,
            @NonNull final FrameLayout layoutContainer,
            @NonNull final EarnedTilesShimmerBinding layoutOtherEarnedTileShimmer,
            @NonNull final ConstraintLayout layoutProductDescription,
            @NonNull final ConstraintLayout layoutRewardsDetails,
            @NonNull final RewardsHeaderShimmerBinding layoutRewardsHeaderShimmer,
            @NonNull final ShimmerFilterBinding layoutRewardsShimmer,
            @NonNull final ConstraintLayout layoutToolbarTitle,
            @NonNull final LinearLayout llAvailableRewards,
            @NonNull final OtherCashbackDescBinding otherCashbackTile,
            @NonNull final ProgressBarBinding progressBar,
            @NonNull final OpenSansTextView tvAutoRedemption,
            @NonNull final OpenSansTextView tvAutoRedemptionLink,
            @NonNull final OpenSansTextView tvCashBackTitle,
            @NonNull final OpenSansTextView tvCashbackAmount,
            @NonNull final OpenSansTextView tvEarnedLast12Months,
            @NonNull final OpenSansTextView tvHeader,
            @NonNull final OpenSansTextView tvProductDisclaimer) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.brAvailableRewards = brAvailableRewards;
        this.brRewardsHeader = brRewardsHeader;
        this.btnRedeemRewards = btnRedeemRewards;
        this.btnRedeemRewardsManual = btnRedeemRewardsManual;
        this.cvRewards = cvRewards;
        this.defaultSubTitle = defaultSubTitle;
        this.defaultTitle = defaultTitle;
        this.defaultToolbar = defaultToolbar;
        this.earnedCashbackTile = earnedCashbackTile;
        this.ivCollapsingToolbar = ivCollapsingToolbar;
        this.layoutAppBar = layoutAppBar;
        this.layoutAvailableRewardsShimmer = layoutAvailableRewardsShimmer;
        this.layoutContainer = layoutContainer;
        this.layoutOtherEarnedTileShimmer = layoutOtherEarnedTileShimmer;
        this.layoutProductDescription = layoutProductDescription;
        this.layoutRewardsDetails = layoutRewardsDetails;
        this.layoutRewardsHeaderShimmer = layoutRewardsHeaderShimmer;
        this.layoutRewardsShimmer = layoutRewardsShimmer;
        this.layoutToolbarTitle = layoutToolbarTitle;
        this.llAvailableRewards = llAvailableRewards;
        this.otherCashbackTile = otherCashbackTile;
        this.progressBar = progressBar;
        this.tvAutoRedemption = tvAutoRedemption;
        this.tvAutoRedemptionLink = tvAutoRedemptionLink;
        this.tvCashBackTitle = tvCashBackTitle;
        this.tvCashbackAmount = tvCashbackAmount;
        this.tvEarnedLast12Months = tvEarnedLast12Months;
        this.tvHeader = tvHeader;
        this.tvProductDisclaimer = tvProductDisclaimer;
    }

    /**
     * Returns the same CoordinatorLayout that bind received.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form for callers with no parent: the view is inflated without parent layout
     * params and left unattached.
     */
    @NonNull
    public static CashbackRewardsLandingBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CashbackRewardsLandingBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflates detached so that parent, when present, only supplies layout params. The
        // optional attach happens next and needs a non-null parent if attachToParent is true.
        final View root = inflater.inflate(R.layout.activity_cashback_rewards_landing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CashbackRewardsLandingBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Each step sets id before its lookup, so a break leaves id naming exactly the view
            // that failed.
            id = R.id.backButton;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            // A null result means the id is absent below rootView; the break skips every remaining
            // lookup.
            if (backButton == null) {
                break missingId;
            }

            id = R.id.brAvailableRewards;
            // The generic lookup casts to the declared type at this assignment, so a view of a
            // different class under this id throws ClassCastException instead of breaking out.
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

            id = R.id.btnRedeemRewardsManual;
            Button btnRedeemRewardsManual = ViewBindings.findChildViewById(rootView, id);
            if (btnRedeemRewardsManual == null) {
                break missingId;
            }

            id = R.id.cvRewards;
            CardView cvRewards = ViewBindings.findChildViewById(rootView, id);
            if (cvRewards == null) {
                break missingId;
            }

            // Ids in snake_case still map to camelCase fields; defaultSubTitle is filled from
            // R.id.default_sub_title.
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
            // Toolbar here is androidx.appcompat.widget.Toolbar, so a view of another Toolbar
            // class under this id fails the cast.
            Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
            if (defaultToolbar == null) {
                break missingId;
            }

            id = R.id.earnedCashbackTile;
            // Included layouts are first found as plain Views and null-checked here; only a
            // non-null view is handed to a nested bind.
            View earnedCashbackTile = ViewBindings.findChildViewById(rootView, id);
            if (earnedCashbackTile == null) {
                break missingId;
            }
            // The nested binding is created immediately, before later ids are checked. If a later
            // lookup fails, this binding is dropped when the exception is thrown.
            CashbackInfoBinding earnedCashbackTileBinding = CashbackInfoBinding.bind(earnedCashbackTile);

            id = R.id.ivCollapsingToolbar;
            AppCompatImageView ivCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (ivCollapsingToolbar == null) {
                break missingId;
            }

            id = R.id.layoutAppBar;
            AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutAppBar == null) {
                break missingId;
            }

            id = R.id.layoutAvailableRewardsShimmer;
            // Same pattern as earnedCashbackTile: find the included root, stop on null, then wrap
            // it.
            View layoutAvailableRewardsShimmer = ViewBindings.findChildViewById(rootView, id);
            if (layoutAvailableRewardsShimmer == null) {
                break missingId;
            }
            RewardsShimmerBinding2 layoutAvailableRewardsShimmerBinding = RewardsShimmerBinding2.bind(layoutAvailableRewardsShimmer);

            id = R.id.layoutContainer;
            FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }

            id = R.id.layoutOtherEarnedTileShimmer;
            View layoutOtherEarnedTileShimmer = ViewBindings.findChildViewById(rootView, id);
            if (layoutOtherEarnedTileShimmer == null) {
                break missingId;
            }
            // If EarnedTilesShimmerBinding.bind throws for a view of its own, that exception
            // leaves this method directly rather than through the missingId path.
            EarnedTilesShimmerBinding layoutOtherEarnedTileShimmerBinding = EarnedTilesShimmerBinding.bind(layoutOtherEarnedTileShimmer);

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
            View layoutRewardsHeaderShimmer = ViewBindings.findChildViewById(rootView, id);
            if (layoutRewardsHeaderShimmer == null) {
                break missingId;
            }
            RewardsHeaderShimmerBinding layoutRewardsHeaderShimmerBinding = RewardsHeaderShimmerBinding.bind(layoutRewardsHeaderShimmer);

            id = R.id.layoutRewardsShimmer;
            View layoutRewardsShimmer = ViewBindings.findChildViewById(rootView, id);
            if (layoutRewardsShimmer == null) {
                break missingId;
            }
            // Stored in layoutRewardsShimmer, so the field name and the binding type
            // ShimmerFilterBinding differ; the wiring follows the id, not the type name.
            ShimmerFilterBinding layoutRewardsShimmerBinding = ShimmerFilterBinding.bind(layoutRewardsShimmer);

            id = R.id.layoutToolbarTitle;
            ConstraintLayout layoutToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolbarTitle == null) {
                break missingId;
            }

            id = R.id.llAvailableRewards;
            // Found as a LinearLayout; bind neither clears nor fills it.
            LinearLayout llAvailableRewards = ViewBindings.findChildViewById(rootView, id);
            if (llAvailableRewards == null) {
                break missingId;
            }

            id = R.id.otherCashbackTile;
            View otherCashbackTile = ViewBindings.findChildViewById(rootView, id);
            if (otherCashbackTile == null) {
                break missingId;
            }
            // otherCashbackTile is wrapped by OtherCashbackDescBinding; the id and the binding
            // class carry different names, so trace this field by its id.
            OtherCashbackDescBinding otherCashbackTileBinding = OtherCashbackDescBinding.bind(otherCashbackTile);

            id = R.id.progressBar;
            View progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // The local View named progressBar is replaced in the constructor call by
            // progressBarBinding, so the field never holds the raw view.
            ProgressBarBinding progressBarBinding = ProgressBarBinding.bind(progressBar);

            id = R.id.tvAutoRedemption;
            OpenSansTextView tvAutoRedemption = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoRedemption == null) {
                break missingId;
            }

            id = R.id.tvAutoRedemptionLink;
            OpenSansTextView tvAutoRedemptionLink = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoRedemptionLink == null) {
                break missingId;
            }

            id = R.id.tvCashBackTitle;
            OpenSansTextView tvCashBackTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCashBackTitle == null) {
                break missingId;
            }

            id = R.id.tvCashbackAmount;
            OpenSansTextView tvCashbackAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvCashbackAmount == null) {
                break missingId;
            }

            id = R.id.tvEarnedLast12Months;
            OpenSansTextView tvEarnedLast12Months = ViewBindings.findChildViewById(rootView, id);
            if (tvEarnedLast12Months == null) {
                break missingId;
            }

            id = R.id.tvHeader;
            OpenSansTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvHeader == null) {
                break missingId;
            }

            // Last required lookup; only when it succeeds does control reach the return below, so
            // every returned holder has all thirty views present.
            id = R.id.tvProductDisclaimer;
            OpenSansTextView tvProductDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (tvProductDisclaimer == null) {
                break missingId;
            }

            // The argument order matches the lookup order above, which is alphabetical by field
            // name. The constructor's parameter order must stay in step with this list.
            return new CashbackRewardsLandingBinding((CoordinatorLayout) rootView, backButton,
                    brAvailableRewards, brRewardsHeader, btnRedeemRewards, btnRedeemRewardsManual,
                    cvRewards, defaultSubTitle, defaultTitle, defaultToolbar, earnedCashbackTileBinding,
                    ivCollapsingToolbar, layoutAppBar, layoutAvailableRewardsShimmerBinding,
                    layoutContainer, layoutOtherEarnedTileShimmerBinding, layoutProductDescription,
                    layoutRewardsDetails, layoutRewardsHeaderShimmerBinding,
                    layoutRewardsShimmerBinding, layoutToolbarTitle, llAvailableRewards,
                    otherCashbackTileBinding, progressBarBinding, tvAutoRedemption, tvAutoRedemptionLink,
                    tvCashBackTitle, tvCashbackAmount, tvEarnedLast12Months, tvHeader, tvProductDisclaimer);
        }
        // Reached only through a break. If tvHeader were missing, for example, every earlier
        // lookup has succeeded and the message ends in id/tvHeader.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
