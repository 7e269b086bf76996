/*
 * Shows the failure status screen of the reinstate flow and records analytics for it. The
 * presenter is created in onCreate and gets the fragment arguments in onViewCreated. It then calls
 * back through StatusView: setStatusVisible fills the screen, showStatus finishes the activity,
 * and restoreState restores SecurityQuestionFragment with the toolbar at L2. The button and title
 * texts also act as state, because the click handler and reportErrorCategory compare them with
 * string resources to choose analytics categories. Looked-up views are cached in a map that
 * onDestroyView clears.
 */
package com.raldevan.mobile.phase2.reinstateAccount.fragment

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.reinstateAccount.activity.ReinstateFlowActivity
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.views.OpenSansTextView
import app.reinstate.contract.ResultView
import app.reinstate.contract.StatusView
import app.reinstate.presenter.IntermediateErrorPresenter
import tracing.ClickTracer

class SecurityQuestionErrorFragment : BaseWebFragment(), StatusView {

    /**
     * Created in onCreate, so it exists before onViewCreated or any click uses it.
     */
    private lateinit var presenter: ResultView

    companion object {
        /**
         * The bundle is stored as the fragment arguments, and onViewCreated later hands them to
         * the presenter.
         */
        fun newInstance(bundle: Bundle?): SecurityQuestionErrorFragment {
            val fragment = SecurityQuestionErrorFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns the toolbar step to L2, undoing the L3 set in onCreate and onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (getBaseActivity() is ReinstateFlowActivity) {
            (getBaseActivity() as ReinstateFlowActivity).setFlowStep(BaseActivity.ToolbarMode.L2)
        }
        // The cached views belong to the hierarchy being torn down, so clearing the cache stops
        // findCachedView from returning them after the view is recreated.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (getBaseActivity() is ReinstateFlowActivity) {
            (getBaseActivity() as ReinstateFlowActivity).setFlowStep(BaseActivity.ToolbarMode.L3)
        }
        setupButtonListener()
        // Arguments reach the presenter before reportErrorCategory runs, so the title it compares
        // is whatever text has been set by then.
        presenter.restoreArguments(arguments)
        reportErrorCategory()
    }

    private fun setupButtonListener() {
        (findCachedView(ViewIds.btnStatusAction) as OpenSansTextView).setOnClickListener { view ->
            // click callbacks are wrapped for interaction tracing
            ClickTracer.onClickEnter(view)
            // Analytics reads the button label before presenter.showResult acts. The finally keeps
            // each onClickEnter paired with onClickExit, even if a call throws.
            try {
                showRetryDialog()
                presenter.showResult()
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun showRetryDialog() {
        // buildFailureContent sets this label. The try-again label means the retryable case, and
        // any other label means return to dashboard, each with its own trackAction categories.
        if ((findCachedView(ViewIds.btnStatusAction) as OpenSansTextView).text == getString(R.string.try_again_label)) {
            AnalyticsHelper.trackAction(context,
                getString(R.string.sub_category_reinstatement_error_first_security_question),
                getString(R.string.sub_sub_category_try_again),
                getString(R.string.sub_sub_subcategory_empty))
        } else {
            AnalyticsHelper.trackAction(context,
                getString(R.string.subcategory_reinstatement_error),
                getString(R.string.sub_sub_category_return_to_dashboard),
                getString(R.string.sub_sub_subcategory_empty))
        }
    }

    private fun reportErrorCategory() {
        // The retryable title comes from setStatusVisible(true) and selects the
        // first-security-question category. Any other title, including an unset one, selects the
        // general reinstatement error category.
        if ((findCachedView(ViewIds.tvStatusTitle) as OpenSansTextView).text == getString(R.string.request_processeing_failure_title)) {
            showAlertDialog(
                getString(R.string.category), getString(R.string.category_reinstatement_error_first_security_question),
                getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_reinstatement_error_first_security_question))
        } else {
            showAlertDialog(
                getString(R.string.category), getString(R.string.category_reinstatement_error),
                getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_reinstatement_error))
        }
    }

    override fun showStatus() {
        activity?.finish()
    }

    override fun restoreState(intermediateBundle: Bundle?) {
        activity?.let {
            // The unchecked cast requires the host to be ReinstateFlowActivity.
            FragmentHelper.addFragmentIfNotSaved(
                it as ReinstateFlowActivity,
                R.id.layoutContainer,
                SecurityQuestionFragment.newInstance(intermediateBundle))
        }
        // The toolbar steps back to L2 only while the activity is still alive.
        if (!getBaseActivity().isDestroyed) {
            if (getBaseActivity() is ReinstateFlowActivity) {
                (getBaseActivity() as ReinstateFlowActivity).setFlowStep(BaseActivity.ToolbarMode.L2)
            }
        }
        applyHostOption(BaseActivity.ToolbarMode.L2)
        showHostMessage(
            getString(R.string.reinstate_title),
            AmountFormatter.formatCardLabel(CardUtils.getSelectedCard())
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = IntermediateErrorPresenter(app, this)
        if (getBaseActivity() is ReinstateFlowActivity) {
            (getBaseActivity() as ReinstateFlowActivity).setFlowStep(BaseActivity.ToolbarMode.L3)
        }
        // The toolbar is set to L3 here and again in onViewCreated.
        applyHostOption(BaseActivity.ToolbarMode.L3)
        showHostError(getString(R.string.reinstate_title))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_securit_question_error_status, container, false)

    /**
     * true gives the retryable content with a try-again button. false gives the
     * return-to-dashboard content with a tappable support number. Each buildFailureContent call
     * also rewrites the button label.
     */
    override fun setStatusVisible(isVisible: Boolean) {
        (findCachedView(ViewIds.ivStatus) as AppCompatImageView).setImageResource(
            buildFailureContent(isVisible).first
        )
        (findCachedView(ViewIds.tvStatusTitle) as OpenSansTextView).text = buildFailureContent(isVisible).second
        if (isVisible) {
            (findCachedView(ViewIds.tvStatusDescription) as OpenSansTextView).text = buildFailureContent(isVisible).third
        } else {
            // If no service phone is configured, a fixed fallback is used for both the text and
            // the span target.
            val supportPhone = SupportUtils.getCustomerServicePhone() ?: "800-555-0199"
            // Example: with phone P, the description formatted with P is set, and only the
            // substring P becomes clickable, drawn in electric_blue.
            AmountFormatter.setSpanInText(
                (findCachedView(ViewIds.tvStatusDescription) as OpenSansTextView),
                getString(
                    R.string.problem_processing_failure_desc,
                    supportPhone
                ),
                supportPhone,
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (isViewAttached) {
                            startPhoneCall(supportPhone)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Removes the link underline and uses the cached semibold Open Sans face.
                        ds.isUnderlineText = false
                        ds.typeface = FontManager.getInstance().getCachedTypeface(
                            app,
                            "fonts/OpenSans-Semibold.ttf"
                        )
                    }
                }, context, R.color.electric_blue)
        }
    }

    /**
     * Returns the image, title and description in that order. Setting the button label here is
     * what later steers showRetryDialog.
     */
    private fun buildFailureContent(isVisible: Boolean): Triple<Int, String, String> {
        return if (isVisible) {
            (findCachedView(ViewIds.btnStatusAction) as OpenSansTextView).text = getString(R.string.try_again_label)
            Triple(
                R.drawable.account_verification_fail,
                getString(R.string.request_processeing_failure_title),
                getString(R.string.request_processing_desc)
            )
        } else {
            (findCachedView(ViewIds.btnStatusAction) as OpenSansTextView).text = getString(R.string.return_to_dashboard)
            Triple(
                R.drawable.account_verification_fail,
                getString(R.string.problem_processing_failure),
                (getString(
                    R.string.problem_processing_failure_desc,
                    SupportUtils.getCustomerServicePhone()
                )))
        }
    }

    private val views: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        views.clear()
    }

    /**
     * On a miss, the lambda returns null from findCachedView itself, so a missing view is never
     * cached and is looked up again next time.
     */
    override fun findCachedView(id: Int): View? = views.getOrPut(id) { view?.findViewById(id)
            ?: return null }
}
