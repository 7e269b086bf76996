/*
 * Runs the device-authentication screen, where the user picks an entry from a list of user details
 * and a presenter decides what the screen shows through the DeviceAuthenticationView callbacks.
 * The presenter is built in onViewCreated and restored from the fragment arguments. The Send code
 * button and list taps are passed to it, and it answers by switching between the list and a
 * message panel, updating the button and disclaimer, opening the OTP screen or finishing the
 * activity. A main-thread handler holds one delayed alignment task, which onDestroyView clears
 * along with the presenter.
 */
package app.deviceauth.ui

import app.accountsetup.DeviceAuthenticationPresenter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.welrovex.view.DeviceAuthenticationContract
import app.welrovex.view.DeviceAuthenticationView
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.welrovex.fragment.OTPVerificationFragment
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.SupportUtils
import kotlinx.android.synthetic.main.fragment_device_authentication.*
import links.ClickableLink
import listeners.UserIdClickListener
import userdetail.UserDetailAdapter

class DeviceAuthenticationFragment : BaseWebFragment(), DeviceAuthenticationView, UserIdClickListener {

    /**
     * Set only by showSelectionList and null until then, so notifyItemChanged is a no-op before
     * any list appears.
     */
    private var adapter: UserDetailAdapter? = null
    /**
     * Bound to the main looper, so posted tasks may touch views; its queue is emptied in
     * onDestroyView.
     */
    private val alignHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned in onViewCreated, so any view callback or click that arrives before then would
     * throw on this lateinit.
     */
    private lateinit var deviceAuthenticationPresenter: DeviceAuthenticationContract

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_authentication, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made each time the view is created, and its state is restored from
        // the same arguments bundle.
        deviceAuthenticationPresenter = DeviceAuthenticationPresenter(app, this)
        deviceAuthenticationPresenter.onRestore(arguments)
        send_code.setOnClickListener { v -> startAuthentication() }
    }

    private fun startAuthentication() {
        // Records the send-code action first, with an empty string as the last analytics level.
        AnalyticsHelper.trackAction(context,
                getString(R.string.sub_category_device_authn), getString(R.string.sub_sub_category_send_code), getString(R.string.empty))
        // Updates the shown step before the presenter acts, so any view calls it makes in
        // onNextClicked land after this step change.
        showStep(R.string.ua_add_bank_account)
        deviceAuthenticationPresenter.onNextClicked()
    }

    override fun onDestroyView() {
        // Tells the presenter first, then drops the delayed alignment posted by
        // setNoContactMessage so it never runs against a destroyed view.
        deviceAuthenticationPresenter.onDestroy()
        alignHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun showSelectionList() {
        list_view.visibility = View.VISIBLE
        messages_layout.visibility = View.GONE
        // A new adapter is made on each call. notifyItemChanged notifies only the latest adapter and
        // does nothing before the first list is shown.
        adapter = UserDetailAdapter(deviceAuthenticationPresenter.getData(), this)
        // A fresh layout manager goes with each new adapter, because a RecyclerView's layout
        // manager can't be shared.
        val layoutManager = LinearLayoutManager(context)
        list_view.layoutManager = layoutManager
        list_view.adapter = adapter

    }

    override fun setButtonText(title: String) {
        send_code.text = title
    }

    override fun notifyItemChanged(adapterPosition: Int) {
        adapter?.notifyItemChanged(adapterPosition)
    }

    override fun setDisclaimer(disclaimer: String) {
        // An empty disclaimer hides the text view entirely instead of showing a blank line.
        if (disclaimer.isEmpty()) {
            new_disclaimer_text.visibility = View.GONE
        } else {
            new_disclaimer_text.visibility = View.VISIBLE
            new_disclaimer_text.text = disclaimer
        }
    }

    override fun setNextEnabled(enabled: Boolean) {
        // All three flags move together, so a disabled button also looks inactive and ignores
        // taps.
        send_code.isEnabled = enabled
        send_code.isActivated = enabled
        send_code.isClickable = enabled
    }

    override fun setTempCodeMessage(info: String) {
        // Shows the message panel in place of the list, the reverse of showSelectionList.
        list_view.visibility = View.GONE
        messages_layout.visibility = View.VISIBLE
        send_message.text = AppUtils.buildTrademarkText(info, context)
        // The send icon is loaded only while the fragment has a context; if it has none, no icon
        // is shown.
        send_message.setCompoundDrawablesWithIntrinsicBounds(if (context != null) ContextCompat.getDrawable(context!!, R.drawable.ic_send) else null, null, null, null)
    }

    override fun onUserIdClicked(position: Int) {
        // The adapter reports the tapped row position, and the presenter decides what changes,
        // possibly calling notifyItemChanged back.
        deviceAuthenticationPresenter.onItemClick(position)
    }

    override fun setNoContactMessage(info: String) {
        val phone = SupportUtils.getCustomerServicePhone()
        // If no support phone number is available, nothing changes on screen, and the list or
        // earlier message stays visible.
        phone?.let {
            list_view.visibility = View.GONE
            messages_layout.visibility = View.VISIBLE
            // The support number is both the linked text and the number dialled when the link is
            // tapped.
            val link = ClickableLink(info, it,
                    true, false, R.color.colorPrimary, object : ClickableLink.LinkClickListener {
                override fun onClick() {
                    startPhoneCall(it)
                }
            })
            val linkString = AppUtils.createLinkSpannable(context, link)
            // LinkMovementMethod is what lets the clickable span in the text receive taps.
            send_message.setMovementMethod(LinkMovementMethod.getInstance())
            send_message.setText(linkString, TextView.BufferType.SPANNABLE)
            send_message.setCompoundDrawablesWithIntrinsicBounds(if (context != null) ContextCompat.getDrawable(context!!, R.drawable.ic_error_icon) else null,
                    null, null, null)
            // Runs on the main thread 200 ms after the new text and icon are set, unless
            // onDestroyView removes it first.
            alignHandler.postDelayed({
                AppUtils.alignDrawableToText(send_message)
            }, 200L)
        }
    }

    override fun navigateToNext() {
        // Completing this step closes the whole host activity, not only this fragment.
        activity?.finish()
    }

    override fun openOtp(args: Bundle?) {
        // The host must be an AppCompatActivity with a layout_container view; the OTP fragment
        // goes on the back stack with the same args, so Back returns here.
        FragmentHelper.addFragmentToBackStack(activity as AppCompatActivity, R.id.layout_container, OTPVerificationFragment.newInstance(args))
    }

    companion object {
        /**
         * JvmStatic lets Java callers use DeviceAuthenticationFragment.newInstance directly.
         */
        @JvmStatic
        fun newInstance(args: Bundle?): DeviceAuthenticationFragment {
            val fragment = DeviceAuthenticationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
