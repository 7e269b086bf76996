/*
 * Drives a yes/no decision screen for adding credit protection to an account, then moves the user
 * on to the next screen. On view creation it reads a cached product dimension, hands the fragment
 * arguments and the shared account response to the fragment-scoped MAFCreditProtectionVM, and
 * subscribes to that view model's LiveData streams for content variants and navigation events.
 * Tapping the Yes or No card records the choice in creditProtectionSelected. Continue passes the
 * choice to the view model and either opens enrollment directly or hands routing to the view
 * model, whose navigation streams lead to the e-sign, review or authorized-user screens.
 * MAFDataViewModel is shared at activity scope, so account data written here is visible to other
 * fragments of the same activity.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CpDecisionBinding
import app.bullets.BulletAdapter
import app.bullets.StringBulletAdapter
import app.cache.ObjectCache
import com.raldevan.base.models.responses.maf.Bullet
import com.raldevan.base.models.responses.maf.Variant2Bullets
import com.raldevan.base.models.responses.maf.Variant3
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFCreditProtectionVM
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisibilityByFlag
import com.google.android.material.card.MaterialCardView

class CreditProtectionFragment : InjectableCreditProtectionFragment() {
    /**
     * Scoped to this fragment instance; onViewCreated feeds it the arguments and the account
     * response through restoreState before any observer is attached.
     */
    private val creditProtectionViewModel: MAFCreditProtectionVM by viewModels()
    /**
     * Activity-scoped holder of the account data; the data observer writes into it, while the
     * e-sign check and onSubmitClick read from it.
     */
    private val dataViewModel: MAFDataViewModel by activityViewModels()

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Stays null until a card is tapped; true means Yes and false means No, and a null value at
     * submit shows the error label instead of proceeding.
     */
    private var creditProtectionSelected: Boolean? = null // Track selected option

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through a null check, so
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: CpDecisionBinding? = null
    /**
     * Keeps the empty default when the cache has no "PRODUCT_DIMENSION" entry; every analytics
     * call in this fragment sends it.
     */
    private var productDimension: String = ""

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for an id, else searches the current root view and caches a hit.
     * Misses are not cached, so a later call searches again; with no view at all the result is
     * null.
     */
    override fun findCachedView(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById<View>(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    companion object {
        /**
         * The caller's bundle is nested under "CARD_SELECTED" rather than used as the arguments
         * itself; a null bundle is stored as a null entry.
         */
        fun newInstance(cardSelected: Bundle?): CreditProtectionFragment =
            CreditProtectionFragment().apply {
                arguments =
                    Bundle().apply {
                        putBundle("CARD_SELECTED", cardSelected)
                    }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = CpDecisionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The binding is dropped before super so binding-guarded helpers become no-ops; afterwards
        // the host receives setStep(true) only when it is an AddAuthorizedUserActivity, since the
        // safe cast skips other hosts.
        binding = null
        super.onDestroyView()
        (activity as? AddAuthorizedUserActivity)?.setStep(true)
        clearViewCache()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AddAuthorizedUserActivity)?.updateStepFromFragment()
        binding?.root?.let { AccessibilityUtils.setAccessibilityFocus(it) }

        // The product dimension is loaded first because trackPageView, called afterwards, sends
        // it. The account response handed to restoreState is null when the shared data has not
        // been set yet.
        loadProductDimension()
        creditProtectionViewModel.restoreState(
            arguments,
            dataViewModel.getAccountDataLive().value?.secondAccountResponse,
        )
        // Click listeners are bound last; they need the binding that onCreateView has already set.
        observeViewModel()
        trackPageView()
        bindClickListeners()
    }

    private fun observeViewModel() {
        // Observe Data Object
        creditProtectionViewModel.getDataLive().observe(viewLifecycleOwner) { data ->
            // Validate required objects first
            if (!viewLifecycleOwner.isResumed() || data == null) return@observe
            // Copies the view model's data into the shared activity-level LiveData so other
            // fragments see the update.
            dataViewModel.getAccountDataLive().value = data
        }

        // Observe authorized user navigation data
        creditProtectionViewModel.getAuthorizedUserNavigation().observe(viewLifecycleOwner) { data ->
            if (!viewLifecycleOwner.isResumed() || data == null) return@observe
            showAuthPrimingFragment(data)
        }

        // Observe review navigation data
        creditProtectionViewModel.getCreditProtectionNavigation().observe(viewLifecycleOwner) { data ->
            if (!viewLifecycleOwner.isResumed() || data == null) return@observe
            // The e-sign requirement comes from the shared account response; a missing response,
            // eSign object or flag falls back to false, which leads to the review screen.
            val isEsignRequired =
                dataViewModel.getAccountDataLive().value?.secondAccountResponse?.eSign?.isESignRequired()
                    ?: false
            if (isEsignRequired == true) {
                showESignConsentFragment(data)
            } else {
                showReviewFragment(data)
            }
        }

        creditProtectionViewModel.getVariant2BulletsLive().observe(viewLifecycleOwner) { variant2Data ->
            if (!viewLifecycleOwner.isResumed() || variant2Data == null) return@observe
            bindVariant2(variant2Data)
        }

        creditProtectionViewModel.getVariant3BulletsLive().observe(viewLifecycleOwner) { variant3Data ->
            if (!viewLifecycleOwner.isResumed() || variant3Data == null) return@observe
            bindVariant3(variant3Data)
        }
    }

    /**
     * The Continue label comes from the top-level acceptActionLabel, while the Yes label comes
     * from body.acceptActionLabel. Bullets are shown only when the list is non-empty; otherwise
     * rvBenefits keeps the visibility set by the layout.
     */
    private fun bindVariant2(v2: Variant2Bullets) {
        val b = binding ?: return
        b.btnContinue.text = v2.acceptActionLabel
        b.tvProtectAccount.text = v2.body.title
        b.tvBenefitDesc.text = v2.body.text
        b.tvDecisionQuestion.text = v2.body.actionsPrompt
        context?.let {
            b.tvDecisionQuestion.typeface = ResourcesCompat.getFont(it, R.font.opensans_regular)
        }
        b.includedCpDecision.tvYes.text = v2.body.acceptActionLabel
        b.includedCpDecision.tvNo.text = v2.body.declineActionLabel

        val bullets = v2.body.bullets

        if (bullets.isNotEmptyCollection()) {
            showBulletList(bullets)
        }
    }

    /**
     * Same screen fields as bindVariant2, except the Yes label is parsed as HTML in compact mode
     * and the bullets are plain strings.
     */
    private fun bindVariant3(v3: Variant3) {
        val b = binding ?: return
        b.btnContinue.text = v3.acceptActionLabel
        b.tvProtectAccount.text = v3.body.title
        b.tvBenefitDesc.text = v3.body.text
        b.tvDecisionQuestion.text = v3.body.actionsPrompt
        context?.let {
            b.tvDecisionQuestion.typeface = ResourcesCompat.getFont(it, R.font.opensans_regular)
        }
        val htmlText = v3.body.acceptActionLabel
        b.includedCpDecision.tvYes.text =
            HtmlCompat.fromHtml(
                htmlText,
                HtmlCompat.FROM_HTML_MODE_COMPACT,
            )
        b.includedCpDecision.tvNo.text = v3.body.declineActionLabel

        val bullets = v3.body.bullets
        if (bullets.isNotEmptyCollection()) {
            showStringList(bullets)
        }
    }

    // Method to show the bullet point list
    private fun showBulletList(bulletList: List<Bullet>) {
        binding?.rvBenefits?.apply {
            // A new layout manager and adapter replace any earlier ones on every call, so a
            // repeated variant emission rebuilds the list instead of adding to it.
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = BulletAdapter(bulletList)
            setVisibilityByFlag(true)
        }
    }

    private fun showStringList(bulletList: List<String>) {
        binding?.rvBenefits?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = StringBulletAdapter(bulletList)
            setVisibilityByFlag(true)
        }
    }

    private fun bindClickListeners() {
        binding?.let { b ->
            b.btnContinue.setOnClickListener { onSubmitClick() }

            // A tap always hides the error, but only an unchecked card changes state: it records
            // the choice, checks its radio button, unchecks the other one and swaps the highlight.
            // Tapping the card that is already selected only hides the error.
            b.includedCpDecision.clContainerYes.setOnClickListener {
                b.includedCpDecision.tvError.setVisibilityByFlag(false)
                if (!b.includedCpDecision.radioBtnCardYes.isChecked) {
                    creditProtectionSelected = true
                    b.includedCpDecision.radioBtnCardYes.isChecked = true
                    b.includedCpDecision.radioBtnCardNo.isChecked = false
                    highlightSelectedOption(
                        b.includedCpDecision.clContainerYes,
                        b.includedCpDecision.clContainerNO,
                        b.includedCpDecision.cvYes,
                        b.includedCpDecision.cvNo,
                    )
                }
            }
            // Mirror of the Yes handler that stores false; the argument order to
            // highlightSelectedOption is swapped so that the No card becomes the highlighted one.
            b.includedCpDecision.clContainerNO.setOnClickListener {
                b.includedCpDecision.tvError.setVisibilityByFlag(false)
                if (!b.includedCpDecision.radioBtnCardNo.isChecked) {
                    creditProtectionSelected = false
                    b.includedCpDecision.radioBtnCardNo.isChecked = true
                    b.includedCpDecision.radioBtnCardYes.isChecked = false
                    highlightSelectedOption(
                        b.includedCpDecision.clContainerNO,
                        b.includedCpDecision.clContainerYes,
                        b.includedCpDecision.cvNo,
                        b.includedCpDecision.cvYes,
                    )
                }
            }
        }
    }

    private fun trackPageView() {
        // The screen action is sent before the page event; only the page event carries
        // productDimension.
        trackScreenAction(R.string.ua_multiple_account_credit_protection_prompt)

        val subCategory = getString(R.string.sub_category_multiple_account)
        val subSubCategory =
            getString(
                R.string.sub_subcategory_credit_protection_prompt,
            )
        val pageName = getString(R.string.page_name_multiple_acc_credit_protection_prompt)
        trackPageEvent(subCategory, subSubCategory, pageName, productDimension)
    }

    private fun trackPageEvent(
        subCategory: String,
        subSubCategory: String,
        pageName: String,
        productDimension: String,
    ) {
        // Nothing is sent when the fragment has no context.
        context?.let {
            AnalyticsHelper.trackProductStateWithData(
                it,
                getString(R.string.category),
                subCategory,
                subSubCategory,
                getString(R.string.sub_sub_subcategory_empty),
                pageName,
                productDimension,
                AnalyticsEventHelper.getAbTestProperties(),
            )
        }
    }

    private fun loadProductDimension() {
        val pd = ObjectCache.getInstance().get("PRODUCT_DIMENSION")
        // A non-null cached value is cast to String; when the value is absent, the empty default
        // stays.
        if (pd != null) productDimension = pd as String
    }

    /**
     * Example: with true, the view model records the choice together with the current account
     * data, "clicked add credit protection" is tracked, and enrollment is pushed directly. With
     * false, "no thanks" is tracked and routeCreditProtection decides the next step. With null,
     * only tvError is shown.
     */
    private fun onSubmitClick() {
        val selectedOption = creditProtectionSelected
        if (selectedOption != null) {
            creditProtectionViewModel.setCreditProtectionSelected(
                dataViewModel.getAccountDataLive().value,
                selectedOption,
            )
            if (selectedOption) {
                val addCP = getString(R.string.sub_sub_category_clicked_add_credit_protection)
                trackSelection(addCP, productDimension)
                navigateToEnrollment()
            } else {
                val addCP = getString(R.string.sub_sub_category_clicked_no_thanks)
                trackSelection(addCP, productDimension)
                creditProtectionViewModel.routeCreditProtection()
            }
        } else {
            binding?.includedCpDecision?.tvError?.setVisibilityByFlag(true)
        }
    }

    private fun navigateToEnrollment() {
        getBaseActivity()?.let {
            // Pushed onto the back stack under its tag; this fragment's own arguments, still
            // holding the CARD_SELECTED entry, are passed on unchanged.
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                CreditProtectionEnrollmentFragment.newInstance(arguments),
                "CreditProtectionEnrollmentFragment",
            )
        }
    }

    private fun showReviewFragment(reviewData: Bundle?) {
        getBaseActivity()?.let {
            // When reviewData is null, no fragment is built and null is passed as the fragment
            // argument.
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                reviewData?.let { OptionalESignReviewFragment.newInstance(it) },
                "MAFReviewFragment",
            )
        }
    }

    private fun showESignConsentFragment(reviewData: Bundle?) {
        getBaseActivity()?.let {
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                ESignConsentFragment.newInstance(reviewData),
                "ESignConsentFragment",
            )
        }
    }

    private fun showAuthPrimingFragment(navigationData: Bundle?) {
        getBaseActivity()?.let {
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                OffersSubcomponentIndia.newInstance(navigationData),
                "MAFAddAuthPrimingFragment",
            )
        }
    }

    // Method to handle option selection visuals
    private fun highlightSelectedOption(
        selectedContainer: ConstraintLayout,
        unselectedContainer: ConstraintLayout,
        selectedCard: MaterialCardView,
        unselectedCard: MaterialCardView,
    ) {
        // Set background and stroke for selected option
        AccessibilityUtils.setUnfocusableAccessibility(selectedContainer)
        // The selected container is made unfocusable for accessibility and the other container
        // focusable again. The colors are resolved through requireContext, which throws if the
        // fragment is no longer attached.
        selectedCard.setCardBackgroundColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.electric_blue_light),
            ),
        )
        selectedCard.setStrokeColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.electric_blue),
            ),
        )

        // Reset background and stroke for unselected option
        AccessibilityUtils.setFocusableAccessibility(unselectedContainer)
        // The unselected card returns to a white background with the divider-colored stroke, which
        // undoes a highlight left over from an earlier choice.
        unselectedCard.setCardBackgroundColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.white),
            ),
        )
        unselectedCard.setStrokeColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.divider_color),
            ),
        )
    }

    private fun trackSelection(
        subSubCategory: String,
        productDimension: String,
    ) {
        context?.let {
            // Both category strings are fixed for this screen; only subSubCategory separates a Yes
            // choice from a No choice.
            AnalyticsHelper.trackProductActionWithExtras(
                it,
                getString(R.string._multiple_account),
                getString(R.string._credit_protection_prompt_),
                subSubCategory,
                productDimension,
                AnalyticsEventHelper.getAbTestProperties(),
            )
        }
    }
}
