/*
 * Shows a status or error screen whose image, title, description and button text are filled in by
 * the presenter through the TempCodeErrorView callbacks. Each view is looked up by id through a
 * per-fragment cache. onCreate builds a ConfirmationPresenter around this fragment, and
 * onCreateView inflates the layout and keeps the root. onViewCreated switches the host toolbar to
 * one-line mode, moves accessibility focus to the root, wires the button, then restores presenter
 * state from the arguments and hides progress. onDestroyView switches the toolbar back to two-line
 * mode, shows the presenter's phone number as the host message and empties the cache. Cache
 * lookups depend on the fragment's current view.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatImageView
import app.otp.contract.TempCodeErrorView
import app.otp.contract.TempCodeView
import app.confirmation.ConfirmationPresenter
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.reinstateAccount.activity.ReinstateFlowActivity
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.views.OpenSansTextView
import java.util.LinkedHashMap

class GenericStatusFragment : BaseWebFragment(), TempCodeErrorView {

    /**
     * Maps a resource id to its looked-up view; it must be emptied when the view is destroyed, or
     * a recreated view would be served stale entries from the old hierarchy.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object Factory {
        // The bundle becomes the fragment arguments unchanged, so a null bundle reaches
        // presenter.restoreState as null in onViewCreated.
        fun newInstance(bundle: Bundle?): GenericStatusFragment {
            return GenericStatusFragment().apply { arguments = bundle }
        }
    }

    private var rootView: View? = null
    private var presenter: TempCodeView? = null

    /**
     * Must run while the fragment's view exists: findCachedView returns null otherwise, and each
     * non-null cast would then throw.
     */
    override fun showError(
        genericErrorImage: Int,
        genericErrorTitle: String?,
        genericErrorDescription: String?,
        genericButtonText: String?
    ) {
        (findCachedView(R.id.generic_title_imageview) as AppCompatImageView).run {
            setImageResource(genericErrorImage)
        }
        (findCachedView(R.id.generic_title_textview) as OpenSansTextView).run {
            text = genericErrorTitle
        }
        (findCachedView(R.id.generic_desc_textview) as OpenSansTextView).run {
            text = genericErrorDescription
        }
        (findCachedView(R.id.generic_button) as OpenSansTextView).let {
            it.text = genericButtonText
            // Appends the role for screen readers, so a button text "OK" is announced as "OK,
            // Button".
            it.contentDescription = "$genericButtonText, Button"
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up once in the fragment's root and caches it by id.
    override fun findCachedView(id: Int): View? {
        val cache = viewCache
        var cached = cache[id]
        if (cached == null) {
            // With no view, or no match for the id, it returns null without caching, so a later
            // call looks the id up again.
            cached = view?.findViewById(id) ?: return null
            cache[id] = cached
        }
        return cached
    }

    override fun showMessage(message: String?) {
        showHostMessage(message, "")
    }

    /**
     * Retry is handled by leaving this screen through the activity's back handling; nothing
     * happens if the fragment is detached.
     */
    override fun showRetryOption() {
        activity?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter exists before any view does, so its callbacks must not touch views until
        // onViewCreated.
        presenter = ConfirmationPresenter(app, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here because the fragment manager attaches it; the root is kept for the
        // accessibility calls in onViewCreated.
        return inflater.inflate(R.layout.fragment_generic_status, container, false).also {
            rootView = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the one-line toolbar mode set in onViewCreated; each host activity type has its
        // own setter, and applyHostOption runs for any base activity.
        getBaseActivity()?.let { baseActivity ->
            if (baseActivity is ReinstateFlowActivity) {
                baseActivity.setFlowStep(BaseActivity.ToolbarMode.TWO_LINE)
            }
            if (baseActivity is ReinstateFlowActivityNew) {
                baseActivity.setFlowType(BaseActivity.ToolbarMode.TWO_LINE)
            }
            applyHostOption(BaseActivity.ToolbarMode.TWO_LINE)
            showHostMessage(presenter?.getPhoneNumber(), "")
        }
        // Cleared last, after the host updates, so the next view creation starts with fresh
        // lookups.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBaseActivity()?.let { baseActivity ->
            if (baseActivity is ReinstateFlowActivity) {
                baseActivity.setFlowStep(BaseActivity.ToolbarMode.ONE_LINE)
            }
            if (baseActivity is ReinstateFlowActivityNew) {
                baseActivity.setFlowType(BaseActivity.ToolbarMode.ONE_LINE)
            }
            applyHostOption(BaseActivity.ToolbarMode.ONE_LINE)
        }
        // The root is marked important for accessibility before focus is requested, so the screen
        // reader lands on the status content first.
        rootView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        rootView?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        // Needs the inflated view, which is why it runs here and not in onCreate.
        setupListeners()
        presenter?.restoreState(arguments)
        presenter?.hideProgress()
    }

    private fun setupListeners() {
        (findCachedView(R.id.generic_button) as OpenSansTextView).run {
            // Each tap records the analytics action first, then asks the presenter to show the
            // resend success.
            setOnClickListener {
                AnalyticsHelper.trackAction(this@GenericStatusFragment.context,
                    getString(R.string.subcategory_reinstatement_error),
                    getString(R.string.sub_subcategory_clicked_ok),
                    getString(R.string.sub_sub_subcategory_empty)
                )
                presenter?.showResendSuccess()
            }
        }
    }

}
