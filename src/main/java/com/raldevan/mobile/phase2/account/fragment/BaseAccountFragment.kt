/*
 * Base for the account screens. It captures the host as a FragmentHost when attached and hands
 * itself to that host once its view exists. It also offers two network checks: both show the
 * no-internet error when offline, and only checkConnectivityAndLoad starts the activity progress
 * when online.
 */
package com.raldevan.mobile.phase2.account.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import app.cards.overview.FragmentHost
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.utils.AppUtils

open class BaseAccountFragment : BaseWebFragment() {
    /**
     * The setter is private, and the value is set only in onAttach; it stays null when the host is
     * not a FragmentHost.
     */
    protected var listener: FragmentHost? = null
        private set
    protected open fun checkConnectivityAndLoad(): Boolean {
        // Returns false after showing the error when offline; when online it starts progress
        // before returning true, so callers should begin loading only on true.
        return if (!AppUtils.hasNetwork(app)) {
            showNoInternetError()
            false
        } else {
            startActivityProgress()
            true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, so the host sees a fragment with its view in place; with no
        // host listener nothing happens.
        listener?.showFragment(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null instead of throwing for hosts that do not implement
        // FragmentHost.
        listener = context as? FragmentHost
    }


    protected open fun checkConnectivity(): Boolean =
        if (!AppUtils.hasNetwork(app)) {
            showNoInternetError()
            false
        } else {
            true
        }
}
