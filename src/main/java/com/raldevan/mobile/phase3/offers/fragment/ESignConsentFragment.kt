/*
 * Shows an electronic-signature consent step hosted by AddAuthorizedUserActivity and lets the user
 * view, share or accept the disclosure. On view creation it reads the e-sign response once from
 * the activity-scoped MAFDataViewModel, fills the instruction text and the agree button, and
 * builds consentUrl from a stored website home URL plus the response's disclosure path. The first
 * link in the instruction HTML becomes a clickable span that opens a bottom sheet with that URL,
 * and agreeing pushes the review fragment onto the back stack with this fragment's arguments.
 * Sharing is a round trip: shareConsentUrl asks ESignConsentViewModel for an intent, and the
 * observer set up in onViewCreated launches a chooser. Every analytics call sends
 * productDimension, so it is loaded before any tracking runs.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.cache.ObjectCache
import com.raldevan.base.models.responses.aem.ESignResponse
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.ESignConsentViewModel
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.removeLeadingSlash
import app.binding.MafESignConsentBinding
import app.logging.AppPreferences

class ESignConsentFragment : InjectableESignConsentFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so calls
     * made after the view is gone do nothing.
     */
    private var binding: MafESignConsentBinding? = null
    /**
     * Stays at its initial value when the object cache has no PRODUCT_DIMENSION entry.
     */
    private var productDimension = ""

    private val consentViewModel: ESignConsentViewModel by viewModels()
    private val mafDataViewModel: MAFDataViewModel by activityViewModels()

    /**
     * Assigned only in onViewCreated when the response has disclosure text; the bottom sheet and
     * shareConsentUrl read whatever value it holds at that moment.
     */
    private var consentUrl: String = ""

    /**
     * Runs after ClickableSpan's default drawing, so it overrides the default link colour and
     * underline; without an activity only the underline is removed.
     */
    private fun applyLinkStyle(paint: TextPaint) {
        paint.isUnderlineText = false
        activity?.let { ctx ->
            paint.color = ContextCompat.getColor(ctx, R.color.electric_blue)
            paint.typeface = FontManager.getInstance()
                .getCachedTypeface(ctx, "fonts/OpenSans-Semibold.ttf")
        }
    }

    companion object {
        /**
         * The caller's bundle is nested under CARD_SELECTED, and the agree button later forwards
         * this whole wrapper bundle to the review fragment.
         */
        fun newInstance(bundle: Bundle?): ESignConsentFragment {
            val fragment = ESignConsentFragment()
            val args = Bundle()
            args.putBundle("CARD_SELECTED", bundle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = MafESignConsentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so no view reference outlives the view; the is-check below also
        // rejects a null activity.
        binding = null
        super.onDestroyView()
        activity.let {
            if (it is AddAuthorizedUserActivity) {
                it.setStep(show = true)
                it.updateRightIcon(View.GONE)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        loadProductDimension()

        (activity as? AddAuthorizedUserActivity)?.setStep()
        binding
            ?.root
            ?.let { AccessibilityUtils.setAccessibilityFocus(it) }

        trackScreen()
        observeShareIntent()

        // Read once rather than observed, so account data set after this point is not bound to the
        // screen.
        val accountData = mafDataViewModel.accountDataLive.value
        val esignResponse =
            (accountData as SecondAccountDataModel?)?.eSignResponse
        (esignResponse)?.let {
            bindResponse(it)
            // The disclosure path is appended with no separator, so the slash between host and
            // path comes from the home URL.
            val websiteUrl = AppPreferences.getString("WebsiteHomeUrl")
                ?: "https://www.lender.example/"
            if (it.disclosureText.isNotNullOrEmpty()) {
                (baseActivity as? AddAuthorizedUserActivity)?.updateRightIcon(View.VISIBLE)
                consentUrl = "$websiteUrl${it.disclosureText?.removeLeadingSlash()}"
            }
        }
        // Set even when no e-sign response was found, so the button always leads to the review
        // step.
        setupAgreeButton()
    }

    private fun loadProductDimension() {
        ObjectCache.getInstance().get("PRODUCT_DIMENSION")?.let {
            productDimension = it as String
        }
    }

    private fun setupAgreeButton() {
        // Logs the agree event first, then navigates; the analytics call is skipped if the
        // fragment has no context.
        binding?.btnAgree?.setOnClickListener { view ->
            context?.let { ctx ->
                val subCategory =
                    ctx.getString(R.string.sub_subcategory_electronic_consent)
                val action =
                    ctx.getString(R.string.sub_sub_sub_category_clicked_agree_continue)
                AnalyticsEventHelper.trackMultipleAccountEvent(
                    ctx,
                    subCategory,
                    action,
                    productDimension,
                )
            }

            baseActivity?.let { activity ->
                if (activity is AddAuthorizedUserActivity) {
                    activity.updateRightIcon(View.GONE)
                }
                FragmentHelper.addFragmentWithTagToBackStack(
                    activity,
                    R.id.layout_container,
                    arguments?.let { OptionalESignReviewFragment.newInstance(it) },
                    "MAFReviewFragment",
                )
            }
        }

    }

    /**
     * Only the first link in the HTML becomes clickable: for "Read <a href=x>terms</a> and <a
     * href=y>fees</a>", "terms" opens the bottom sheet and "fees" becomes plain text because every
     * URLSpan is removed.
     */
    private fun linkifyInstructionText(text: String): SpannableString {
        val spanned = SpannableString(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
        val spans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
        if (spans.isNotEmpty()) {
            val start = spanned.getSpanStart(spans[0])
            val end = spanned.getSpanEnd(spans[0])
            spans.forEach { spanned.removeSpan(it) }
            // Explicit underline spans inside the link range are removed so the no-underline style
            // from applyLinkStyle is what shows.
            spanned.getSpans(start, end, UnderlineSpan::class.java).forEach { spanned.removeSpan(it) }
            if (start != -1 && end != -1) {
                spanned.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            showConsentBottomSheet()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            applyLinkStyle(ds)
                        }
                    },
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
        return spanned
    }

    private fun observeShareIntent() {
        // LiveData delivers only while the view is at least started; the resumed check further
        // drops intents that arrive before the view is resumed.
        consentViewModel.intentLiveData.observe(viewLifecycleOwner) { intent ->
            if (viewLifecycleOwner.isResumed()) {
                launchShareChooser(intent)
            }
        }
    }

    private fun showConsentBottomSheet() {
        context?.let { ctx ->
            val subCategory = ctx.getString(R.string.sub_subcategory_electronic_consent)
            val action = ctx.getString(R.string.sub_sub_sub_category_clicked_expand)
            AnalyticsEventHelper.trackMultipleAccountEvent(
                ctx,
                subCategory,
                action,
                productDimension,
            )
        }
        // The URL travels under the key "URL"; using childFragmentManager ties the sheet to this
        // fragment's lifecycle.
        ElectronicDisclosureFragment.newInstance(bundleOf("URL" to consentUrl))
            .show(childFragmentManager, "ElectronicConsentBottomSheet")
    }

    private fun bindResponse(response: ESignResponse) {
        binding?.apply {
            tvElectronicSignDesc.apply {
                response.instructionText?.let {
                    text = linkifyInstructionText(it)
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
            btnAgree.apply {
                text = response.agreeText
                // Runs after the text is set, so the accessibility description uses the new agree
                // text.
                AccessibilityUtils.appendButtonDescription(btnAgree, btnAgree.text.toString())
            }
        }
    }

    private fun launchShareChooser(intent: Intent) {
        // Any exception from starting the chooser is caught and ignored, so the screen stays as it
        // is.
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.share_link)))
        } catch (e: Exception) {
        }
    }

    private fun trackScreen() {
        context?.let { ctx ->
            AnalyticsTracker.trackProductStateWithData(
                ctx,
                ctx.getString(R.string.category),
                ctx.getString(R.string.sub_category_multiple_account),
                ctx.getString(R.string.sub_sub_category_electronic_consent),
                ctx.getString(R.string.sub_sub_subcategory_empty),
                ctx.getString(R.string.page_name_maf_e3_electronic_consent),
                productDimension,
                AnalyticsEventHelper.getAbTestProperties(),
            )
        }
    }

    // Asks the view model for a share intent of the consent URL; the result arrives via intentLiveData.
    fun shareConsentUrl() {
        consentViewModel.shareUrl(consentUrl)
    }
}
