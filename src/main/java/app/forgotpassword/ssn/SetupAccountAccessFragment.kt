package app.forgotpassword.ssn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity
import tracing.ClickTracer

/**
 * Web-based setup screen with a retry button and a continue-with-card button. Both act only inside
 * SetupAccountAccessActivity.
 */
class SetupAccountAccessFragment : BaseWebFragment() {

    companion object {

        fun newInstance(bundle: Bundle): SetupAccountAccessFragment {
            val fragment = SetupAccountAccessFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_setup_account_access_fragment_new,
            container, false
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after super, so views from a destroyed layout are never returned
        // after recreation.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindButtons()
    }

    /**
     * Initializes Tap events for the buttons in the screen
     */
    private fun bindButtons() {
        (findCachedView(ViewIds.retryButton) as Button).setOnClickListener { onRetryTap(it) }
        (findCachedView(ViewIds.continueButton) as Button).setOnClickListener { onContinueTap(it) }
    }


    /**
     * Click handler for the retry button
     *
     * @param view Associated view
     */
    private fun onRetryTap(view: View) {
        // end() runs in finally, so the trace is closed even if the action throws.
        ClickTracer.begin(view)
        try {
            retryAccess()
        } finally {
            ClickTracer.end()
        }
    }

    /**
     * Click handler for continue with Card
     *
     * @param view Associated view
     */
    private fun onContinueTap(view: View) {
        ClickTracer.begin(view)
        try {
            continueWithCard()
        } finally {
            ClickTracer.end()
        }
    }

    /**
     * Helper function to open up Setup Account Access screen
     */
    private fun retryAccess() {
        // Other host activities make this a no-op.
        when (val evaluated = activity) {
            is SetupAccountAccessActivity -> evaluated.showAccountAccessFragment()
        }
    }

    /**
     * Helper function to continue with Card
     */
    private fun continueWithCard() {
        when (val evaluated = activity) {
            is SetupAccountAccessActivity -> {

                val bundle = Bundle().also {

                    // These extras are the whole input to showFragmentForBundle. The key names and
                    // values must match what the activity reads.
                    it.putInt("from", 1)
                    it.putBoolean("KEY_IS_CARD_RECEIVED", true)

                }

                evaluated.showFragmentForBundle(bundle)
            }
        }
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns null before the view exists or for an unknown id. Only hits are cached, and
     * onDestroyView clears them.
     */
    override fun findCachedView(viewId: Int): View? {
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
}
