/*
 * Result screen for a password update. It inflates its layout and then, in onViewCreated, wires
 * the action button to finish the host activity. It then creates the presenter, which fills the
 * texts through the ConfirmationView callbacks. The presenter is created only after the view
 * exists, because every callback reaches its views through requireView.
 */
package app.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.ui.base.ConfirmationView
import app.ui.base.RestorableView
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.BaseFragment
import com.raldevan.mobile.phase2.forcepasswordupdate.presenter.PasswordResetResultPresenter
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Result of a password update. PasswordResetResultPresenter reads the "passwordstatus" argument
 * and fills the texts and the action button.
 */
class PasswordUpdateStatusFragment : BaseFragment(), ConfirmationView {

    /**
     * This is set in onViewCreated. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: RestorableView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_password_update_status, container, false)
    }

    /**
     * The presenter is rebuilt each time the view is created. restoreState runs before onViewReady
     * so that the arguments are read before any text is filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The action button finishes the activity whatever label showHeader gave it.
        requireView().findViewById<Button>(R.id.btnStatusAction).setOnClickListener {
            activity?.finish()
        }
        presenter = PasswordResetResultPresenter(app, this)
        // The arguments are null when newInstance was given a null bundle.
        presenter.restoreState(arguments)
        presenter.onViewReady()
    }

    override fun showConfirmation(message: String, hint: String, title: String, confirmText: String) {
        requireView().findViewById<OpenSansTextView>(R.id.tvStatusHeader).text = message
        requireView().findViewById<OpenSansTextView>(R.id.tvStatusMessage).text = hint
        requireView().findViewById<OpenSansTextView>(R.id.tvStatusHint).text = title
        requireView().findViewById<OpenSansTextView>(R.id.tvStatusPhone).apply {
            text = confirmText
            // Tapping the shown number passes that same text to dialPhoneNumber.
            setOnClickListener { dialPhoneNumber(confirmText) }
        }
    }

    override fun showHeader(message: String?) {
        requireView().findViewById<Button>(R.id.btnStatusAction).text = message
    }

    override fun showError(message: String) {
        requireView().findViewById<OpenSansTextView>(R.id.tvStatusTitle).text = message
    }

    /**
     * The confirm button is the customer-service number that showConfirmation offers to call; the
     * action button (showHeader) always stays.
     */
    override fun showConfirmButton() {
        requireView().findViewById<OpenSansTextView>(R.id.tvStatusPhone).visibility = View.VISIBLE
    }

    override fun hideConfirmButton() {
        requireView().findViewById<OpenSansTextView>(R.id.tvStatusPhone).visibility = View.GONE
    }

    override fun navigateBack() {
        // The cast to a nullable type keeps null when the fragment is detached, but it throws
        // ClassCastException if the host is not an AppCompatActivity.
        FragmentHelper.popBackStackIfNotSaved(activity as AppCompatActivity?)
    }

    companion object {

        /**
         * The bundle becomes the arguments as is, and it may be null.
         */
        fun newInstance(bundle: Bundle?): PasswordUpdateStatusFragment {
            return PasswordUpdateStatusFragment().apply {
                arguments = bundle
            }
        }
    }
}
