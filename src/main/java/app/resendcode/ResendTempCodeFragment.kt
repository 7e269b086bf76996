/*
 * Shows the temp-code request screen. It inflates layout_request_temp_code, creates a
 * RequestTempCodePresenter in onViewCreated and restores the presenter's state from the fragment
 * arguments. After that, the presenter drives the screen through the StatementView callbacks. The
 * screen switches between a list mode, with a header and a selectable user-info list, and an info
 * mode, with a message and an icon or a clickable customer-service phone link. List taps go to
 * presenter.showErrorCode, the submit button goes to presenter.showLoading, and bundles go to the
 * host when it implements BundleReceiver.
 */
package app.resendcode

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.BundleReceiver
import app.items2.ItemSelectionListener
import app.userinfo.UserInfoAdapter
import common.result.ListItem
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.base.BaseFragment
import com.raldevan.mobile.phase2.resendtempcode.presenter.RequestTempCodePresenter
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.views.OpenSansTextView
import contracts.ScreenView
import contracts.StatementView
import links.ClickableLink
import androidx.recyclerview.widget.DividerItemDecoration
import tracing.ClickTracer

class ResendTempCodeFragment: BaseFragment(), StatementView, ItemSelectionListener {
    /**
     * The adapter is built with this fragment as its listener, so list taps arrive here. presenter
     * is lateinit, so this only works after onViewCreated.
     */
    override fun onItemSelected(position: Int) {
        presenter.showErrorCode(position)
    }

    companion object Factory {
        /**
         * The bundle becomes the fragment arguments, which onViewCreated hands to
         * presenter.restoreState. Because they are stored as arguments, they are kept when the
         * fragment is recreated.
         */
        fun newInstance(bundle: Bundle): ResendTempCodeFragment {
            val fragment = ResendTempCodeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun onLinkClicked(phone: String) {
        startPhoneCall(phone)
    }

    private fun scrollToErrorText() {
        // Runs 200 ms after showTitle has filled infoText, and only while the view still exists.
        AppUtils.alignDrawableToText(requireView().findViewById(ViewIds.infoText))
    }

    // Handle click on the submit request
    private fun onSubmitClicked(view: View) {
        // The finally block makes sure stop is called even if submitRequest throws, so each start
        // gets its stop.
        ClickTracer.start(view)
        try {
            submitRequest()
        } finally {
            ClickTracer.stop()
        }
    }

    private fun submitRequest() {
        // A submit tap only asks the presenter to start loading.
        presenter.showLoading()
    }

    // Let a bundle be handled
    private var listener: BundleReceiver? = null

    // Adapter for the list view - Recycler handles this
    private lateinit var userInfoAdapter: UserInfoAdapter

    // Presenter that handles the request
    private lateinit var presenter: ScreenView

    // The list of ListItems for the user to select their information
    override fun showTransactions(modelList: List<ListItem>?) {
        // Switches to list mode: the header and list are shown and infoText is hidden, which is
        // the reverse of showAmount.
        requireView().findViewById<OpenSansTextView>(ViewIds.headerText).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(ViewIds.userInfoList).visibility = View.VISIBLE
        requireView().findViewById<OpenSansTextView>(ViewIds.infoText).visibility = View.GONE
        // A divider is added only when the list has none, so calling this again does not stack
        // dividers.
        if (requireView().findViewById<RecyclerView>(ViewIds.userInfoList).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(ViewIds.userInfoList).addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        }
        // A null list becomes an empty list. Each call builds a new adapter that replaces the old
        // one.
        userInfoAdapter = UserInfoAdapter(modelList.orEmpty(), this)
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.userInfoList)
                .layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.userInfoList)
                .adapter = userInfoAdapter
    }

    // Sets the title of the submit button
    override fun showAccountName(title: String?) {
        // A null title leaves the button with empty text.
        requireView().findViewById<Button>(ViewIds.submitButton).text = title
    }

    // Enables or disables the submit button
    override fun setEmptyState(enabled: Boolean) {
        // All three flags take the same value, so a disabled button neither looks enabled or
        // activated nor reacts to clicks.
        requireView().findViewById<Button>(ViewIds.submitButton).isEnabled = enabled
        requireView().findViewById<Button>(ViewIds.submitButton).isActivated = enabled
        requireView().findViewById<Button>(ViewIds.submitButton).isClickable = enabled
    }

    // Passes the bundle on to the host
    override fun handleBundle(bundle: Bundle?) {
        // Nothing happens when the bundle is null or the host activity did not implement
        // BundleReceiver.
        bundle?.let { listener?.receiveBundle(it) }
    }

    // Refreshes the item at the given position
    override fun showPosition(position: Int) {
        // Needs showTransactions to have run first, because userInfoAdapter is lateinit and
        // reading it before that throws.
        userInfoAdapter.notifyItemChanged(position)
    }

    // If the disclaimer is empty, then we should not show the disclaimer
    override fun showDate(disclaimer: String?) {
        // Both null and "" hide the disclaimer. Any other text shows it and sets its content.
        if (disclaimer.isNullOrEmpty()) {
            requireView().findViewById<OpenSansTextView>(ViewIds.disclaimerText).visibility = View.GONE
        } else {
            requireView().findViewById<OpenSansTextView>(ViewIds.disclaimerText).visibility = View.VISIBLE
            requireView().findViewById<OpenSansTextView>(ViewIds.disclaimerText).text = disclaimer
        }
    }

    // Hides the list and shows the given info message
    override fun showAmount(info: String?) {
        // Switches to info mode. Unlike showTitle, this also hides the header.
        requireView().findViewById<OpenSansTextView>(ViewIds.headerText).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.userInfoList).visibility = View.GONE
        requireView().findViewById<OpenSansTextView>(ViewIds.infoText).visibility = View.VISIBLE
        // This local context is null once the fragment is detached. In that case no drawable is
        // loaded and the start icon is cleared.
        val context = context
        requireView().findViewById<OpenSansTextView>(ViewIds.infoText).text = AppUtils.buildTrademarkText(info, context)
        val drawableLeft = if (context != null)
            ContextCompat.getDrawable(context, R.drawable.ic_send)
        else
            null
        // The drawable goes on the start side at its intrinsic size, and the other three sides are
        // cleared.
        requireView().findViewById<OpenSansTextView>(ViewIds.infoText).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)
    }

    // Closes the host activity
    override fun hideContent() {
        val activity = activity
        // Does nothing if the fragment is not attached to an activity.
        activity?.finish()
    }

    // Shows the info message with the customer service phone number as a link
    override fun showTitle(info: String?) {
        // If there is no customer-service phone number, the whole block is skipped and the screen
        // stays as it was.
        val phoneNum = SupportUtils.getCustomerServicePhone()
        phoneNum?.let {
            requireView().findViewById<RecyclerView>(ViewIds.userInfoList).visibility = View.GONE
            requireView().findViewById<OpenSansTextView>(ViewIds.infoText).visibility = View.VISIBLE
            val context = context
            // info must be non-null here, or !! throws. A tap on the linked phone text calls
            // onLinkClicked, which starts a phone call.
            val err = ClickableLink(info!!, phoneNum, isUnderlined = true, isBold = false, colorResId = R.color.colorPrimary
            ) { onLinkClicked(phoneNum) }
            val errStr = AppUtils.createLinkSpannable(context, err)
            // ClickableSpan taps only reach their handlers when the text view uses
            // LinkMovementMethod.
            requireView().findViewById<OpenSansTextView>(ViewIds.infoText).movementMethod = LinkMovementMethod.getInstance()
            // SPANNABLE keeps the link spans from createLinkSpannable on the text.
            requireView().findViewById<OpenSansTextView>(ViewIds.infoText).setText(errStr, TextView.BufferType.SPANNABLE)
            val drawableLeft = if (context != null)
                ContextCompat.getDrawable(context, R.drawable.ic_error_icon)
            else
                null
            requireView().findViewById<OpenSansTextView>(ViewIds.infoText).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)
            // Handler() posts to the calling thread's looper. The view != null check matters
            // because requireView inside scrollToErrorText would throw if the view were destroyed
            // during the 200 ms delay.
            Handler().postDelayed({
                if (view != null) scrollToErrorText()
            }, 200)
        }
    }

    // Attach a receiver to the fragment so that we can handle the bundle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host context that implements BundleReceiver receives bundles; otherwise listener
        // stays null.
        if (context is BundleReceiver) {
            listener = context
        }
    }

    // Create the view for the fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.layout_request_temp_code,
            container,
            false
        )
    }

    override fun onDestroyView() {
        // The presenter is told first, while the view still exists, and then the base class tears
        // the view down.
        presenter.onRefresh2()
        super.onDestroyView()
    }

    // Restore state and create the presenter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is created every time the view is created, using this fragment as its
        // view.
        presenter = RequestTempCodePresenter(app, this)
        if (null != arguments) {
            // When the fragment was made through newInstance, arguments is always set.
            presenter.restoreState(arguments!!)
        }
        requireView().findViewById<Button>(ViewIds.submitButton)
            .setOnClickListener { view -> onSubmitClicked(view) }
    }
}
