/*
 * Collects a card's security code to activate it, showing the card image, a pin entry view and
 * help actions. On view creation it reads the card type and id from the arguments, starts the
 * customer-service phone fetch, subscribes the pin view model and attaches all observers before
 * building the views. Submitting checks the entered pin locally against the card type and only
 * then hands it to the view model. The view model's LiveData then drives the loading transition,
 * success or error navigation, inline pin errors and the session timeout dialog. The cardType
 * field feeds analytics, pin length, labels and the image fallback throughout.
 */
package com.raldevan.mobile.phase3.cardactivation.fragments

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.account.customview.OverviewCardImageView
import com.raldevan.mobile.phase3.cardactivation.activity.CardActivationActivity
import com.raldevan.mobile.phase3.cardactivation.viewmodels.CSPhoneNumberFetchViewModel
import com.raldevan.mobile.phase3.cardactivation.viewmodels.EnterCardPinViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.BottomSheetDialogs
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.KeyboardEventListener
import com.raldevan.mobile.utils.dialNumber
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isFragmentActive
import com.raldevan.mobile.utils.isLifecycleActive
import com.raldevan.mobile.utils.setOnClickAction
import com.raldevan.mobile.utils.setVisibilityByFlag
import app.binding.CardEnterPinBinding
import app.infodialog.InfoDialog
import app.errors.CardErrorType

class EnterCardPinFragment : CardActivationSuccessFragmentBase() {
    /**
     * Set in onCreateView; every access uses safe calls, so any handler that runs while it is null
     * does nothing.
     */
    private var binding: CardEnterPinBinding? = null

    /**
     * Both view models are scoped to this fragment by viewModels(), so they survive configuration
     * changes but not removal of the fragment.
     */
    private val cardPinViewModel: EnterCardPinViewModel by viewModels()
    private val phoneNumberFetchViewModel: CSPhoneNumberFetchViewModel by viewModels()

    /**
     * Filled by readArguments; if the argument is missing, the empty value is still passed to the
     * view model for pin length, label and background.
     */
    private var cardType: String = String.getEmptyString()
    private var cardId: String = String.getEmptyString()
    /**
     * Written only by observeCustomerServicePhone; until the fetch returns, the help sheet
     * receives an empty number.
     */
    private var customerServicePhoneNumber: String = String.getEmptyString()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = CardEnterPinBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Scroll the divider into view once the keyboard opens
        KeyboardEventListener(this) { open ->
            if (open == true) {
                // divider.top is the divider's top edge relative to its parent, used as the
                // vertical scroll target once the keyboard reports open.
                binding?.viewDivider?.let { divider ->
                    binding?.scrollContainer?.smoothScrollTo(0, divider.top)
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: the observers, setupViews and every analytics call read cardType.
        readArguments()
        // Started early so the number is likely present by the time the help sheet is opened.
        phoneNumberFetchViewModel.fetchPhoneNumbers()
        getPinViewModel().subscribeToEvents()
        observeViewModelFlags()
        observeCustomerServicePhone()
        observeViewModelEvents()
        setupViews()
    }

    private fun observeViewModelFlags() {
        connectionLiveData.observe(
            viewLifecycleOwner,
        ) { isConnected ->
            if (viewLifecycleOwner.isLifecycleActive()) {
                // While the view lifecycle is active, each connectivity change is written into the
                // pin validity LiveData.
                getPinViewModel().getPinValidity().value = isConnected
            }
        }
        // Seeds the flag with the current connection state; it is null when the fragment has no
        // context.
        getPinViewModel().getPinValidity().value = context?.isConnected()
    }

    private fun observeViewModelEvents() {
        with(getPinViewModel()) {
            getPinVerificationRequired().observe(
                viewLifecycleOwner,
            ) { required ->
                if (isFragmentActive()) {
                    // Shows the no-internet error on every emission of this LiveData.
                    showNoInternetError()
                }
            }
            getLoading().observe(
                viewLifecycleOwner,
            ) { loading ->
                if (isFragmentActive()) {
                    // Both branches toggle the same pair of views, the loading view and the
                    // activation group, in opposite directions.
                    if (loading) {
                        showCardActivationTransition()
                    } else {
                        showPinEntryState()
                    }
                }
            }
            getCardAlreadyActivated().observe(
                viewLifecycleOwner,
            ) { activated ->
                if (isFragmentActive()) {
                    // Moves straight to the success screen with this fragment's own arguments.
                    navigateToNextScreen()
                }
            }
            getPinRetryRequired().observe(
                viewLifecycleOwner,
            ) { retry ->
                if (isFragmentActive()) {
                    if (retry) {
                        // A retry reloads the image from the card found by CardUtils, not from the
                        // key_card_image_url argument used at start.
                        loadCardDesign()
                    }
                }
            }

            getActivationError().observe(
                viewLifecycleOwner,
            ) { error ->
                if (isFragmentActive()) {
                    // Each activation error opens the error screen named after that error type.
                    navigateToScreen(error)
                }
            }

            getErrorMessage().observe(
                viewLifecycleOwner,
            ) { error ->
                if (isFragmentActive()) {
                    // resolve(context) turns the view-model message into text, which is shown
                    // after the entered digits are cleared.
                    showPinError(
                        error.resolve(
                            context,
                        ),
                    )
                }
            }
            getServiceUnavailable().observe(
                viewLifecycleOwner,
            ) { args ->
                if (isFragmentActive() && args != null) {
                    (activity as? CardActivationActivity)?.showSessionTimeoutDialog()
                }
            }
        }
    }

    private fun observeCustomerServicePhone() {
        phoneNumberFetchViewModel
            .phoneNumbers
            .observe(viewLifecycleOwner) { phoneNumbers ->
                if (viewLifecycleOwner.isLifecycleActive()) {
                    // A null response or a missing number resets the field to empty.
                    customerServicePhoneNumber =
                        phoneNumbers?.customerServicePhoneNumber
                            ?: String.getEmptyString()
                }
            }
    }

    private fun submitCardPin() {
        // If the binding is gone, the pin becomes an empty string and still goes through
        // validation.
        val pin = binding?.enterPinView?.getEnteredString().orEmpty()
        // Only pins that pass the local check for this card type reach submitPin with the card id;
        // otherwise the digits are cleared and a generic prompt is shown.
        if (getPinViewModel().isPinValid(pin, cardType)) {
            getPinViewModel().submitPin(pin, cardId)
        } else {
            getBinding()?.apply {
                enterPinView.clearPins()
                tvPinError.apply {
                    text =
                        getString(R.string.string_enter_your_card_s_security_code)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    private fun readArguments() {
        // A missing bundle or key falls back to an empty string.
        cardType = arguments?.getString("key_card_type") ?: ""
        cardId = arguments?.getString("key_card_id") ?: ""
    }

    private fun showPinError(message: String) {
        // Clearing first means the user must type the whole code again under the new message.
        binding?.enterPinView?.clearPins()
        binding?.tvPinError?.let { tvError ->
            tvError.text = message
            tvError.visibility = View.VISIBLE
        }
    }

    private fun showSecurityCodeModal(securityCode: String) {
        val subCategory =
            getString(R.string.sub_subcategory_card_security_code_modal)
        val pageName = getString(R.string.page_name_card_security_code_modal)
        // The screen is tracked before the lookup, so it is logged even when getSecurityInfo
        // returns null and no dialog appears.
        trackScreen(
            subSubCategory = subCategory,
            pageName = pageName,
        )
        val dialogModel =
            getPinViewModel().getSecurityInfo(securityCode)
                ?: return

        // The dialog shows only when the fragment is added and both a context and an activity
        // exist.
        withAttachedContext { context ->
            val activity = activity ?: return@withAttachedContext

            // The dialog's view is inflated from baseActivityContext rather than the context
            // passed to the block, and its callback does nothing.
            InfoDialog(
                InfoDialog.inflate2(baseActivityContext),
                activity,
                dialogModel,
                {},
            ).show()
        }
    }

    private fun navigateToScreen(screenType: CardErrorType) {
        // Hides the current screen from accessibility services so a screen reader moves to the
        // fragment placed over it in fragmentContainer.
        binding?.root?.let { AccessibilityUtils.hideFromAccessibility(it) }
        getHostActivity()?.let { hostActivity ->
            FragmentHelper.addFragmentToBackStack(
                hostActivity,
                R.id.fragmentContainer,
                CardActivationErrorFragment.newInstance(
                    bundleOf(
                        "screenType" to
                            screenType.name,
                        "key_card_type" to
                            cardType,
                    ),
                ),
            )
        }
    }

    private fun showCardActivationHelp() {
        activity?.let { mActivity ->
            val subCategory =
                mActivity.getString(R.string.sub_subcategory_havent_received_card)
            val pageName =
                mActivity.getString(R.string.page_name_havent_received_card)
            trackScreen(
                subSubCategory = subCategory,
                pageName = pageName,
            )
            // The sheet receives the number as it is now, while onCall reads the field again when
            // tapped, so a number fetched later is still dialled.
            BottomSheetDialogs.showCardActivationHelp(
                mActivity,
                customerServicePhoneNumber,
                onCall = {
                    mActivity.dialNumber(customerServicePhoneNumber)
                },
                onDone = {
                    showInfoDialog(
                        mActivity.getString(R.string.sub_sub_category_havent_received_card),
                        mActivity.getString(R.string.sub_sub_sub_category_clicked_done),
                    )
                },
            )
        }
    }

    private fun showCardActivationTransition() {
        val subCategory =
            getString(
                R.string.sub_sub_category_card_activation_transition,
            )
        val pageName =
            getString(
                R.string.page_name_card_activation_transition,
            )
        trackScreen(
            subSubCategory = subCategory,
            pageName = pageName,
        )
        // Shows the loading view, hides the pin form, moves accessibility focus to the submitting
        // text, then hides the host layout and greys the status bar; showPinEntryState reverses
        // all of this except the focus.
        binding?.clLoadingView.setVisibilityByFlag(true)
        binding?.groupCardActivation.setVisibilityByFlag(false)
        binding
            ?.tvSubmittingApplication
            ?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        (getHostActivity() as? CardActivationActivity)?.apply {
            setLayoutVisible(false)
            setStatusBarColor(
                R.color.grey_e8eaf0,
            )
        }
    }

    private fun navigateToNextScreen() {
        binding?.root?.let { AccessibilityUtils.hideFromAccessibility(it) }
        getHostActivity()?.let { hostActivity ->
            FragmentHelper.addFragmentToBackStack(
                hostActivity,
                R.id.fragmentContainer,
                CardActivationSuccessFragment.newInstance(arguments),
            )
        }
    }

    /**
     * Nothing is displayed here; it logs a product action under the card activation subcategory,
     * tagged with cardType.
     */
    private fun showInfoDialog(
        subSubCategory: String,
        pageName: String = String.getEmptyString(),
    ) {
        AnalyticsHelper.trackProductAction(
            context,
            getString(R.string.subcategory_card_activation),
            subSubCategory,
            pageName,
            cardType,
        )
    }

    private fun trackScreen(
        subSubCategory: String = String.getEmptyString(),
        pageName: String,
    ) {
        // The sub-sub-subcategory is always the empty-category string resource, and subSubCategory
        // defaults to an empty string.
        AnalyticsHelper.trackProductState(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_card_activation),
            subSubCategory,
            getString(R.string.sub_sub_subcategory_empty),
            pageName,
            cardType,
        )
    }

    private fun loadCardDesign() {
        // Reads key_card_id from the arguments again rather than using the cardId field.
        val cardId = arguments?.getString("key_card_id") ?: ""
        val card = CardUtils.getCardById(cardId)
        // With no binding, no response or no URL, nothing loads and the current image stays.
        getBinding()?.let { binding ->
            card
                .valdaDorResponse
                ?.cardImageUrl
                ?.let { imageUrl ->
                    loadCardImage(imageUrl, cardType, binding.ivCardImage)
                }
        }
    }

    private fun withAttachedContext(block: (Context) -> Unit) {
        // Skips the block silently when the fragment is detached or has no context.
        if (isAdded) {
            context?.let(block)
        }
    }

    private fun setupPinView(binding: CardEnterPinBinding) {
        with(binding) {
            enterPinView.apply {
                AccessibilityUtils.setupAccessibility(this)
                // The number of pin boxes comes from the view model for this card type.
                setTotalPinsCount(getPinViewModel().getSecurityCodeLength(cardType))
                // Whenever the pin view calls this back, the inline error under it is hidden.
                setHideErrorCallBack {
                    tvPinError.visibility = View.GONE
                }
                // The keyboard's editor action hides the keyboard and submits, the same as the
                // activate button.
                setEditorActionCallBack { view ->
                    hideSoftInput(view)
                    submitCardPin()
                }
            }
        }
    }

    private fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 asks for a plain hide with no special conditions.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun showPinEntryState() {
        binding?.clLoadingView.setVisibilityByFlag(false)
        binding?.groupCardActivation.setVisibilityByFlag(true)
        (getHostActivity() as? CardActivationActivity)?.apply {
            setLayoutVisible(true)
            setStatusBarColor(
                R.color.white_color,
            )
        }
    }

    private fun setupViews() {
        trackScreen(
            pageName = getString(R.string.sub_category_card_activation),
        )
        binding?.let { binding ->
            val imageUrl = arguments?.getString("key_card_image_url")
            loadCardImage(imageUrl, cardType, binding.ivCardImage)
            setupPinView(binding)
            binding.tvEnterPinInfo.text = getString(getPinViewModel().getSecurityCodeLabel(cardType))
            with(binding) {
                // Each click handler logs its action, hides the keyboard and then opens its
                // target, so dialogs do not appear under the keyboard.
                icEnterPinInfo.setOnClickAction { view ->
                    showInfoDialog(
                        getString(
                            R.string.sub_subcategory_clicked_info_icon,
                        ),
                    )
                    view?.let { hideSoftInput(it) }
                    showSecurityCodeModal(
                        cardType,
                    )
                }
                btnActivateCard.setOnClickAction { view ->
                    showInfoDialog(
                        getString(
                            R.string.sub_subcategory_clicked_activate_card,
                        ),
                    )
                    view?.let { hideSoftInput(it) }
                    submitCardPin()
                }
                tvNotReceivedCardInfo.setOnClickAction { view ->
                    showInfoDialog(
                        getString(
                            R.string.sub_subcategory_clicked_havent_received_card,
                        ),
                    )
                    view?.let { hideSoftInput(it) }
                    showCardActivationHelp()
                }
            }
        }
    }

    private fun loadCardImage(
        url: String?,
        securityCode: String,
        view: OverviewCardImageView,
    ) {
        // Without a context no request starts, and the view keeps whatever it showed.
        val context = context ?: return

        // A placeholder shows while loading and the card-type background is the error drawable;
        // DiskCacheStrategy.ALL caches both the source data and the transformed bitmap.
        Glide
            .with(context)
            .asBitmap()
            .load(
                url.orEmpty(),
            ).placeholder(
                R.drawable.placeholder_card,
            ).error(
                getPinViewModel().getCardBackground(securityCode),
            ).diskCacheStrategy(
                DiskCacheStrategy.ALL,
            ).listener(
                object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Also sets the card-type background directly. Returning false lets Glide
                        // go on to apply its error drawable to the target.
                        view.setImageResource(getPinViewModel().getCardBackground(securityCode))
                        return false
                    }

                    // Returning false lets Glide set the bitmap into the view as usual.
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any,
                        target: Target<Bitmap?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean = false
                },
            ).into(view)
    }

    private fun getBinding(): CardEnterPinBinding? = binding

    private fun getPinViewModel(): EnterCardPinViewModel = cardPinViewModel

    companion object {
        /**
         * The bundle should carry key_card_type, key_card_id and key_card_image_url; with a null
         * bundle all three read as empty or null.
         */
        fun newInstance(arguments: Bundle?): EnterCardPinFragment =
            EnterCardPinFragment().apply {
                this.arguments = arguments
            }
    }
}
