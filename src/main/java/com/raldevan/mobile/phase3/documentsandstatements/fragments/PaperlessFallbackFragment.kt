/*
 * Inflates a view-bound layout, fills its title and description from string resources and wires
 * the OK button to the activity's back handling. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.raldevan.mobile.phase3.documentsandstatements.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PaperlessNoEmailBinding
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R

/**
 * Shown over the paperless enrollment screen when no email address is on file: paperless
 * documents need one. OK goes back.
 */
class PaperlessFallbackFragment : BaseWebFragment() {

    private var binding: PaperlessNoEmailBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PaperlessNoEmailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            titleText.text = getString(R.string.add_email_addr_tite)
            descriptionText.text = getString(R.string.add_email_addr_disc)
            okButton.setOnClickListener { activity?.onBackPressed() }
        }
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no views after they are destroyed. Any binding?. call made
        // after this point does nothing.
        binding = null
        super.onDestroyView()
    }
}
