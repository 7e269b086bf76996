/*
 * Shows a payment failure message and closes the host activity with RESULT_OK when the error
 * button is pressed. A presenter built in onViewCreated restores state from the arguments and
 * calls showErrorDialog. That method logs the error, fills card placeholders in the description,
 * and turns the given link text into a tappable span that opens a web page or dials a number.
 * Views are looked up through a cache that is cleared when the view is destroyed.
 */
package com.raldevan.mobile.phase2.confirmation.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import app.confirmation2.PaymentErrorPresenter
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.views.OpenSansTextView
import view.ErrorView2
import view.SavedStateView

class PaymentErrorFragment : BaseWebFragment(), ErrorView2 {

    private lateinit var presenter: SavedStateView

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or finds it in the current view and caches it only when it is
     * found. It returns null after the view is destroyed.
     */
    override fun findCachedView(id: Int): View? {
        return viewCache.getOrElse(id) {
            view?.findViewById<View?>(id)?.also {
                viewCache[id] = it
            }
        }
    }

    /**
     * Every call sends an analytics error event before the text is shown.
     */
    override fun showErrorDialog(header: String, description: String, link: String) {
        AnalyticsTracker.trackPaymentError(
            context,
            getString(R.string.payment_error_header),
            description
        )
        (findCachedView(R.id.error_title) as OpenSansTextView).text = header
        var descriptionFormatted = description
        // Placeholders are filled only when present. For example, with card type Debit and a card
        // number ending 4321, "{0} ending {1}" becomes "Debit ending 4321".
        if (descriptionFormatted.contains("{0}") || descriptionFormatted.contains("{1}")) {
            val currentCard = CardUtils.getCurrentCard()
            descriptionFormatted = descriptionFormatted.replace(
                "{0}",
                currentCard.cardType
            )
            descriptionFormatted = descriptionFormatted.replace(
                "{1}",
                AppUtils.getLastFourDigitFromCardNumber(currentCard.cardNumber)
            )
        }

        (findCachedView(R.id.tv_error_desc) as OpenSansTextView).text = descriptionFormatted

        // The span and the spelled content description are applied after the description text is
        // final.
        makeLinkClickable((findCachedView(R.id.tv_error_desc) as OpenSansTextView), link)
        AccessibilityUtils.setSpelledContentDescription((findCachedView(R.id.tv_error_desc) as OpenSansTextView))
    }

    private fun makeLinkClickable(
        widget: OpenSansTextView,
        link: String
    ) {
        // An empty link leaves the description as plain text with no click handling.
        if (link.isNotEmpty()) {
            TextHelper.applyClickableSpan(
                widget,
                link,
                underline = false,
                linkColor = this.getColorCompat(R.color.electric_blue),
                onClick = {
                if (link == "issuer.example") {
                    val browserIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://www.issuer.example/"))
                    startActivity(browserIntent)
                } else {
                    Intent(Intent.ACTION_DIAL).also {
                        it.data = Uri.parse("tel:$link")
                        startActivity(it)
                    }
                }
            })
            // Lets accessibility services find and activate the clickable span.
            ViewCompat.enableAccessibleClickableSpanSupport(widget)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_error, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = PaymentErrorPresenter(requireActivity().application, this)
        presenter.restoreState(arguments)
        (findCachedView(R.id.error_button) as Button).setOnClickListener {
            // The error screen reports RESULT_OK to the caller just as a success would.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    companion object {
        fun newInstance(args: Bundle?): PaymentErrorFragment = PaymentErrorFragment().apply {
            arguments = args
        }
    }
}
