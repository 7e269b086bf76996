/*
 * Shows a username taken from the fragment's arguments and offers two ways out: finishing the host
 * activity, or opening ResetCredentialsFragment with the same arguments bundle plus an edit flag.
 * The layout is inflated in onCreateView. Lookups, listeners and an analytics state call happen in
 * onViewCreated, so showUsername must run after the view exists.
 */
package app.prirorel.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.password.ResetCredentialsFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.base.BaseFragment
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.views.OpenSansTextView

class ForgotUsernameConfirmationFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_forgot_password_username_confirmation, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showUsername()

        requireView().findViewById<OpenSansTextView>(ViewIds.tvEditUsername).setOnClickListener {

            // The flag is written into this fragment's own arguments bundle, and that same bundle
            // is handed on, so the next screen also gets the username. When arguments is null,
            // both ?. calls skip and the tap does nothing.
            arguments?.putBoolean(getString(R.string.edit_user_name),true)
            arguments?.let{openUsernameScreen(it)}
        }

        requireView().findViewById<Button>(ViewIds.btnDone).setOnClickListener {
            activity?.finish()
        }


        AnalyticsHelper.trackState(context,
                getString(R.string.sub_category_forgot_username_password),
                getString(R.string.empty),
                getString(R.string.empty),
                getString(R.string.sub_category_forgot_username_password)
               )
    }

    companion object {

        /**
         * A null bundle leaves arguments null, so the username text is set to null and the edit
         * link has no effect.
         */
        fun newInstance(bundle: Bundle?): ForgotUsernameConfirmationFragment {
            return ForgotUsernameConfirmationFragment().apply {
                arguments = bundle
            }
        }
    }

    private fun showUsername() {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvUsername).text = arguments?.getString("username")
    }


    private fun openUsernameScreen(bundle: Bundle) {
        FragmentHelper.addFragmentToBackStack(activity as AppCompatActivity?,
            R.id.fragment_container,
            ResetCredentialsFragment.newInstance(bundle))
        // The check runs after the new fragment is added. Bundle.getInt returns 0 for a missing
        // key, so without "triggeredFrom" this fragment stays in place.
        if (bundle.getInt("triggeredFrom")==3) {
            FragmentHelper.removeFragment(activity as AppCompatActivity,this)
        }
    }


}
