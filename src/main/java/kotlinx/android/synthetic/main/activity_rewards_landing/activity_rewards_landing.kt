/*
 * Gives any Activity typed, read-only properties, one per view id of the rewards landing layout.
 * Each getter calls findViewById with the matching R.id, and the property's declared type becomes
 * findViewById's type parameter. Nothing is cached: every read walks the view hierarchy again. The
 * types are non-null, so read them only after the activity's content holds this layout.
 */
package kotlinx.android.synthetic.main.activity_rewards_landing

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout activity_rewards_landing, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Activity.appbar: AppBarLayout
    get() = findViewById(R.id.appbar)

val Activity.ivRewardsBack: AppCompatImageView
    get() = findViewById(R.id.ivRewardsBack)

val Activity.btnRedeem: Button
    get() = findViewById(R.id.btnRedeem)

val Activity.ivRewardsCardPlaceholder: AppCompatImageView
    get() = findViewById(R.id.ivRewardsCardPlaceholder)

/**
 * A repeated read repeats the lookup, so code that touches one view several times can keep it in a
 * local.
 */
val Activity.shimmerLayoutRewards: ShimmerFrameLayout
    get() = findViewById(R.id.shimmerLayoutRewards)

val Activity.llRewardsBody: LinearLayout
    get() = findViewById(R.id.llRewardsBody)

/**
 * If the view under this id is not a ConstraintLayout, the read fails with a ClassCastException
 * rather than returning null.
 */
val Activity.clEarn10xTile: ConstraintLayout
    get() = findViewById(R.id.clEarn10xTile)

val Activity.tvEarn10xTitle: OpenSansTextView
    get() = findViewById(R.id.tvEarn10xTitle)

val Activity.tvEarn10xDescription: OpenSansTextView
    get() = findViewById(R.id.tvEarn10xDescription)

val Activity.tvEarn10xLinkText: OpenSansTextView
    get() = findViewById(R.id.tvEarn10xLinkText)

val Activity.ivEarn10xIcon: AppCompatImageView
    get() = findViewById(R.id.ivEarn10xIcon)

val Activity.earn10xTileContainer: LinearLayout
    get() = findViewById(R.id.earn10xTileContainer)

val Activity.llPlaceholderTitle: LinearLayout
    get() = findViewById(R.id.llPlaceholderTitle)

val Activity.llPlaceholderContent: LinearLayout
    get() = findViewById(R.id.llPlaceholderContent)

val Activity.shimmerLayoutDetail: ShimmerFrameLayout
    get() = findViewById(R.id.shimmerLayoutDetail)

val Activity.shimmerLayoutAvailable: ShimmerFrameLayout
    get() = findViewById(R.id.shimmerLayoutAvailable)

/**
 * These are extensions on Activity, so they resolve on any activity, not only the one showing this
 * layout; on another layout the lookup finds nothing.
 */
val Activity.flRewardsFragmentContainer: FrameLayout
    get() = findViewById(R.id.flRewardsFragmentContainer)

val Activity.cvRedeem: CardView
    get() = findViewById(R.id.cvRedeem)

val Activity.tvRewardsTitle: OpenSansTextView
    get() = findViewById(R.id.tvRewardsTitle)

val Activity.ivRewardsCard: AppCompatImageView
    get() = findViewById(R.id.ivRewardsCard)

val Activity.ivRefer10xBackground: AppCompatImageView
    get() = findViewById(R.id.ivRefer10xBackground)

val Activity.tvRewardsFlashText: OpenSansTextView
    get() = findViewById(R.id.tvRewardsFlashText)

val Activity.tvRewardsAvailable: OpenSansTextView
    get() = findViewById(R.id.tvRewardsAvailable)

val Activity.tvRewardsHeading: OpenSansTextView
    get() = findViewById(R.id.tvRewardsHeading)

/**
 * Imported from this package, these names can clash with same-named properties of other layout
 * packages; an explicit import picks one.
 */
val Activity.tbb: Toolbar
    get() = findViewById(R.id.tbb)

val Activity.flPointsContainer: FrameLayout
    get() = findViewById(R.id.flPointsContainer)
