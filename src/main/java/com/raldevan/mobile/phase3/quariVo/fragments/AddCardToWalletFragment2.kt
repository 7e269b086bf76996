/*
 * Shows the intro screen of the add-card flow. Once the view is created, it tints the host's
 * status bar light blue and highlights the toolbar (only when the host is QuariVoActivity), wires
 * the continue click, and then calls trackScreenView. A continue click logs the action and
 * replaces the fragmentContainer contents with AddCardToWalletFragment, which receives this
 * fragment's arguments unchanged. The binding exists only between onCreateView and onDestroyView.
 */
package com.raldevan.mobile.phase3.quariVo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.quariVo.activity.QuariVoActivity
import com.raldevan.mobile.utils.FragmentHelper.replaceFragment
import com.raldevan.mobile.utils.setupForAccessibility
import com.raldevan.mobile.utils.AnalyticsHelper
import app.binding.QuariVoIntroBinding

class AddCardToWalletFragment2 : QuariVoSecondaryFragmentBase() {
    private var binding: QuariVoIntroBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.setupForAccessibility()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            QuariVoIntroBinding.inflate(layoutInflater, container, false)
        return binding?.rootView
    }

    override fun onDestroyView() {
        // Drops the view references once the view is gone, so later binding?. calls do nothing.
        binding = null
        super.onDestroyView()
    }

    /**
     * Toolbar and status bar styling apply only when the host is QuariVoActivity. If the
     * layout has no container view, no click listener is attached.
     */
    private fun setupClickListeners() {
        val baseActivity = getBaseActivity()
        if (baseActivity != null && baseActivity is QuariVoActivity) {
            baseActivity.apply {
                this.setStatusColor(R.color.light_electric_blue)
                this.setWalletButtonHighlighted(true)
            }
        }
        binding?.apply {
            googlePayLayout.apply {
                // The click listener closes over the fragment, and each click reads
                // getBaseActivity again.
                container?.setOnClickListener { onContinueButtonClicked(it) }
            }
        }
    }

    private fun onContinueButtonClicked(view: View) {
        trackContinueClick()
        // With no base activity the click is still tracked, but no replacement happens.
        getBaseActivity()?.let {
            replaceFragment(
                it,
                R.id.fragmentContainer,
                AddCardToWalletFragment.newInstance(arguments)
            )
        }
    }

    private fun trackContinueClick() {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.subcategory_add_to_wallets),
            getString(R.string.sub_subcategory_clicked_google_pay),
            getString(R.string.sub_sub_subcategory_empty)
        )
    }

    private fun trackScreenView() {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_add_to_wallets),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.category_add_to_wallets)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and host styling are set up before the screen call, once the binding already
        // exists.
        setupClickListeners()
        trackScreenView()
    }

    companion object {
        /**
         * A null bundle is allowed. It is stored as the arguments and later forwarded to
         * AddCardToWalletFragment.
         */
        fun newInstance(bundle: Bundle?): AddCardToWalletFragment2 {
            val fragment = AddCardToWalletFragment2()
            fragment.arguments = bundle
            return fragment
        }
    }
}
