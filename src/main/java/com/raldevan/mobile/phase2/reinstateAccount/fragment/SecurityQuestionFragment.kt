/*
 * Shows the security-question step of reinstatement. A SecurityQuestionPresenter, created in
 * onViewCreated with this fragment as its LoadingView, receives every answer change and the
 * Continue tap. The LoadingView callbacks do several jobs: setting the title, toggling Continue,
 * showing an inline error, resetting the field, or adding ReinstateIncomeFragment or
 * SecurityQuestionErrorFragment into R.id.layoutContainer. Because presenter is lateinit and
 * assigned in initPresenter, every path that uses it needs onViewCreated to have run first. Views
 * come from findCachedView, whose cache is emptied when the view is destroyed.
 */
package com.raldevan.mobile.phase2.reinstateAccount.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base2.BaseWebFragment
import tracing.ClickTracer
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.clearError
import com.raldevan.mobile.utils.clearText
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.support.CustomTextInputLayout
import app.reinstate.contract.ConfirmView
import app.reinstate.contract.LoadingView
import app.reinstate.presenter.SecurityQuestionPresenter
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateIncomeFragment

class SecurityQuestionFragment : BaseWebFragment(), LoadingView {

    companion object {


        fun newInstance(args: Bundle?): SecurityQuestionFragment {
            val fragment = SecurityQuestionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created once and attached to the answer field, so every text change is forwarded to
     * onAnswerTextChanged.
     */
    private val answerWatcher =
        CustomEditText.TextChangeListener { s -> onAnswerTextChanged(s) }
    val viewCache = mutableMapOf<Int, View>()
    /**
     * lateinit: reading it before initPresenter throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ConfirmView
    private var rootView: View? = null
    /**
     * A null title leaves the current text unchanged.
     */
    override fun setTitleText(title: String?) {
        if (title != null) {
            (findCachedView(ViewIds.tvTitle) as OpenSansTextView).text = title
        }
    }

    override fun restoreState(errorBundle: Bundle?) {
        // Removes this screen and its descendants from accessibility before the error fragment is
        // added into the container.
        rootView?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        hostActivity?.let { activity ->
            FragmentHelper.addFragmentIfNotSaved(
                activity,
                R.id.layoutContainer,
                SecurityQuestionErrorFragment.newInstance(errorBundle)
            )
        }
    }

    /**
     * Clears the view id cache when the fragment view is destroyed.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Finds a view by id, caching it once it has been accessed.
     */
    override fun findCachedView(viewId: Int): View? {
        // For an absent id, the non-local return yields null without caching anything. The casts
        // at each call site need the view to exist.
        return viewCache.getOrPut(viewId) {
            // If the view was not found in cache, find it through traditional means.
            return@getOrPut view?.findViewById<View>(viewId) ?: return null
        }
    }

    override fun setLoading(isLoading: Boolean) {
        // With no error on the answer layout, the button's enabled state follows the argument, so
        // setLoading(true) enables it. While an error is set, the button stays disabled whatever
        // is passed.
        if ((findCachedView(ViewIds.etSecurityQuestionAnswerLayout) as CustomTextInputLayout).error == null) {
            (findCachedView(ViewIds.btnContinue) as OpenSansTextView).setViewEnabled(isLoading)
        } else {
            (findCachedView(ViewIds.btnContinue) as OpenSansTextView).setViewEnabled(false)
        }
    }

    override fun showContent() {
        activity?.let { AppUtils.hideKeyboard(it) }
        // Applies the same accessibility hiding as restoreState before the next step is added.
        rootView?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        // Unlike the error fragment in restoreState, the income step is added with a tag.
        hostActivity?.let { activity ->
            FragmentHelper.addFragmentWithTagIfNotSaved(
                activity,
                R.id.layoutContainer,
                ReinstateIncomeFragment.newInstance(),
                "Reinstate Your Account"
            )
        }
    }

    /**
     * Shows the error icon and the security_ans_wrong message. setLoading(false) then keeps
     * Continue disabled, because the error is now set.
     */
    override fun showEmpty() {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_reinstatement_step1_invalid),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_reinstatement_step1_invalid)
        )
        activity?.let { AppUtils.hideKeyboard(it) }
        (findCachedView(ViewIds.ivError) as AppCompatImageView).visibility = View.VISIBLE
        (findCachedView(ViewIds.etSecurityQuestionAnswerLayout) as CustomTextInputLayout).error =
            getString(R.string.security_ans_wrong)
        setLoading(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_reinstate_account_security, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a view created again later would receive views from the destroyed layout.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_reinstatement_step1_security_question),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_reinstatement_step1_security_question)
        )
        // Moves screen-reader focus to this screen when it appears.
        rootView?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        rootView?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        // initPresenter must run before setupListeners, because the Continue handler and the text
        // listener both use presenter.
        initPresenter()
        setupListeners()
    }

    /**
     * Returns the field to a clean state: hides the error icon, clears the error and the text,
     * then calls presenter.showSuccess again.
     */
    override fun retryLoad() {
        activity?.let { AppUtils.hideKeyboard(it) }
        (findCachedView(ViewIds.ivError) as AppCompatImageView).visibility = View.GONE
        (findCachedView(ViewIds.etSecurityQuestionAnswerLayout) as CustomTextInputLayout).clearError()
        (findCachedView(ViewIds.etSecurityQuestionAnswer) as CustomEditText).clearText()
        presenter.showSuccess()
    }

    private fun setupListeners() {
        (findCachedView(ViewIds.btnContinue) as OpenSansTextView).setOnClickListener { view ->
            traceContinueClick(
                view
            )
        }
        setupSupportLink()
    }

    /**
     * Sends the two tracking strings first, then passes the current answer text, which is already
     * upper case because of the AllCaps filter.
     */
    private fun onContinueClicked(view: View) {
        presenter.showConfirmation(
            getString(R.string.subcategory_reinstatement_step1_security_question),
            getString(R.string.sub_sub_category_clicked_continue)
        )
        presenter.showWarning(
            (findCachedView(ViewIds.etSecurityQuestionAnswer) as CustomEditText).text.toString()
        )
    }

    private fun onAnswerTextChanged(text: Editable?) {
        submitAnswer()
    }

    /**
     * Runs on every text change, so the presenter is sent the field's current text each time it
     * changes.
     */
    private fun submitAnswer() {
        presenter.setSummaryText(
            (findCachedView(ViewIds.etSecurityQuestionAnswer) as CustomEditText).text.toString()
        )
    }

    private fun initPresenter() {
        // Assigned before restoreArguments, showSuccess and the text listener, so callbacks
        // triggered by typing find it initialized.
        presenter = SecurityQuestionPresenter(app, this)
        presenter.restoreArguments(arguments)
        presenter.showSuccess()
        (findCachedView(ViewIds.etSecurityQuestionAnswer) as CustomEditText).run {
            // AllCaps turns lower-case input into upper case as it is typed, so "blue" is stored
            // as "BLUE".
            filters = arrayOf(InputFilter.AllCaps())
            setTextListener(answerWatcher)
            // Taps on the field go through the tracer into onAnswerFieldClicked.
            setOnClickListener {
                traceAnswerFieldClick(
                    it
                )
            }
        }
    }

    private fun onAnswerFieldClicked(view: View) {
        // The error is cleared only if the field already has focus at the moment of the tap.
        if ((findCachedView(ViewIds.etSecurityQuestionAnswer) as CustomEditText).hasFocus()) {
            (findCachedView(ViewIds.ivError) as AppCompatImageView).visibility = View.GONE
            (findCachedView(ViewIds.etSecurityQuestionAnswerLayout) as CustomTextInputLayout).clearError()
        }
    }

    /**
     * try/finally keeps ClickTracer begin and end paired even if the handler throws.
     */
    private fun traceContinueClick(view: View) {
        ClickTracer.begin(view)
        try {
            onContinueClicked(view)
        } finally {
            ClickTracer.end()
        }
    }

    private fun traceAnswerFieldClick(view: View) {
        ClickTracer.begin(view)
        try {
            onAnswerFieldClicked(view)
        } finally {
            ClickTracer.end()
        }
    }

    private fun setupSupportLink() {
        // Falls back to a fixed number when SupportUtils returns null.
        val cstPhone = SupportUtils.getCustomerServicePhone() ?: "800-555-0100"
        AppUtils.setSpanInText(
            findCachedView(ViewIds.tvBottomMessage) as OpenSansTextView,
            getString(R.string.message_bottom_security_screen, cstPhone),
            cstPhone, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // A tap that arrives after the view has detached starts no call.
                    if (isViewAttached) {
                        startPhoneCall(
                            cstPhone
                        )
                    }
                }

                // Draws the default link style first, then removes the underline and applies the
                // cached semibold typeface.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.typeface =
                        FontManager.getInstance().getCachedTypeface(app, "fonts/OpenSans-Semibold.ttf")
                }
            }, context, R.color.electric_blue
        )
    }
}
