/*
 * Shows a prompt asking whether to add an authorized user, records the answer and moves the user
 * to the next screen of the flow. onViewCreated reads the product dimension from ObjectCache,
 * restores the selected card from the arguments, logs the prompt page, wires the buttons and then
 * starts observing the view model's bundle. "Yes" records the choice and pushes
 * MafAddAuthorizedUserFragment directly. "No thanks" records the choice and posts the selected
 * card; the observer then opens either e-sign consent or the optional review, based on the account
 * data in the activity-scoped view model.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.bottomsheet.showAddAuthorizedPrimingReadMore
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFAuthorizedUserVM
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import kotlinx.android.synthetic.main.fragment_maf_add_authorized_user_priming.*
import app.ui.base2.BaseWebFragment

class OffersSubcomponentIndia : BaseWebFragment() {

    /**
     * Scoped to this fragment; holds the restored card and the bundle whose updates drive
     * navigation in observeSecondAccount.
     */
    private val authorizedUserViewModel: MAFAuthorizedUserVM by viewModels()
    /**
     * Activity-scoped, so the account data read here is shared with the other screens hosted by
     * the same activity.
     */
    private val dataViewModel: MAFDataViewModel by activityViewModels()
    /**
     * Stays empty unless the cache holds a value; every analytics call here sends it as-is.
     */
    private var productDimension: String = ""

    companion object {
        /**
         * Nests the caller's bundle under "CARD_SELECTED", so the fragment's arguments wrap it one
         * level deep; a null bundle is stored as null under that key.
         */
        fun newInstance(bundle: Bundle?): OffersSubcomponentIndia {
            val fragment = OffersSubcomponentIndia()
            val arguments = Bundle()
            arguments.putBundle("CARD_SELECTED", bundle)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_maf_add_authorized_user_priming, container, false)
    }

    override fun onDestroyView() {
        // Counterpart of the no-argument setStep() in onViewCreated; with any host other than
        // AddAuthorizedUserActivity the cast yields null and nothing is called.
        super.onDestroyView()
        (activity as? AddAuthorizedUserActivity)?.setStep(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AddAuthorizedUserActivity)?.setStep()
        // Must run before showAuthorizedUserPrompt, whose analytics event includes
        // productDimension.
        loadProductDimension()
        authorizedUserViewModel.restoreSelectedCard(arguments)
        showAuthorizedUserPrompt()
        setupViews()
        // Registered last, after the card is restored and the buttons are wired.
        observeSecondAccount()
    }

    private fun setupViews() {
        authorizedReadMore.setOnClickListener {
            showAboutAuthorizedUsers()
            activity?.let { activity ->
                activity.showAddAuthorizedPrimingReadMore(productDimension)
            }
        }

        // If account data is not loaded yet, ageThreshold is null and String.format inserts the
        // text "null" into the description.
        authorizedUserDescription.text =
            String.format(
                getString(R.string.authorized_user_desc),
                dataViewModel.getAccountDataLive().value?.secondAccountResponse?.ageThreshold
            )

        yesAuthorizedUser.setOnClickListener {
            trackClick(
                getString(R.string.sub_sub_category_maf_auth_prompt),
                getString(R.string.sub_sub_category_clicked_add_authorized_user)
            )
            authorizedUserViewModel.setAuthorizedUserSelected(
                dataViewModel.getAccountDataLive().value,
                true
            )
            // The choice is already stored in the view model by this point, so leaving without a
            // host activity keeps the selection but skips navigation.
            val fragmentManager = hostActivity ?: return@setOnClickListener
            // Passes the whole outer arguments bundle on; when arguments is null the helper
            // receives a null fragment.
            FragmentHelper.addFragmentWithTagToBackStack(
                fragmentManager,
                R.id.layout_container,
                arguments?.let { args -> MafAddAuthorizedUserFragment.newInstance(args) },
                "MAFAddAuthorizedUserFragment"
            )
        }

        noThanks.setOnClickListener {
            trackClick(
                getString(R.string.sub_sub_category_maf_auth_prompt),
                getString(R.string.sub_sub_category_clicked_no_thanks)
            )
            authorizedUserViewModel.setAuthorizedUserSelected(
                dataViewModel.getAccountDataLive().value,
                false
            )
            // Feeds the bundle LiveData, which fires the observer in observeSecondAccount and
            // leads to e-sign consent or the review screen.
            authorizedUserViewModel.postSelectedCard()
        }
    }

    private fun loadProductDimension() {
        val productDimensionCache =
            ObjectCache.getInstance().get("PRODUCT_DIMENSION")

        if (productDimensionCache != null) {
            // A cached object of any other type throws ClassCastException here.
            productDimension = productDimensionCache as String
        }
    }

    private fun observeSecondAccount() {
        authorizedUserViewModel.getBundleLive().observe(
            viewLifecycleOwner
        ) { bundle ->
            // Navigate only while this screen is in the foreground
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // A null bundle from the LiveData causes no navigation.
                bundle?.run {
                    val secondAccount = dataViewModel.getAccountDataLive().value

                    // Missing account, response or eSign data all count as not required, so the
                    // flow goes to the review screen.
                    val isESignRequired = secondAccount?.secondAccountResponse?.eSign?.isESignRequired() ?: false
                    if (isESignRequired) {
                        showESignConsent(this)
                    } else {
                        showMafReview(this)
                    }
                }
            }
        }
    }

    private fun showESignConsent(bundle: Bundle) {
        hostActivity?.let {
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                ESignConsentFragment.newInstance(bundle),
                "ESignConsentFragment"
            )
        }
    }

    /**
     * Takes a nullable bundle, although observeSecondAccount only calls it with a non-null one.
     */
    private fun showMafReview(bundle: Bundle?) {
        hostActivity?.let {
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                bundle?.let { bundle -> OptionalESignReviewFragment.newInstance(bundle) },
                "MAFReviewFragment"
            )
        }
    }

    /**
     * Sends two events: a "read more" click, then a page-state event for the
     * about-authorized-users page.
     */
    private fun showAboutAuthorizedUsers() {
        val subSubCategory = getString(R.string.sub_sub_category_maf_auth_priming)
        val subSubSubCategory = getString(R.string.sub_sub_subcategory_clicked_read_more)
        trackClick(subSubCategory, subSubSubCategory)
        val aboutAuthorizedUserString = getString(R.string.sub_sub_category_maf_about_auth_users)
        val subSubSubCategoryString = getString(R.string.sub_sub_subcategory_empty)
        val pageNameAddAuthUsers = getString(R.string.page_name_maf_about_auth_users)
        trackAboutPage(
            aboutAuthorizedUserString,
            subSubSubCategoryString,
            pageNameAddAuthUsers
        )
    }

    /**
     * Uses the same category and sub-category as showAuthorizedUserPrompt; only the three lower
     * levels and the page name vary.
     */
    private fun trackAboutPage(
        subSubCategory: String,
        subSubSubCategory: String,
        pageName: String
    ) {
        context?.let {
            AnalyticsHelper.trackProductStateWithData(
                it,
                getString(R.string.category),
                getString(R.string.sub_category_multiple_account),
                subSubCategory,
                subSubSubCategory,
                pageName,
                productDimension,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }

    /**
     * Sends nothing when the fragment is detached and context is null.
     */
    private fun trackClick(prompt: String, clickLabel: String) {
        context?.let {
            AnalyticsEventHelper.trackMultipleAccountEvent(
                context = it,
                subSubCategory = prompt,
                subSubSubCategory = clickLabel,
                productDimension = productDimension
            )
        }
    }

    /**
     * Sets the step title, then logs the prompt page with an empty lowest sub-category and the
     * current productDimension.
     */
    private fun showAuthorizedUserPrompt() {
        showStep(R.string.ua_multiple_account_authorized_user_prompt)
        context?.let {
            AnalyticsHelper.trackProductStateWithData(
                it,
                getString(R.string.category),
                getString(R.string.sub_category_multiple_account),
                getString(R.string.sub_subcategory_authorized_user_prompt),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_multiple_acc_add_auth_user_prompt),
                productDimension,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }
}
