/*
 * Shows a fixed "paperless with no email" screen whose close button finishes the host activity.
 * When its view is created, it calls setHostBusy(true) and then passes the default background
 * color to a method chosen by the host activity's type. Only the three activity types listed are
 * handled, and other hosts get no color change.
 */
package app.statements.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.documentstatements.activity.DocumentsAndStatementsActivity
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity
import com.raldevan.mobile.phase2.services.activity.ServicesActivity
import kotlinx.android.synthetic.main.fragment_paperless_no_email.*

class PaperlessNoEmailFragment : BaseWebFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_paperless_no_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called before the color is applied and before the close button is wired.
        setHostBusy(true)
        applyDefaultBackground()

        // The activity null check keeps a tap made after the fragment has detached from throwing.
        close.setOnClickListener(View.OnClickListener { v ->

            if (activity != null) activity!!.finish()

        })
    }

    private fun applyDefaultBackground() {
        // Each supported host takes the same color through its own method, and any other host
        // falls through the when with no change.
        when (activity) {
            is DocumentsAndStatementsActivity -> {
                (activity as DocumentsAndStatementsActivity).setToolbarTitle(R.color.default_background_color_f5)
            }
            is ServicesActivity -> {
                (activity as ServicesActivity).setToolbarColor(R.color.default_background_color_f5)
            }
            is SettingsFeaturesActivity -> {
                (activity as SettingsFeaturesActivity).setStatusBarColor(R.color.default_background_color_f5)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
