/*
 * Shows the confirmation screen after a card is activated, with the card image, a title with an
 * emoji character appended, a description holding the card's last four digits, a confetti
 * animation and two buttons. Each button sends an analytics action, stores a destination in
 * pendingAction and calls onContinueClicked on the success view model. When that view model's
 * cardsLoaded emits, the stored destination picks which deep link opens. A request from
 * getAllCardsRequest goes to AllCardsViewModel, whose yodleeAllCards results return through
 * handleCardsResult. Observers act only when canUpdateUi() holds, and onDestroyView sets the
 * toolbar back to L2 and drops the binding.
 */
package com.raldevan.mobile.phase3.cardactivation.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.ui.base2.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.account.customview.OverviewCardImageView
import com.raldevan.mobile.phase3.cardactivation.activity.CardActivationActivity
import com.raldevan.mobile.phase3.cardactivation.viewmodels.CardActivationSuccessViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isResumed as canUpdateUi
import com.raldevan.mobile.utils.codePointToString
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.setSpelledContentDescription
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel
import app.binding.FragmentCardActivationSuccessBinding
import deeplink.DeepLinkNavigationHelper

class CardActivationSuccessFragment : CardActivationErrorFragmentBase() {
    /**
     * Maps view ids to views found by findCachedView, so each id is looked up in the view tree at
     * most once per view lifetime.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Non-null only from onCreateView until onDestroyView, which is why every use goes through
     * binding?.let and does nothing once the view is gone.
     */
    private var binding: FragmentCardActivationSuccessBinding? = null

    /**
     * Both view models come from viewModels(), so they are scoped to this fragment instance and
     * are not shared with the host activity.
     */
    private val successViewModel: CardActivationSuccessViewModel by viewModels()
    private val allCardsViewModel: AllCardsViewModel by viewModels()

    // Destination picked by the last button click
    private var pendingAction: String = String.getEmptyString()
    /**
     * Empty when the arguments lack key_card_type; it is sent with the page view and with every
     * button action.
     */
    private var cardType: String = String.getEmptyString()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentCardActivationSuccessBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Read before trackPageView runs, because that call sends this value.
        cardType = arguments?.getString("key_card_type").orEmpty()
        configureToolbar()
        observeLoading()
        observeViewModel()
        trackPageView()
        successViewModel.subscribeToEvents()
        bindSuccessView()
    }

    private fun configureToolbar() {
        getBaseActivity()?.let { activity ->
            if (activity is CardActivationActivity) {
                activity.setLayoutVisible(true)
                activity.setStatusBarColor(R.color.white_color)
                activity.setScreenState(BaseActivity.ToolbarMode.L3)
                activity.setTitle(getString(R.string.title_confirmation))
            }
            applyHostOption(BaseActivity.ToolbarMode.L3)
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.trackProductState(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_card_activation),
            getString(R.string.sub_sub_category_card_activation_confirmation),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_card_activation_confirmation),
            cardType,
        )
    }

    private fun observeViewModel() {
        with(successViewModel) {
            // A true value reloads the image from the card stored in CardUtils, replacing the one
            // set in bindSuccessView.
            dashboard.observe(viewLifecycleOwner) { canUpdate ->
                if (canUpdateUi() && canUpdate) {
                    bindCardImage()
                }
            }
            getAllCardsRequest().observe(viewLifecycleOwner) { request ->
                if (canUpdateUi() && request != null) {
                    allCardsViewModel.fetchAllCards(request)
                }
            }
            // The emitted value is ignored and only pendingAction decides the route, so with no
            // click yet (empty) or any other value nothing opens.
            cardsLoaded.observe(viewLifecycleOwner) {
                if (canUpdateUi()) {
                    when (pendingAction) {
                        "GO_BACK_HOME" -> {
                            getBaseActivity()?.let {
                                DeepLinkNavigationHelper.startDeepLink(
                                    it,
                                    "home",
                                    bundleOf(),
                                )
                            }
                        }

                        "Offer" -> {
                            getBaseActivity()?.let {
                                DeepLinkNavigationHelper.startDeepLink(
                                    it,
                                    "home/offers",
                                    bundleOf(),
                                )
                            }
                        }
                    }
                }
            }

            observeSuccessFlags(this)
            observeResponses(this)
            observeYodleeCards()
        }
    }

    /**
     * A missing key_card_id is looked up as an empty id, and if the card has no valdaDorResponse
     * image URL, no load starts and the current image stays.
     */
    private fun bindCardImage() {
        val cardId = arguments?.getString("key_card_id")
        val card = CardUtils.getCardById(cardId ?: "")
        binding?.let { binding ->
            card.valdaDorResponse?.cardImageUrl?.let { cardImageUrl ->
                loadCardImage(
                    cardImageUrl = cardImageUrl,
                    cardType = arguments?.getString("key_card_type") ?: "",
                    view = binding.cardImage
                )
            }
        }
    }

    private fun bindSuccessView() {
        binding?.let { binding ->

            val cardImageUrl = successViewModel.getCardImageUrl(arguments)
            val cardType = arguments?.getString("key_card_type") ?: ""

            // The first image comes from the view model's getCardImageUrl on the arguments, and a
            // later dashboard emission may replace it.
            loadCardImage(
                cardImageUrl = cardImageUrl,
                cardType = cardType,
                view = binding.cardImage
            )

            // The title is the resource text, a space, then the character built from the integer
            // resource's code point.
            binding.tvTitle.text = buildString {
                append(getString(R.string.card_activated_title))
                append(" ")
                append(resources.getInteger(R.integer.celebration_emoji).codePointToString())
            }

            val cardId = arguments?.getString("key_card_id") ?: ""
            val card = CardUtils.getCardById(cardId)
            // A missing card or number falls back to an empty input, and the result is passed
            // through orEmpty, so the format string never gets null.
            binding.tvDesc.text = String.format(
                getString(R.string.card_activated_desc),
                AppUtils.getLastFourSafe(card?.cardNumber.orEmpty()).orEmpty()
            )

            binding.tvDesc.setSpelledContentDescription()

            // Set and started once each time the view is created.
            binding.confettiAnimView.setAnimation(R.raw.card_activation_confetti)
            binding.confettiAnimView.playAnimation()

            binding.btnReturn.setOnClickListener {
                handleReturnHomeClick(it)
            }

            binding.btnExploreOffers.setOnClickListener {
                handleExploreOffersClick(it)
            }
        }
    }

    /**
     * pendingAction is set before onContinueClicked, so the cardsLoaded observer already knows the
     * destination when it fires.
     */
    private fun handleReturnHomeClick(view: View?) {
        trackSubcategory(getString(R.string.sub_subcategory_clicked_return_to_dashboard))
        pendingAction = "GO_BACK_HOME"
        successViewModel.onContinueClicked()
    }

    /**
     * Same order as the return-home click, with the offers route stored instead.
     */
    private fun handleExploreOffersClick(view: View) {
        trackSubcategory(getString(R.string.sub_subcategory_clicked_explore_offers))
        pendingAction = "Offer"
        successViewModel.onContinueClicked()
    }

    /**
     * Shared by both buttons, so every click action carries the same subcategory and cardType.
     */
    private fun trackSubcategory(subcategory: String) {
        AnalyticsHelper.trackProductAction(
            context,
            getString(R.string.subcategory_card_activation),
            subcategory,
            getString(R.string.sub_sub_sub_category_empty),
            cardType,
        )
    }

    /**
     * Returns without loading when the fragment is detached. A null URL is passed as an empty
     * model, a placeholder shows while loading, and the default image for cardType is the error
     * drawable.
     */
    private fun loadCardImage(
        cardImageUrl: String?,
        cardType: String,
        view: OverviewCardImageView,
    ) {
        val safeContext = context ?: return

        Glide.with(safeContext)
            .asBitmap()
            .load(cardImageUrl.orEmpty())
            .placeholder(R.drawable.placeholder_card)
            .error(successViewModel.getDefaultCardImage(cardType))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(
                CardImageLoadListener(
                    view = view,
                    fragment = this,
                    cardType = cardType
                )
            )
            .into(view)
    }

    /**
     * Holds the fragment to reach its view model on failure, and sets the default card image
     * directly on the view.
     */
    private class CardImageLoadListener(
        private val view: OverviewCardImageView,
        private val fragment: CardActivationSuccessFragment,
        private val cardType: String
    ) : RequestListener<Bitmap> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            view.setImageResource(
                fragment.successViewModel.getDefaultCardImage(cardType)
            )
            // Returning false lets Glide go on with its own failure handling, including the error
            // drawable set on the request.
            return false
        }

        /**
         * Returning false lets Glide put the loaded bitmap into the view as usual.
         */
        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean = false
    }

    /**
     * Null values are skipped. Here the check runs on viewLifecycleOwner, not on the fragment as
     * in the other observers.
     */
    private fun observeResponses(viewModel: CardActivationSuccessViewModel) {
        viewModel.response.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.canUpdateUi() && it != null) onErrorResponse(it)
        }
        viewModel.message.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.canUpdateUi() && it != null) onError(it)
        }
    }

    private fun observeSuccessFlags(viewModel: CardActivationSuccessViewModel) {
        // Any emission, whatever its value, shows the no-internet error.
        viewModel.navigation.observe(viewLifecycleOwner) {
            if (canUpdateUi()) showNoInternetError()
        }
        // True starts the progress indicator and false hides it.
        viewModel.loading.observe(viewLifecycleOwner) { result ->
            if (canUpdateUi()) if (result) startProgress() else hideProgressBar()
        }
    }

    /**
     * Seeds enabled at once from the current connection state, which is null when no context is
     * attached, then keeps it updated from connectionLiveData.
     */
    private fun observeLoading() {
        connectionLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.canUpdateUi()) {
                successViewModel.enabled.value = it
            }
        }
        successViewModel.enabled.value = context?.isConnected()
    }

    private fun observeYodleeCards() {
        // Each all-cards result is forwarded unchanged to the success view model.
        allCardsViewModel.yodleeAllCards.observe(viewLifecycleOwner) { data ->
            if (canUpdateUi()) {
                successViewModel.handleCardsResult(data)
            }
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Cache hits return at once. Otherwise the id is searched in the fragment's root view. A null
     * result (view gone or id absent) is not cached, so the next call searches again.
     */
    override fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    /**
     * The toolbar returns to L2 before the view goes away, and the binding is nulled before
     * super.onDestroyView.
     */
    override fun onDestroyView() {
        getBaseActivity()?.let {
            if (it is CardActivationActivity) {
                it.setScreenState(BaseActivity.ToolbarMode.L2)
            }
            applyHostOption(BaseActivity.ToolbarMode.L2)
        }
        binding = null
        super.onDestroyView()
        // Cleared last so no views from this view tree survive into the next onCreateView.
        clearViewCache()
    }

    companion object {
        /**
         * The bundle becomes the arguments, read for key_card_type and key_card_id. A null bundle
         * makes every read fall back to empty.
         */
        fun newInstance(bundle: Bundle?) =
            CardActivationSuccessFragment().apply {
                arguments = bundle
            }
    }
}
