/*
 * Displays a redeemed reward: onViewCreated passes the fragment arguments to the view model, and
 * observers copy each LiveData value it emits into the matching view of the inflated layout. Views
 * are looked up by id through a cache that fills on first lookup and is emptied when the view is
 * destroyed. An arriving item code is sent back to the view model with the screen width to build a
 * barcode, and boolean-tagged results decide whether the barcode image or a fallback text is
 * shown, and whether the number is shown or its container hidden. The title is rebuilt from the
 * current card on every resume.
 */
package com.raldevan.mobile.phase3.rewards.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.rewards.viewmodels.RewardsRedeemedViewModel
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.AppUtils.getAccountLast4
import com.raldevan.mobile.utils.getScreenWidthDp
import com.raldevan.mobile.utils.isLifecycleActive
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Fragment to hold rewards details page
 */
class RewardsRedeemedFragment : HiltRewardsRedeemedFragmentBase() {

    /**
     * Holds the layout inflated in onCreateView so onViewCreated can set accessibility on it.
     */
    private var rootView: View? = null
    /**
     * Last title passed to updateTitle; onDestroyView hands it to showHostMessage, so it is still
     * empty if the fragment never resumed.
     */
    private var toolbarTitle: String = String.empty()
    /**
     * Maps a view id to the view found for it; only successful lookups are stored.
     */
    val viewCache = mutableMapOf<Int, View>()

    companion object {
        // The bundle becomes the fragment arguments, which onViewCreated later passes to
        // loadRedeemedReward.
        fun newInstance(bundle: Bundle) : RewardsRedeemedFragment {
            val fragment = RewardsRedeemedFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel: RewardsRedeemedViewModel by viewModels()

    override fun onCreateView(
        inflator: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?
    ): View? {
        rootView = inflator.inflate(R.layout.fragment_rewards_redeemed, container, false)
        return rootView
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title follows whichever card CardUtils reports as current
        // at that moment.
        showCardTitle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        showHostMessage(
            getString(R.string.rewards_redeemed),
            toolbarTitle
        )
        // The cached views belong to the hierarchy being destroyed; emptying the map makes lookups
        // after the next onCreateView find the new views instead of returning the old ones.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_rewards_details),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_rewards_details)
        )
        (rootView)?.apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // Moves accessibility focus to the root layout once the screen is set up.
            performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
        observeViewModel()
        // The observers are already attached when the load is requested.
        viewModel.loadRedeemedReward(arguments)
    }

    private fun onPlaceholderShown() {
        (findCachedView(ViewIds.barcode_image) as AppCompatImageView).visibility = View.GONE
        (findCachedView(ViewIds.barcode_fallback_text) as OpenSansTextView).visibility = View.VISIBLE
    }

    private fun onBitmapReady(bitmap: Bitmap?) {
        // A true result that carries a null bitmap changes nothing: neither the image nor the
        // fallback text visibility is switched.
        if (bitmap != null) {
            (findCachedView(ViewIds.barcode_image) as AppCompatImageView).visibility = View.VISIBLE
            (findCachedView(ViewIds.barcode_fallback_text) as OpenSansTextView).visibility = View.GONE
            (findCachedView(ViewIds.barcode_image) as AppCompatImageView).setImageBitmap(bitmap)
        }
    }

    /**
     * The spoken form adds a space after each letter or digit and leaves other characters alone;
     * for example "AB-12" becomes "A B -1 2 ".
     */
    private fun onAmountReady(amount: String) {
        (findCachedView(ViewIds.barcode_number_text) as OpenSansTextView).text = amount
        // Spaces out letters and digits so screen readers announce them one by one
        (findCachedView(ViewIds.barcode_number_text) as OpenSansTextView).contentDescription =
            (findCachedView(ViewIds.barcode_number_text) as OpenSansTextView).text.toString()
                .replace("[A-Za-z0-9]".toRegex(), "$0 ")
    }

    /**
     * Hides the whole number container when the text result is flagged false.
     */
    private fun onCardHidden() {
        (findCachedView(ViewIds.barcode_number_container) as ConstraintLayout).visibility = View.GONE
    }

    private fun observeViewModel() {
        viewModel.redeemedDate.observe(viewLifecycleOwner) { title ->
            if (isLifecycleActive(viewLifecycleOwner) && isNotNull(title)) {
                (findCachedView(ViewIds.redeemed_date_text) as OpenSansTextView?)?.text = title
            }
        }
        viewModel.points.observe(viewLifecycleOwner, { subTitle ->
            if (isLifecycleActive(viewLifecycleOwner) && isNotNull(subTitle)) {
                (findCachedView(ViewIds.subtitle_text) as OpenSansTextView).text = subTitle
            }
        })
        viewModel.description.observe(viewLifecycleOwner, { description ->
            if (isLifecycleActive(viewLifecycleOwner) && isNotNull(description)) {
                (findCachedView(ViewIds.description_text) as OpenSansTextView).text = description
            }
        })
        viewModel.itemCode.observe(viewLifecycleOwner) { itemCode ->
            if (isLifecycleActive(viewLifecycleOwner)) {
                // Runs for every item code value without a null check; the width is null when the
                // fragment has no context.
                viewModel.generateBarcode(itemCode, context?.let { getScreenWidthDp(it) })
            }
        }
        viewModel.category.observe(viewLifecycleOwner) { category ->
            if (isLifecycleActive(viewLifecycleOwner) && isNotNull(category)) {
                (findCachedView(ViewIds.category_text) as OpenSansTextView).text = category
            }
        }
        viewModel.textResult.observe(viewLifecycleOwner) {
            if (isLifecycleActive(viewLifecycleOwner) && isNotNull(it)) {
                // The first value of the pair picks the branch: true shows the second value as the
                // number, false hides the container and ignores the second value.
                if (it.first) onAmountReady(it.second)
                else onCardHidden()
            }
        }
        viewModel.bitmapResult.observe(viewLifecycleOwner) {
            if (isLifecycleActive(viewLifecycleOwner) && isNotNull(it)) {
                // Same pattern for the barcode: true tries to show the bitmap, false shows the
                // fallback text in place of the image.
                if (it.first) onBitmapReady(it.second)
                else onPlaceholderShown()
            }
        }
    }

    private fun updateTitle(cardEndNumber : String) {
        showHostMessage(
            getString(R.string.reward_details),
            cardEndNumber
        )
        // Stored so onDestroyView can pass the same card text along with the redeemed-rewards
        // string.
        toolbarTitle = cardEndNumber
    }

    /**
     * Shows the type and number of the current card as the title.
     */
    private fun showCardTitle() {
        val card = CardUtils.getCurrentCard()
        // Builds the card type and the getAccountLast4 result for its number, joined by one space.
        val cardName = context?.let {
            String.format(
                "%s %s",
                card.cardType,
                getAccountLast4(it, card.cardNumber)
            )
        } ?: run {
            // Without an attached context the same text is built with app in place of the context.
            String.format(
                "%s %s",
                card.cardType,
                getAccountLast4(app, card.cardNumber)
            )
        }
        updateTitle(cardName)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // Returns the cached view if present; otherwise it searches the current view hierarchy and
        // stores a hit. A miss, or a call before the view exists, returns null and is not stored,
        // so the next call searches again.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { foundedView ->
            viewCache[id] = foundedView
        }
    }

}
