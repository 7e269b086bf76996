/*
 * Shows one credit protection offer and hands the user on to the next feature screen. On view
 * creation it passes the fragment arguments to the view model, asks it to load the offer data, and
 * observes both connectivity and the loaded data. Data that arrives while the view is resumed sets
 * the button label, title, description and an optional bullet list. A Continue tap records an
 * analytics action, then passes the same arguments to the host activity.
 */
package com.raldevan.mobile.phase3.features.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CreditProtectionSingleOfferBinding
import app.bullets.BulletAdapter
import com.raldevan.base.models.responses.creditprotection.CreditProtectionData
import com.raldevan.base.models.responses.maf.Bullet
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity
import com.raldevan.mobile.phase3.features.viewmodels.CreditProtectionVM
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisibilityByFlag

class CreditProtectionFragment2 : HiltBaseFragmentC() {
    companion object {
        /**
         * Stores the bundle as the fragment arguments, which are later read by loadBundle and
         * forwarded unchanged when Continue is tapped.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle?): CreditProtectionFragment2 =
            CreditProtectionFragment2().apply {
                arguments = bundle
            }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so every view access goes through a
     * null-safe call.
     */
    private var binding: CreditProtectionSingleOfferBinding? = null

    private val viewModel: CreditProtectionVM by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = CreditProtectionSingleOfferBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropping the binding releases the view hierarchy, while the fragment itself may outlive
        // its view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        showCategoryPath(
            getString(R.string.sub_subcategory_empty),
            getString(R.string.page_name_credit_protection_introduction)
        )
        binding?.root?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        // The observers are registered after the load is requested; LiveData hands an observer its
        // latest value on registration, so an earlier result is not lost.
        viewModel.loadBundle(arguments)
        viewModel.loadCreditProtectionData()
        observeEnabledState()
        observeCreditProtectionData()
        bindClickListeners()
    }

    private fun observeEnabledState() {
        connectionLiveData.observe(viewLifecycleOwner) {
            // Connectivity changes are applied only while the view is resumed; other updates are
            // dropped, not queued.
            if (viewLifecycleOwner.isResumed()) {
                viewModel.eligibility.value = it
            }
        }
        // Seeds eligibility with the current connectivity straight away, or null if the fragment
        // has no context.
        viewModel.eligibility.value = context?.isConnected()
    }

    private fun observeCreditProtectionData() {
        viewModel.creditData.observe(viewLifecycleOwner) { data ->
            if (viewLifecycleOwner.isResumed() && data != null) {
                bindData(data)
            }
        }
    }

    private fun bindClickListeners() {
        binding?.continueButton?.setOnClickListener {
            handleContinueClick()
        }
    }

    /*
      * This function For binding data to credit protection CreditProtectionData.
      * @param creditProtectionData
      * */
    private fun bindData(creditProtectionData: CreditProtectionData) {
        binding?.let { binding ->
            val dataParent = creditProtectionData.data
            binding.continueButton.text = dataParent.acceptActionLabel
            val body = dataParent.body
            binding.protectAccountText.text = body.title
            binding.benefitDescText.text = body.text
            // The list is set up only when there are bullets; otherwise the recycler view keeps
            // the visibility given by its layout.
            if (body.bullets.isNotEmptyCollection()) {
                setupBullets(body.bullets)
            }
        }
    }

    private fun setupBullets(bullets: List<Bullet>) {
        binding?.benefitsList?.let { recyclerView ->
            recyclerView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = BulletAdapter(bullets)
            // The list is made visible only after its layout manager and adapter are set.
            recyclerView.setVisibilityByFlag(true)
        }
    }

    private fun handleContinueClick() {
        showIntroduction(
            getString(R.string.sub_sub_category_clicked_continue),
            getString(R.string.empty)
        )
        // The analytics action is recorded before navigating away.
        notifySettingsActivity()
    }

    /**
     * Does nothing if the host is not a SettingsFeaturesActivity.
     */
    private fun notifySettingsActivity() {
        (activity as? SettingsFeaturesActivity)?.showFeatureFragment(arguments)
    }

    /*
    * This function is used when user has open crdit protection screen and click continue btn
    * @param category
    * @param subCategory
    * */
    private fun showIntroduction(category: String, subCategory: String) {
        context?.let {
            // Skipped when the fragment is not attached to a context.
            AnalyticsHelper.trackAction(
                it,
                getString(R.string.subcategory_credit_protection_introduction),
                category,
                subCategory
            )
        }
    }

    private fun showCategoryPath(subCategory: String, intro: String) {
        // Passes the category, subcategory, the given subcategory, an empty sub-sub-subcategory
        // string and the intro name, in that order.
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_credit_protection_introduction),
            subCategory,
            getString(R.string.sub_sub_subcategory_empty),
            intro
        )
    }
}
