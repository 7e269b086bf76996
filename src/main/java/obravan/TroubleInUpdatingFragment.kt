/*
 * Shows the having-trouble-updating screen inside a host activity. A presenter created in onCreate
 * pushes header, title, subtitle, body, update steps, footer and an optional action link into the
 * inflated layout through the MandatoryUpdateView overrides. The layout is inflated before
 * onViewCreated asks the presenter to check, so those callbacks find their views. Tapping the link
 * logs an analytics action and opens the URL in WebActivityNew. A failure shows a dialog whose
 * choice 0 presses back in an ErrorScreenActivity host.
 */
package obravan

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.toubleInUpdating.presenter.MandatoryUpdatePresenter
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import app.dialog2.AppAlertDialog
import app.ui.base2.BaseWebFragment
import kotlinx.android.synthetic.main.fragment_trouble_update.*
import mandatoryupdate.MandatoryUpdateContract
import mandatoryupdate.MandatoryUpdateView

class TroubleInUpdatingFragment : BaseWebFragment(), MandatoryUpdateView {


    /**
     * Set in onCreate and null before that, which is why calls on it go through a safe call.
     */
    private var presenter: MandatoryUpdateContract? = null

    override fun setHeaderText(androidTitle: String?, dataTitle: String?) {
        title_text_view.text = androidTitle
        title.text = dataTitle
    }

    override fun setTitleText(title: String?) {
        main_title.text = title
    }

    override fun setSubtitle(subtitle: String?) {
        sub_header.text = subtitle
    }

    override fun setBodyText(androidDescription: String?) {
        android_body_text.text = androidDescription
    }

    override fun setUpdateSteps(updateStepsAndroid: SpannableString) {
        android_update_step_layout.text = updateStepsAndroid
    }

    /**
     * The URL is stored both in the view tag and in the click lambda; the click uses the captured
     * value, not the tag.
     */
    override fun showActionLink(androidLinkText: String?, androidLinkUrl: String?) {
        action_link_text_view.setVisible()
        action_link_text_view.text = androidLinkText
        action_link_text_view.tag = androidLinkUrl
        action_link_text_view.setOnClickListener { openWebUrl(androidLinkUrl) }
    }

    override fun setFooterText(loge: String?) {
        log_into_c1b.text = loge
    }

    override fun hideScrollContent() {
        scroll_container.setVisible()
    }

    /**
     * Works only when the hosting context is an ErrorScreenActivity; a null description leaves the
     * title untouched, while an empty one clears it.
     */
    override fun showError(description: String?) {
        description?.let {
            (context as? ErrorScreenActivity)?.updateTitle(description)
        }
    }

    companion object {
        fun create() = TroubleInUpdatingFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment as its view, so its results arrive through the
        // overrides above.
        presenter = MandatoryUpdatePresenter(app, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trouble_update, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? ErrorScreenActivity)?.updateTitle("")
        // The link is hidden before the check runs, and only showActionLink makes it visible
        // again.
        action_link_text_view.setGone()
        presenter?.checkMandatoryUpdate()
    }

    override fun showErrorDialog() {
        // With no attached activity no dialog appears, but the title is still cleared and the link
        // hidden below.
        activity?.let { fragmentActivity ->
            AppAlertDialog(fragmentActivity) { which ->
                when (which) {
                    0 -> {
                        (fragmentActivity as? ErrorScreenActivity)?.onBackPressed()
                    }
                }
            }.apply {
                showLeftButton()
                setCancelable(false)
                setAllCaps(false)
                setButtonText(getString(R.string.ok))
                hideLeftButton()
                setTitle(getString(R.string.sorry_something_went_wrong))
                setMessage(getString(R.string.error_dialog_description))
                bindViews()
                show()
            }
        }
        // An empty, non-null string passes the null check in showError, so the host title is
        // cleared.
        showError("")
        action_link_text_view.setGone()
    }

    private fun showTroubleMessage() {
        AnalyticsHelper.trackAction(app, getString(R.string.sub_category_having_trouble_updating), getString(R.string.sub_sub_category_clicked_goto_c1b_cta), getString(R.string.sub_sub_subcategory_empty))
    }

    private fun openWebUrl(url: String?) {
        // Analytics are recorded before the activity null check, so a tap while detached is still
        // tracked but opens nothing; the URL, even if null, goes in the "URL" extra.
        showTroubleMessage()
        activity?.let {
            val intent = Intent(it, WebActivityNew::class.java)
            intent.putExtra("URL", url)
            startActivity(intent)
        }
    }

}
