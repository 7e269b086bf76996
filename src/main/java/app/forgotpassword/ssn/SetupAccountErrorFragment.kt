/*
 * Shows an error screen whose text, buttons and link are filled in by a
 * SetupAccountAccessPresenter through the CustomerServiceView callbacks (showContact, showPhone,
 * showCount, setIcon, updateCustomerServiceDescription). The arguments bundle goes to the
 * presenter through saveInstanceState in onViewCreated and comes back through restoreInstanceState
 * in onStart, so onViewCreated's call comes before onStart's. Every view lookup goes through
 * viewCache, which onDestroyView empties. The host activity's type decides the toolbar mode and
 * title, and a host that implements BundleCallback is told to select index 0 when the view is torn
 * down or the input is cleared.
 */
package app.forgotpassword.ssn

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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.cache.ObjectCache
import app.contracts.CustomerServiceView
import app.contracts.LifecycleCallbacks
import app.ui.base2.BaseActivity
import app.ui.callback.DismissListener
import callbacks2.BundleCallback
import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.base.BaseFragment
import com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity
import com.raldevan.mobile.phase2.setupaccountaccess.presenter.SetupAccountAccessPresenter
import com.raldevan.mobile.phase3.forgotusernamepassword.activity.ForgotUsernamePasswordActivity
import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.isBaseActive
import com.raldevan.mobile.views.OpenSansTextView
import links.ClickableLink
import tracing.ClickTracer

class SetupAccountErrorFragment : BaseFragment(), CustomerServiceView, DismissListener {

    /**
     * Set in onAttach only when the host implements BundleCallback; otherwise it stays null and
     * both onIndexSelected calls do nothing.
     */
    private var navigationListener: BundleCallback? = null

    /**
     * Assigned in onCreate; every use (onStart, onViewCreated, taps) comes later in the lifecycle,
     * so it is initialized by then.
     */
    private lateinit var presenter: LifecycleCallbacks


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BundleCallback) {
            navigationListener = context
        }
    }


    companion object {

        /**
         * The same bundle is later handed to the presenter in onViewCreated and onStart.
         */
        fun newInstance(bundle: Bundle): SetupAccountErrorFragment {
            val fragment = SetupAccountErrorFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment passes itself as the CustomerServiceView the presenter reports back to.
        presenter = SetupAccountAccessPresenter(app, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_setup_account_error_layout,
            container, false
        )
    }

    override fun onDestroyView() {

        navigationListener?.onIndexSelected(0)


        // Puts the toolbar back to L2 for the two known hosts, undoing the L3 mode clearInput
        // sets; any other host is left untouched.
        when (val evaluated = this.activity) {
            is ForgotUsernamePasswordActivity -> evaluated.setToolType(BaseActivity.ToolbarMode.L2)
            is SetupAccountAccessActivity -> evaluated.setToolType(BaseActivity.ToolbarMode.L2)
        }



        super.onDestroyView()
        // Cleared after super so a recreated view hierarchy is looked up fresh instead of
        // returning views from the destroyed one.
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        // On first display onStart follows onViewCreated, so this restores from the same arguments
        // that saveInstanceState was just given.
        presenter.restoreInstanceState(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.saveInstanceState(arguments)
        bindLinks()
        // The shared layout's btSupport is SetupAccountAccessErrorFragment's button; nothing here handles it.
        view.findViewById<View>(ViewIds.btSupport).visibility = View.GONE
    }

    /**
     * Bind clickable CTAs for this screen
     */
    private fun bindLinks() {
        (findCachedView(ViewIds.primaryAction) as OpenSansTextView).setOnClickListener {
            handlePrimaryClick(it)
        }

        (findCachedView(ViewIds.secondaryButton) as Button).setOnClickListener {
            handleSecondaryClick(it)
        }

        // Makes part of the application status text clickable, colored with colorPrimary, using
        // the span defined below.
        AmountFormatter.setSpanInText(findCachedView(ViewIds.applicationStatus) as OpenSansTextView,
            getString(R.string.check_application_status),
            getString(R.string.application_status),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The safe cast yields null when nothing is cached under this key or it is
                    // another type, and then the tap does nothing.
                    val websiteSectionUrl =
                        ObjectCache.getInstance().get("WEBSITE_SECTION_URL") as? WebsiteSectionUrl
                    if (null != websiteSectionUrl) {
                        // A null applicationStatus becomes an empty string before it reaches the
                        // leaving-app dialog; no bundle is requested.
                        openSetupAccountAccess(getString(R.string.title_setup_account_access), websiteSectionUrl.applicationStatus.orEmpty(), false)
                    }

                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // The link keeps its clickable color but loses the default underline and is
                    // drawn bold.
                    ds.isUnderlineText = false
                    ds.typeface = Typeface.DEFAULT_BOLD
                }
            }, context, R.color.colorPrimary)
    }

    private fun openSetupAccountAccess(toString: String,
                                       pageUrl: String,
                                       isBundleRequired: Boolean) {
        showLeavingAppDialog(toString, pageUrl, isBundleRequired)
    }

    /**
     * Path triggered for primary link click
     */
    private fun onPrimaryClick(view: View) {
        // The primary action only forwards to the presenter's onDestroyScreen; the view argument
        // is not used.
        presenter.onDestroyScreen()
    }

    /**
     * Path triggered for secondary link click
     */
    private fun onSecondaryClick(view: View) {
        // The secondary button only forwards to the presenter's onResumeScreen.
        presenter.onResumeScreen()
    }

    /**
     * Primary & Secondary Tap actions
     */
    private fun handlePrimaryClick(view: View) {
        // begin and end bracket the handler in try/finally so end runs even when the handler
        // throws.
        ClickTracer.begin(view)
        try {
            onPrimaryClick(view)
        } finally {
            ClickTracer.end()
        }
    }

    private fun handleSecondaryClick(view: View) {
        ClickTracer.begin(view)
        try {
            onSecondaryClick(view)
        } finally {
            ClickTracer.end()
        }
    }

    /**
     * Sets the drawable as the primary action's left compound drawable; with no context the
     * drawable is null, which clears it.
     */
    override fun showCount(drawableResId: Int) {
        (findCachedView(ViewIds.primaryAction) as OpenSansTextView).setCompoundDrawablesWithIntrinsicBounds(
            context?.let {
                ContextCompat.getDrawable(
                    it,
                    drawableResId
                )
            }, null, null, null
        )
    }

    override fun updateCustomerServiceDescription(description: String, shouldOpenLink: Boolean) {

        // The link is shown only when the description is non-empty and a customer service phone
        // exists. For example, an empty description hides it even with a phone, and a description
        // with a null phone also hides it.
        if (!TextUtils.isEmpty(description)) {

            val customerServicePhone = SupportUtils.getCustomerServicePhone()

            if (customerServicePhone != null) {
                //Sets visibility to visible
                (findCachedView(ViewIds.descriptionLink) as OpenSansTextView).visibility = View.VISIBLE

                //Link listener
                val linkClickListener: ClickableLink.LinkClickListener =
                    object : ClickableLink.LinkClickListener {
                        override fun onClick() {
                            // Tapping the phone link starts a call to the same number that is
                            // shown in the text.
                            startPhoneCall(customerServicePhone)
                        }
                    }

                val clickableLink = ClickableLink(
                    description,
                    customerServicePhone,
                    true,
                    shouldOpenLink,
                    R.color.colorPrimary,
                    linkClickListener
                )

                // LinkMovementMethod is set so the ClickableSpan in the spannable receives taps;
                // without it the link would render but not respond.
                val linkSpannable = AmountFormatter.createLinkSpannable(context, clickableLink)
                (findCachedView(ViewIds.descriptionLink) as OpenSansTextView).movementMethod = LinkMovementMethod.getInstance()
                (findCachedView(ViewIds.descriptionLink) as OpenSansTextView).setText(
                    linkSpannable,
                    TextView.BufferType.SPANNABLE
                )
            } else {
                (findCachedView(ViewIds.descriptionLink) as OpenSansTextView).visibility = View.GONE
            }
        } else {
            (findCachedView(ViewIds.descriptionLink) as OpenSansTextView).visibility = View.GONE
        }
    }

    override fun showContact(title: String, description: String, actionName: String) {

        (findCachedView(ViewIds.errorTitle) as OpenSansTextView).text = title
        (findCachedView(ViewIds.errorDescription) as OpenSansTextView).text = description

        // An empty or null actionName hides the primary action instead of showing a blank control.
        if (!TextUtils.isEmpty(actionName)) {
            (findCachedView(ViewIds.primaryAction) as OpenSansTextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.primaryAction) as OpenSansTextView).text = actionName
        } else {
            (findCachedView(ViewIds.primaryAction) as OpenSansTextView).visibility = View.GONE
        }

    }

    /**
     * Switches the toolbar to L3 and dispatches the same mode for both known hosts, then tells the
     * navigation listener to select index 0.
     */
    override fun clearInput() {
        with(activity) {
            when (this) {
                is ForgotUsernamePasswordActivity -> {
                    setToolType(BaseActivity.ToolbarMode.L3)
                    this@SetupAccountErrorFragment.dispatchNavigationEvent(BaseActivity.ToolbarMode.L3)
                }
                is SetupAccountAccessActivity -> {
                    setToolType(BaseActivity.ToolbarMode.L3)
                    this@SetupAccountErrorFragment.dispatchNavigationEvent(BaseActivity.ToolbarMode.L3)
                }
            }
        }
        navigationListener?.onIndexSelected(0)
    }

    /**
     * Maps view id to view. findCachedView stores only successful lookups and returns null while
     * the fragment has no view, so misses are retried on the next call.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(viewId: Int): View? {
        // retrieve cached view
        val cachedView = viewCache[viewId]

        // check if view is already cached
        if (cachedView != null) {
            // view is cached
            return cachedView
        }

        // retrieve view
        val view = view?.findViewById<View>(viewId) ?: return null

        // cache found view
        viewCache[viewId] = view

        // return found view
        return view
    }

    override fun showPhone(name: String) {
        (findCachedView(ViewIds.secondaryButton) as Button).text = name
    }

    /**
     * The value goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or GONE;
     * it toggles the application status text.
     */
    override fun setIcon(iconVisibility: Int) {
        (findCachedView(ViewIds.applicationStatus) as OpenSansTextView).setVisibility(iconVisibility)
    }

    override fun onConfirm() {
        // Removes this fragment and pops the back stack of the host, which may be null.
        FragmentHelper.removeFragmentAndPop(activity as AppCompatActivity?, this, true)
    }

    /**
     * Only a ForgotUsernamePasswordActivity host gets the title; other hosts ignore it.
     */
    override fun setTitle(title: String) {
        with(activity) {
            when (this) {
                is ForgotUsernamePasswordActivity -> setActionBarTitle(title)
            }
        }
    }

    override fun onCancel() {
        // Starts ForgotUsernamePasswordActivity and finishes the current activity, but only while
        // the fragment is active and attached.
        if (isBaseActive(this) && null != activity) {
            launchActivity(Intent(activity, ForgotUsernamePasswordActivity::class.java))
            activity?.finish()
        }
    }

    override fun dismissDialog() {
        if (isBaseActive(this)) {
            activity?.finish()
        }
    }

    /**
     * Dismissal and dismissDialog share one path: finish the host activity if the fragment is
     * active.
     */
    override fun onDismiss() {
        dismissDialog()
    }

    override fun onShown() {
        if (isBaseActive(this)) {
            val onboardingIntent = Intent(app, OnBoardingScreen::class.java)
            // With CLEAR_TOP, if OnBoardingScreen is already in the task, the activities above it
            // are closed instead of a second copy being stacked.
            onboardingIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            launchActivity(onboardingIntent)

            activity?.finish()
        }
    }
}
