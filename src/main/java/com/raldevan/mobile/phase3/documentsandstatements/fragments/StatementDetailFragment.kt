/*
 * Shows the no-document layout and, each time it resumes, passes the "title" argument and the
 * current card's display text to showHostMessage. newInstance stores the given bundle, possibly
 * null, as the fragment's arguments.
 */
package com.raldevan.mobile.phase3.documentsandstatements.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import app.binding.NoDocumentBinding

class StatementDetailFragment : BaseWebFragment() {
    private var binding: NoDocumentBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = NoDocumentBinding.inflate(inflater, container, false)
        return getBinding()?.root
    }

    override fun onDestroyView() {
        // Clearing the binding lets the destroyed view be released, and later getBinding calls
        // return null.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Because this runs in onResume, the message is shown again each time the fragment comes
        // back to the foreground. Nothing is shown if there are no arguments or no "title" entry.
        arguments?.let { bundle ->
            bundle.getString("title")?.let { title ->
                showHostMessage(title, AppUtils.formatCardDisplay(CardUtils.getCurrentCard()))
            }
        }
    }

    companion object {
        fun newInstance(bundle: Bundle?) =
            StatementDetailFragment().apply {
                arguments = bundle
            }
    }

    private fun getBinding(): NoDocumentBinding? {
        return binding
    }
}
