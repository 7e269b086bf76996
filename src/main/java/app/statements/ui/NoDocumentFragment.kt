/*
 * Shows a fixed "no documents" layout, and each time the fragment resumes it sets the host message
 * to the title from the arguments, with the selected card's formatted display as the subtitle. If
 * the arguments have no "title" string, the host message is left unchanged.
 */
package app.statements.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils

class NoDocumentFragment : BaseWebFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_no_document, container, false)
    }

    override fun onResume() {
        super.onResume()
        arguments?.getString("title")?.let { title -> showHostMessage(title, AppUtils.formatCardDisplay(CardUtils.getSelectedCard())) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle should hold a "title" string for onResume to show a host message.
         */
        fun newInstance(bundle: Bundle): NoDocumentFragment {
            val fragment = NoDocumentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
