/*
 * Shows a single-button screen whose OK button finishes the host activity. When its view is
 * created, it marks the host busy, sets a status bar color that depends on the host activity type,
 * and wires the button. Each click is wrapped in a trace: traceClick runs first, and endTrace runs
 * in a finally block. The binding lives only between onCreateView and onDestroyView.
 */
package com.raldevan.mobile.phase3.documentsandstatements.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity
import com.raldevan.mobile.phase2.services.activity.ServicesActivity
import com.raldevan.mobile.phase3.documentsandstatements.activity.DocumentsAndStatementsActivityNew
import app.binding.PaperlessNoEmailBinding
import tracing.ClickTracer

/**
 * Fragment with a single button that finishes the host activity.
 */
class CloseButtonFragment : BaseWebFragment() {
    private var binding: PaperlessNoEmailBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = PaperlessNoEmailBinding.inflate(inflater, container, false)
        return getBinding()?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setHostBusy(true)
        updateActivityStatusBar()
        setupCloseButton()
    }

    override fun onDestroyView() {
        // Clearing the binding lets the destroyed view be released. After this, getBinding returns
        // null and the safe calls skip their work.
        binding = null
        super.onDestroyView()
    }

    private fun getBinding(): PaperlessNoEmailBinding? {
        return binding
    }

    private fun closeFragment(view: View) {
        // Close the current activity
        activity?.finish()
    }

    private fun setupCloseButton() {
        getBinding()?.okButton?.setOnClickListener { view -> onCloseClickTraced(view) }
    }

    private fun onCloseClickTraced(view: View) {
        ClickTracer.traceClick(view)
        // The finally block makes sure endTrace runs even if finishing the activity throws, so a
        // trace is never left open.
        try {
            closeFragment(view)
        } finally {
            ClickTracer.endTrace()
        }
    }

    private fun updateActivityStatusBar() {
        // Change status bar color when fragment is displayed
        activity?.let { activity ->
            when (activity) {
                is DocumentsAndStatementsActivityNew -> {
                    activity.setToolbarColor(R.color.default_background_color_f5)
                }
                is ServicesActivity -> {
                    activity.setToolbarColor(R.color.default_background_color_f5)
                }
                is SettingsFeaturesActivity -> {
                    // SettingsFeaturesActivity is recolored through setStatusBarColor, while the
                    // other two hosts go through their setToolbarColor method.
                    activity.setStatusBarColor(R.color.default_background_color_f5)
                }
            }
        }
    }
}
