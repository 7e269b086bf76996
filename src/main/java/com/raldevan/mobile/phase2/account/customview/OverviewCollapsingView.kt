/*
 * A ConstraintLayout that shows the card image and account figures and animates its own height
 * between a collapsed peek and a full expanded size. onLayout derives both target heights from
 * child positions and applies the one for the current state. A tap runs a 0-to-1 ValueAnimator
 * whose start, update and end callbacks move the state through a transitioning value, rescale the
 * height and report the settled state to the ViewInteractionListener. The card image loads through
 * CardImageHelper under a shimmer on a ShimmerFrameLayout parent, and text and tile visibility
 * come from the view model in bindModel.
 */
package com.raldevan.mobile.phase2.account.customview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.plastic.CardImageHelper
import com.raldevan.base.models.body.yodlee.OverviewCollapsingViewStatus
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.OverviewCollapsingViewModel
import com.raldevan.mobile.utils.setSpelledContentDescription
import com.raldevan.mobile.utils.applyShimmer
import com.raldevan.mobile.views.OpenSansTextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.cards.overview.FragmentHost
import app.cards.overview.OverviewCollapsingView2
import app.cards.overview.ViewInteractionListener

/**
 * Card image and account details collapsing view for overview screen
 */
class OverviewCollapsingView(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs), ValueAnimator.AnimatorUpdateListener,
  Animator.AnimatorListener,
  OverviewCollapsingView2 {

  /**
   * Filled by findViewCached. Only non-null lookups are stored, so an absent id is searched again
   * on every call.
   */
  private val viewCache: MutableMap<Int, View> = mutableMapOf()

  /**
   * An alpha-highlight shimmer with base alpha 0 and dropoff 1, applied to the parent in
   * startShimmer.
   */
  private val shimmer: com.facebook.shimmer.Shimmer = com.facebook.shimmer.Shimmer.AlphaHighlightBuilder()
    .setDropoff(DEFAULT_DROPOFF)
    .setBaseAlpha(SHIMMER_BASE_ALPHA)
    .build()

  private var collapsingViewModel: OverviewCollapsingViewModel? = null

  /**
   * Only bottom is used, as a height in pixels, and top stays 0. Both values are recomputed in
   * every onLayout.
   */
  private val collapsedBounds: Rect = Rect()
  private val expandedBounds: Rect = Rect()

  private lateinit var valueAnimator: ValueAnimator
  private lateinit var ivCardImageView: OverviewCardImageView
  private lateinit var ivCollapseView: AppCompatImageView

  /**
   * Holds one of the four DRAWER constants. Only setExpandCollapseState and the animator callbacks
   * change it.
   */
  @OverviewCollapsingViewStatus
  private var currentViewState: Int = DRAWER_COLLAPSED

  /**
   * Makes onLayout trigger loadCardImage once, on the first layout, when the child views are
   * resolved.
   */
  private var firstLayout: Boolean = true

  private var toolbarInteractionListener: FragmentHost? = null
  private var viewInteractionListener: ViewInteractionListener? = null

  init {
    initAnimator()
  }

  private fun createImageLoadListener(
    backgroundView: View,
    successBackgroundColor: Int?,
    failureBackgroundColor: Int?,
    valdaDorServiceRunning: Boolean,
  ): RequestListener<Bitmap> {
    return object : RequestListener<Bitmap> {

      override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>?,
        isFirstResource: Boolean
      ): Boolean {
        // The shimmer is hidden only when valdaDorServiceRunning is false. The colour and
        // container id change only for a non-null colour.
        toggleShimmer(valdaDorServiceRunning)
        failureBackgroundColor?.let {
          toolbarInteractionListener?.setContainerId(it)
          backgroundView.setBackgroundColor(it)
        }
        // Returning false lets Glide still deliver the error to the target.
        return false

      }

      override fun onResourceReady(
        resource: Bitmap,
        model: Any?,
        target: Target<Bitmap>?,
        dataSource: DataSource?,
        isFirstResource: Boolean

      ): Boolean {
        toggleShimmer(valdaDorServiceRunning)
        successBackgroundColor?.let {
          toolbarInteractionListener?.setContainerId(it)
          backgroundView.setBackgroundColor(it)
        }
        return false
      }
    }
  }

  /**
   * Produces fractions from 0 to 1 over 500 ms. The direction is chosen from currentViewState in
   * the callbacks, not by the animator.
   */
  private fun initAnimator() {
    valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
    valueAnimator.setDuration(ANIMATION_DURATION.toLong())
      .addUpdateListener(this)
    valueAnimator.addListener(this)
  }

  /**
   * Does nothing until a view model is set. Otherwise it starts the shimmer and loads the bitmap
   * into ivCardImageView with a listener built from the model's colours.
   */
  private fun loadCardImage() {
    collapsingViewModel?.let { viewModel ->
      startShimmer()
      CardImageHelper.loadCardImageBitmap(
        context, ivCardImageView, viewModel.imageUrl, viewModel.cardType,
        viewModel.valdaDorServiceRunning, createImageLoadListener(
          this,
          viewModel.successBackgroundColor,
          viewModel.failureBackgroundColor,
          viewModel.valdaDorServiceRunning
        )
      )
    }
  }

  /**
   * Only the two settled states change the height, so during a transition the animator alone sizes
   * the view. The cast throws ClassCastException unless the layout params are
   * FrameLayout.LayoutParams, and reassigning them requests a new layout.
   */
  private fun updateHeightForState() {
    if (currentViewState == DRAWER_COLLAPSED) {
      (layoutParams as FrameLayout.LayoutParams).let {
        it.height = collapsedBounds.bottom
        layoutParams = it
      }
    }
    if (currentViewState == DRAWER_EXPANDED) {
      (layoutParams as FrameLayout.LayoutParams).let {
        it.height =
          ivCollapseView.bottom + ((ivCollapseView.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin ?: 0)
        layoutParams = it
      }
    }
  }

  /**
   * Each call adds one listener that waits for a non-zero height, removes itself and then
   * reapplies the state height. bindModel therefore registers two per binding.
   */
  private fun waitForLayout() {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        if (height != 0) {
          viewTreeObserver.removeOnGlobalLayoutListener(this)
          updateHeightForState()
        }
      }
    })
  }

  /**
   * Does nothing without a model. Each text view id must resolve, since a null result fails the
   * non-null cast.
   */
  private fun bindModel() {
    collapsingViewModel?.let {
      setVisibilityOfBankAccountVerificationTile(it.bankAccountVerificationVisibility)
      setVisibilityOfAccountReinstatement(it.accountReinstatementVisibility)
      (findViewCached(ViewIds.tvCurrentBalance) as OpenSansTextView).text = it.currentBalance
      (findViewCached(ViewIds.tvCardNumber) as OpenSansTextView).text = it.cardNumber
      (findViewCached(ViewIds.tvCardNumber) as OpenSansTextView).setSpelledContentDescription()
      (findViewCached(ViewIds.tvCreditLimitForCash) as OpenSansTextView).text = it.creditLimitForCash
      (findViewCached(ViewIds.tvAvailableCreditForCash) as OpenSansTextView).text = it.availableCreditForCash
      (findViewCached(ViewIds.tvRewardsEarned) as OpenSansTextView).text = it.rewardsEarned
      (findViewCached(ViewIds.tvRewardsEarnedText) as OpenSansTextView).text = it.rewardsEarnedText
      (findViewCached(ViewIds.tvRewardsEarnedText) as OpenSansTextView).setVisibility(it.rewardsEarnedVisibility)
      (findViewCached(ViewIds.tvRewardsEarned) as OpenSansTextView).setVisibility(it.rewardsEarnedVisibility)
    }
  }

  /**
   * A tap anywhere on the view toggles the drawer, while the two tiles report to the listener
   * instead. Both tile ids must exist or the !! throws.
   */
  private fun setupClickListeners() {
    this.setOnClickListener {
      startToggleAnimation(it)
    }

    findViewCached(ViewIds.bankAccountVerificationTile)!!.setOnClickListener {
      notifyFirstAction(it)
    }

    findViewCached(ViewIds.accountReinstatementTile)!!.setOnClickListener {
      notifySecondAction(it)
    }
  }

  /**
   * Taps during a transition are ignored, so a running animation is never restarted.
   */
  private fun startToggleAnimation(view: View?) {
    if (currentViewState == DRAWER_EXPANDED || currentViewState == DRAWER_COLLAPSED) {
      valueAnimator.start()
    }
  }

  /**
   * Taps on the bank-account-verification tile are reported as onCollapsed.
   */
  private fun notifyFirstAction(view: View?) {
    viewInteractionListener?.onCollapsed()
  }

  /**
   * Taps on the account-reinstatement tile are reported as onExpanded.
   */
  private fun notifySecondAction(view: View?) {
    viewInteractionListener?.onExpanded()
  }

  /**
   * The shimmer runs only when the parent is a ShimmerFrameLayout, and otherwise nothing happens.
   */
  private fun startShimmer() {
    (parent as? ShimmerFrameLayout)?.let {
      it.applyShimmer(shimmer)
    }
  }

  private fun toggleShimmer(valdaDorServiceRunning: Boolean) {
    if (!valdaDorServiceRunning) {
      (parent as? ShimmerFrameLayout)?.let {
        it.hideShimmer()
      }
    }
  }

  /**
   * Moves from expanded to collapsed as the fraction rises. With bottoms of 200 and 600 and a
   * fraction of 0.25, the height is 200 + 400 * 0.75 = 500.
   */
  private fun setCollapsingStateHeight(fraction: Float) {
    val calculatedHeight =
      collapsedBounds.bottom +
          (
              expandedBounds.bottom -
                  collapsedBounds.bottom
              ) * (1 - fraction)
    (layoutParams as FrameLayout.LayoutParams).let {
      it.height = calculatedHeight.toInt()
      layoutParams = it
    }
  }

  /**
   * With the same bottoms of 200 and 600, a fraction of 0.25 gives 200 + 400 * 0.25 = 300.
   */
  private fun setExpandingStateHeight(fraction: Float) {
    val calculatedHeight = collapsedBounds.bottom + (expandedBounds.bottom -
        collapsedBounds.bottom) * fraction
    (layoutParams as FrameLayout.LayoutParams).let {
      it.height = calculatedHeight.toInt()
      layoutParams = it
    }
  }

  private fun setVisibilityOfAccountReinstatement(visibility: Int) {
    // The listener is registered before the visibility change, so the height is recomputed after
    // the layout that change causes.
    waitForLayout()
    findViewCached(ViewIds.accountReinstatementTile)!!.visibility = visibility
  }

  private fun setVisibilityOfBankAccountVerificationTile(visibility: Int) {
    waitForLayout()
    findViewCached(ViewIds.bankAccountVerificationTile)!!.visibility = visibility
  }

  /**
   * Returns null when no descendant has the id.
   */
  fun findViewCached(id: Int): View? {
    var view = viewCache[id]
    if (view == null) {
      view = findViewById(id)
      if (view != null) {
        viewCache[id] = view
      }
    }
    return view
  }

  override fun show() {
    loadCardImage()
    bindModel()
  }

  override fun hide() {
    loadCardImage()
  }

  /**
   * Only records the state, with no animation. The height follows at the next layout pass.
   */
  override fun setExpandCollapseState(@OverviewCollapsingViewStatus state: Int) {
    currentViewState = state
  }

  /**
   * Binds the text at once. The image loads on the first layout or on show or hide.
   */
  override fun setOverviewCollapsingViewModel(collapsingViewModel: OverviewCollapsingViewModel) {
    this.collapsingViewModel = collapsingViewModel
    bindModel()
  }

  fun setToolbarInteractionListener(listener: FragmentHost?) {
    toolbarInteractionListener = listener
  }

  override fun setViewInteractionListener(viewInteractionListener: ViewInteractionListener) {
    this.viewInteractionListener = viewInteractionListener
  }

  override fun onAnimationCancel(animation: Animator) {
    // No code
  }

  /**
   * Each transitioning state settles to its target, and only then is the listener told.
   */
  override fun onAnimationEnd(animation: Animator) {
    if (currentViewState == DRAWER_TRANSITIONING_TO_COLLAPSED) {
      currentViewState = DRAWER_COLLAPSED
      viewInteractionListener?.onExpandCollapseChanged(DRAWER_COLLAPSED)
    }
    if (currentViewState == DRAWER_TRANSITIONING_TO_EXPANDED) {
      currentViewState = DRAWER_EXPANDED
      viewInteractionListener?.onExpandCollapseChanged(DRAWER_EXPANDED)
    }
  }

  override fun onAnimationRepeat(animation: Animator) {
    // No code
  }

  /**
   * An expanded view becomes transitioning-to-collapsed, and that new value fails the second
   * check, so a single start never flips the state twice.
   */
  override fun onAnimationStart(animation: Animator) {
    if (currentViewState == DRAWER_EXPANDED) {
      currentViewState = DRAWER_TRANSITIONING_TO_COLLAPSED
    }
    if (currentViewState == DRAWER_COLLAPSED) {
      currentViewState = DRAWER_TRANSITIONING_TO_EXPANDED
    }
  }

  override fun onAnimationUpdate(animation: ValueAnimator) {
    val fraction = animation.animatedValue as Float
    // Every state other than transitioning-to-expanded uses the collapsing formula.
    if (currentViewState == DRAWER_TRANSITIONING_TO_EXPANDED) {
      setExpandingStateHeight(fraction)
    } else {
      setCollapsingStateHeight(fraction)
    }
  }

  /**
   * The children must be resolved here because onLayout and setupClickListeners read them.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    ivCardImageView = getViewById(R.id.ivCardImage) as OverviewCardImageView
    ivCollapseView = getViewById(R.id.ivCollapseView) as AppCompatImageView
    setupClickListeners()
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // Runs on every layout, so the bounds follow child movement. updateHeightForState may then
    // change the layout params and request another pass.
    val cardPeekHeight =
      context.resources.getDimensionPixelSize(R.dimen.accounts_card_peek_height)
    val endCenterPosition = 0
    collapsedBounds.bottom = ivCardImageView.top + cardPeekHeight
    collapsedBounds.top = endCenterPosition
    expandedBounds.bottom =
      ivCollapseView.bottom + ((ivCollapseView.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin ?: 0)
    expandedBounds.top = 0
    updateHeightForState()
    if (firstLayout) {
      firstLayout = false
      loadCardImage()
    }
  }

  companion object {
    private const val DRAWER_COLLAPSED = 0
    private const val DRAWER_TRANSITIONING_TO_COLLAPSED = 1
    private const val DRAWER_EXPANDED = 2
    private const val DRAWER_TRANSITIONING_TO_EXPANDED = 3
    /**
     * The animation duration, in milliseconds.
     */
    private const val ANIMATION_DURATION = 500
    private const val DEFAULT_DROPOFF = 1.0f
    private const val SHIMMER_BASE_ALPHA = 0.0f
  }
}
