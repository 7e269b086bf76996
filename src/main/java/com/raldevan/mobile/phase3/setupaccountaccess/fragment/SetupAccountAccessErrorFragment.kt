/*
 * Shows an error screen inside the account-access setup flow and fills its views from LiveData
 * streams on SetupAccountAccessErrorViewModel. The fragment's arguments go to the view model
 * twice: applyErrorType in onViewCreated and applyToolbarState in every onStart. Retry and support
 * clicks are forwarded to the view model, which answers through trigger streams that the fragment
 * turns into navigation: opening another activity, popping itself, or finishing the host. The
 * host's toolbar mode and a BundleCallback index are reset both when the view is destroyed and
 * when the toolbar-hidden stream fires.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.cache.ObjectCache
import tracing.ClickTracer
import app.ui.base2.BaseActivity
import app.ui.callback.DismissListener
import links.ClickableLink
import callbacks2.BundleCallback
import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity
import com.raldevan.mobile.phase3.forgotusernamepassword.activity.ForgotUsernamePasswordActivity
import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen
import com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountAccessErrorViewModel
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.isBaseActive
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.views.OpenSansTextView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SetupAccountAccessErrorFragment :
    HiltSetupAccountAccessErrorFragment(), DismissListener {
    /**
     * Scoped to this fragment through viewModels(). It is read only through the viewModel getter
     * further down.
     */
    private val viewModelDelegate: SetupAccountAccessErrorViewModel by viewModels()
    /**
     * Set only when the attaching context implements BundleCallback. Otherwise it stays null and
     * every listener?. call is skipped.
     */
    private var listener: BundleCallback? = null

    companion object {
        /**
         * A null bundle is kept as is. It reaches the view model's apply calls as null arguments.
         */
        fun newInstance(bundle: Bundle?): SetupAccountAccessErrorFragment {
            val fragment = SetupAccountAccessErrorFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BundleCallback) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_setup_account_error_layout, container, false)

    /**
     * Puts either known host back into TWO_LINE toolbar mode, undoing the ONE_LINE switch made in
     * dismissWithResult. The host also gets index 0 before the view is torn down.
     */
    override fun onDestroyView() {
        listener?.onIndexSelected(0)
        activity?.let {
            if (it is ForgotUsernamePasswordActivity) {
                it.setToolType(BaseActivity.ToolbarMode.TWO_LINE)
            } else if (it is SetupAccountAccessActivity) {
                it.setToolType(BaseActivity.ToolbarMode.TWO_LINE)
            }
        }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so toolbar state is applied again whenever the fragment returns to
        // the foreground.
        viewModel.applyToolbarState(arguments)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        // The secondary button is hidden for every error type, before the view model pushes its
        // content.
        view.findViewById<View>(ViewIds.secondaryButton).visibility = View.GONE
        viewModel.applyErrorType(arguments)
        // Click handlers are wired after applyErrorType, so the retry text, support button and
        // status link stay inert until then.
        setEmotions()
    }

    private fun initObservers() {
        // Every observer below first checks isResumed(viewLifecycleOwner). An emission that fails
        // that check is dropped, not kept for later.
        viewModel.apply {
            toolbarHiddenLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    dismissWithResult()
                }
            }
            titleLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    showTitle(it)
                }
            }
            messageLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    // The pair carries the message text and the flag passed on to ClickableLink.
                    showLinkText(it.first, it.second)
                }
            }
            buttonTextLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    setButtonText(it)
                }
            }
            buttonVisibilityLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) setCheckStatusVisibility(it)
            }
            iconResLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    setStartDrawable(it)
                }
            }
            contentLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    // The triple is ordered as description, title and button text, matching
                    // setErrorContent's parameters.
                    setErrorContent(it.first, it.second, it.third)
                }
            }
            accountSetupTriggerLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    navigateToForgotUsername()
                }
            }
            unableTriggerLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    showSetupDialog()
                }
            }
            primaryTriggerLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    navigateToOnBoarding()
                }
            }
            alertTriggerLive.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    closeScreen()
                }
            }
        }
    }

    private fun setStartDrawable(
        @DrawableRes icon: Int,
    ) {
        val tvRetry = requireView().findViewById<OpenSansTextView>(ViewIds.tvRetry)
        // Sets only the start (left) drawable. If the fragment has no context, null is passed,
        // which clears any existing start drawable.
        tvRetry.setCompoundDrawablesWithIntrinsicBounds(context?.let { ContextCompat.getDrawable(it, icon) }, null, null, null)
    }

    private fun setEmotions() {
        val tvRetry = requireView().findViewById<OpenSansTextView>(ViewIds.tvRetry)
        val btSupport = requireView().findViewById<Button>(ViewIds.btSupport)
        tvRetry.setOnClickListener { handleRetryClick(it) }
        btSupport.setOnClickListener { handleSupportClick(it) }
        val tvCheckAppStatus = requireView().findViewById<OpenSansTextView>(ViewIds.tvCheckAppStatus)
        // Makes the application_status text inside the check_application_status sentence clickable
        // and tints it with colorPrimary.
        AmountFormatter.setSpanInText(
            tvCheckAppStatus,
            getString(R.string.check_application_status),
            getString(R.string.application_status),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // If the cache has no entry under this key, or the entry is not a
                    // WebsiteSectionUrl, the click does nothing. A missing applicationStatus
                    // becomes an empty string.
                    val websiteSectionUrl =
                        ObjectCache.getInstance()["WEBSITE_SECTION_URL"] as? WebsiteSectionUrl
                    websiteSectionUrl?.let {
                        showLeavingAppDialog(
                            getString(R.string.title_setup_account_access),
                            it.applicationStatus.orEmpty(),
                            false,
                        )
                    }
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    super.updateDrawState(textPaint)
                    // Drops ClickableSpan's default underline and draws the link in bold instead.
                    textPaint.isUnderlineText = false
                    textPaint.typeface = Typeface.DEFAULT_BOLD
                }
            },
            context,
            R.color.colorPrimary,
        )
    }

    private fun handleRetryClick(view: View) {
        // onClickExit sits in finally, so the tracer is closed even if the view model call throws.
        ClickTracer.onClickEnter(view)
        try {
            viewModel.showErrorDialog()
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun showSetupDialog() {
        // Reached from unableTriggerLive. Passes the host activity, or null if there is none, to
        // FragmentHelper to remove this fragment and pop.
        FragmentHelper.removeFragmentAndPop(activity as AppCompatActivity?, this, true)
    }

    private fun handleSupportClick(view: View) {
        ClickTracer.onClickEnter(view)
        try {
            viewModel.showAlertTrigger()
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private val viewModel: SetupAccountAccessErrorViewModel
        get() = viewModelDelegate

    private fun navigateToForgotUsername() {
        // Finishing after launch keeps this error screen's activity off the back stack beneath the
        // forgot-username screen.
        if (isBaseActive(this) && activity != null) {
            launchActivity(Intent(activity, ForgotUsernamePasswordActivity::class.java))
            activity?.finish()
        }
    }

    private fun navigateToOnBoarding() {
        if (isBaseActive(this)) {
            val intent = Intent(baseActivityContext, OnBoardingScreen::class.java)
            // CLEAR_TOP makes Android clear any activities above an OnBoardingScreen already in
            // the task, instead of stacking a new copy on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            launchActivity(intent)
            activity?.finish()
        }
    }

    /**
     * Dismissal from DismissListener ends the host activity through the same path as the alert
     * trigger.
     */
    override fun onDismiss() {
        closeScreen()
    }

    /**
     * Receives a View visibility constant such as View.GONE from buttonVisibilityLive.
     */
    fun setCheckStatusVisibility(visibility: Int) {
        val tvCheckAppStatus = requireView().findViewById<OpenSansTextView>(ViewIds.tvCheckAppStatus)
        tvCheckAppStatus.visibility = visibility
    }

    /**
     * Only a ForgotUsernamePasswordActivity host shows the title. Any other host ignores it.
     */
    fun showTitle(title: String) {
        (activity as? ForgotUsernamePasswordActivity)?.setActionBarTitle(title)
    }

    fun showLinkText(
        text: String,
        mainAccountUserChanged: Boolean,
    ) {
        val tvContent = requireView().findViewById<OpenSansTextView>(ViewIds.tvContent)
        val telNo = SupportUtils.getCustomerServicePhone()
        // Both the message and a customer-service phone number are needed. For example, text "" or
        // a null phone hides tvContent entirely.
        if (!TextUtils.isEmpty(text) && telNo != null) {
            tvContent.visibility = View.VISIBLE
            val clickableLink =
                ClickableLink(
                    text,
                    telNo,
                    true,
                    mainAccountUserChanged,
                    R.color.colorPrimary,
                    object : ClickableLink.LinkClickListener {
                        override fun onClick() {
                            onLinkClicked(telNo)
                        }
                    },
                )
            // The span is built with telNo as the link target, and a tap calls startPhoneCall
            // through onLinkClicked.
            val linkSpan = AmountFormatter.createLinkSpannable(context, clickableLink)
            // Without LinkMovementMethod, a TextView does not deliver taps to the clickable spans
            // in its text.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.setText(linkSpan, TextView.BufferType.SPANNABLE)
        } else {
            tvContent.visibility = View.GONE
        }
    }

    private fun onLinkClicked(phone: String) {
        startPhoneCall(phone)
    }

    fun setErrorContent(
        description: String?,
        title: String?,
        button: String?,
    ) {
        // A null description or title clears that TextView rather than keeping earlier text.
        val tvDescription = requireView().findViewById<OpenSansTextView>(ViewIds.tvDescription)
        tvDescription.text = description
        val tvTitle = requireView().findViewById<OpenSansTextView>(ViewIds.tvTitle)
        tvTitle.text = title
        // TextUtils.isEmpty is true for both null and "". Either one hides the retry text, so no
        // tappable retry shows without a label.
        if (!TextUtils.isEmpty(button)) {
            requireView().findViewById<OpenSansTextView>(ViewIds.tvRetry).visibility = View.VISIBLE
            requireView().findViewById<OpenSansTextView>(ViewIds.tvRetry).text = button
        } else {
            requireView().findViewById<OpenSansTextView>(ViewIds.tvRetry).visibility = View.GONE
        }
    }

    fun closeScreen() {
        // Does nothing unless isBaseActive(this) holds.
        if (isBaseActive(this)) activity?.finish()
    }

    /**
     * Reached from toolbarHiddenLive. For either known host it switches the toolbar to ONE_LINE
     * and dispatches that mode, then reports index 0 to the listener.
     */
    private fun dismissWithResult() {
        activity?.let {
            if (it is ForgotUsernamePasswordActivity) {
                it.setToolType(BaseActivity.ToolbarMode.ONE_LINE)
                dispatchNavigationEvent(BaseActivity.ToolbarMode.ONE_LINE)
            } else if (it is SetupAccountAccessActivity) {
                it.setToolType(BaseActivity.ToolbarMode.ONE_LINE)
                dispatchNavigationEvent(BaseActivity.ToolbarMode.ONE_LINE)
            }
        }
        listener?.onIndexSelected(0)
    }

    /**
     * Sets the label of btSupport, the view whose click calls showAlertTrigger.
     */
    fun setButtonText(title: String) {
        val btSupport = requireView().findViewById<Button>(ViewIds.btSupport)
        btSupport.text = title
    }
}
