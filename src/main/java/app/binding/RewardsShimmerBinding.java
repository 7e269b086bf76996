/*
 * Binds a ConstraintLayout tree holding a ShimmerFrameLayout from the Facebook shimmer library and
 * three children typed only as View. bind looks each one up by id and returns the binding only if
 * all four exist. Otherwise it throws with the resource name of the first id not found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class RewardsShimmerBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Typed as plain View, so the layout may use any view class under this id; the same holds for
     * availableRewardsTextShimmer and redeemRewardsBtnShimmer.
     */
    @NonNull
    public final View availableRewardsShimmer;

    @NonNull
    public final View availableRewardsTextShimmer;

    /**
     * Must be a ShimmerFrameLayout or a subclass; any other type under this id fails the
     * assignment in bind with a ClassCastException.
     */
    @NonNull
    public final ShimmerFrameLayout layoutAvailableRewardsShimmerMain;

    @NonNull
    public final View redeemRewardsBtnShimmer;

    private RewardsShimmerBinding(@NonNull ConstraintLayout root,
            @NonNull View availableRewardsShimmer, @NonNull View availableRewardsTextShimmer,
            @NonNull ShimmerFrameLayout layoutAvailableRewardsShimmerMain,
            @NonNull View redeemRewardsBtnShimmer) {
        this.root = root;
        this.availableRewardsShimmer = availableRewardsShimmer;
        this.availableRewardsTextShimmer = availableRewardsTextShimmer;
        this.layoutAvailableRewardsShimmerMain = layoutAvailableRewardsShimmerMain;
        this.redeemRewardsBtnShimmer = redeemRewardsBtnShimmer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RewardsShimmerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // Views are checked in field order, and a break leaves id at the failing lookup. So if
        // both availableRewardsShimmer and redeemRewardsBtnShimmer are missing, only the first is
        // named.
        missingId: {
            id = R.id.availableRewardsShimmer;
            View availableRewardsShimmer = ViewBindings.findChildViewById(rootView, id);
            if (availableRewardsShimmer == null) {
                break missingId;
            }

            id = R.id.availableRewardsTextShimmer;
            View availableRewardsTextShimmer = ViewBindings.findChildViewById(rootView, id);
            if (availableRewardsTextShimmer == null) {
                break missingId;
            }

            id = R.id.layoutAvailableRewardsShimmerMain;
            ShimmerFrameLayout layoutAvailableRewardsShimmerMain = ViewBindings.findChildViewById(rootView, id);
            if (layoutAvailableRewardsShimmerMain == null) {
                break missingId;
            }

            id = R.id.redeemRewardsBtnShimmer;
            View redeemRewardsBtnShimmer = ViewBindings.findChildViewById(rootView, id);
            if (redeemRewardsBtnShimmer == null) {
                break missingId;
            }

            // The root is cast only now, after all four lookups succeed, so its type is checked
            // last.
            return new RewardsShimmerBinding((ConstraintLayout) rootView, availableRewardsShimmer,
                    availableRewardsTextShimmer, layoutAvailableRewardsShimmerMain,
                    redeemRewardsBtnShimmer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
