/*
 * Shows an error screen whose header and description depend on the IS_SESSION_TIME_OUT preference,
 * which is read once each time the view is created. The flag is reset to false right after it is
 * read, so a later view shows the generic something_went_wrong text unless the flag is set again.
 * The Return to sign in button sets IS_OKTA_TOKEN to false and asks the host AutoPayFlowView to
 * finish the flow. The status bar is transparent while the fragment is resumed and is reset to
 * colorPrimaryNew on pause.
 */
package com.raldevan.mobile.phase3.okta.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.MfaErrorBinding
import app.logging.AppPreferences
import app.ui.base2.BaseWebFragment
import autopay.flow.AutoPayFlowView
import com.raldevan.mobile.R

/**
 * Fragment showing a session time out message when the session timed out,
 * else a generic error message, with a button to return to sign in.
 */
class OktaSessionTimeoutFragment : BaseWebFragment() {
    companion object {
        fun newInstance(bundle: Bundle) = OktaSessionTimeoutFragment().apply {
            arguments = bundle
        }
    }

    /**
     * Holds the inflated MfaErrorBinding from onCreateView until onDestroyView, and is null
     * outside that span, so every access uses ?.
     */
    private var binding: MfaErrorBinding? = null
    private var listener: AutoPayFlowView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null if the host activity does not implement AutoPayFlowView, in which case
        // clearSelection and finishFlow are skipped.
        listener = context as? AutoPayFlowView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MfaErrorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        activity?.window?.statusBarColor = getColorCompat(R.color.colorPrimaryNew)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        setTransparentStatusBar()
    }

    // Sets title and description depending on whether the session timed out, then resets the flag
    private fun setErrorMessage() {
        // True gives the session_time_out header with session_time_out_info, and false gives
        // something_went_wrong with try_again_later, both centred.
        if (AppPreferences.getBoolean("IS_SESSION_TIME_OUT")) {
            binding?.tvErrorHeader?.text = getString(R.string.session_time_out)
            binding?.tvErrorHeader?.contentDescription = getString(R.string.session_time_out)
            binding?.tvDescription?.gravity = Gravity.CENTER
            binding?.tvDescription?.text = getString(R.string.session_time_out_info)
            binding?.tvDescription?.contentDescription = getString(R.string.session_time_out_info)
        } else {
            binding?.tvErrorHeader?.text = getString(R.string.something_went_wrong)
            binding?.tvErrorHeader?.contentDescription = getString(R.string.something_went_wrong)
            binding?.tvDescription?.gravity = Gravity.CENTER
            binding?.tvDescription?.text = getString(R.string.try_again_later)
            binding?.tvDescription?.contentDescription = getString(R.string.try_again_later)
        }
        // Reset after every read, so the timeout text appears in one view only, and recreating the
        // view falls back to the generic message.
        AppPreferences.putBoolean2("IS_SESSION_TIME_OUT", false)
    }

    // Return to sign in button: clears the Okta token flag and finishes the flow
    private fun onSignInClicked(view: View) {
        AppPreferences.putBoolean2("IS_OKTA_TOKEN", false)
        listener?.finishFlow()
    }

    /**
     * Sets the status bar to be transparent
     */
    private fun setTransparentStatusBar() {
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        activity?.window?.statusBarColor = getColorCompat(R.color.transparent_white)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.clearSelection()
        setTransparentStatusBar()
        // Runs here because it writes through binding, which exists only once onCreateView has
        // returned.
        setErrorMessage()
        binding?.btnReturnToSignIn?.setOnClickListener { onSignInClicked(it) }
    }
}
