/*
 * Maps the fragment on top of the home shell, or a card colour, to calls on a HomeToolbarListener.
 * It keeps no state, so calling bindFragment again with the same fragment repeats the same calls.
 * For a matched fragment the layout setter runs first and setToolbarIcon follows, so the icon
 * setting is the last layout call the listener sees. The home tab and the overview then also set
 * the message badge.
 */
package toolbar

import android.content.Context
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.settings.fragments.SettingsFragmentNew
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreAvailabilityStatusFragmentNew
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentV2
import com.raldevan.mobile.phase3.ui.home.fragments.AccountFragment
import com.raldevan.mobile.phase3.ui.home.fragments.AccountOverviewFragment2
import com.raldevan.mobile.phase3.ui.offers.fragments.OffersFragmentNew
import com.raldevan.mobile.utils.UiStyleHelper

/**
 * Home tab: title with sign out and the message centre badge. Overview: icon toolbar in the card
 * colour with a back arrow. Offers: title with the filter action. Credit score and settings:
 * title only. Other fragments leave the toolbar as it is.
 */
class HomeToolbarHandlerImpl(private val listener: HomeToolbarListener) : HomeToolbarHandler {

    override fun bindFragment(fragment: Fragment) {
        // when tests the branches top down and stops at the first match; a fragment of no listed
        // class makes no listener call at all.
        when (fragment) {
            is AccountFragment -> {
                listener.setupToolbarWithSignOut(
                    R.color.white,
                    R.string.account,
                    R.color.white,
                    R.string.sign_out,
                    true
                )
                // Passes false and no drawable, where the overview branch passes true and the back
                // arrow.
                listener.setToolbarIcon(false, null)
                listener.setMessageBadge(R.drawable.ic_mail_closed, R.drawable.bg_rounded_blue, R.color.white)
            }
            is AccountOverviewFragment2 -> {
                // The overview's colours are resource ids here; setToolbarFor gives the String
                // colour variant of the same icon layout, for a colour known only at runtime.
                listener.setIconToolbarWithColors(
                    R.color.colorPrimaryNew,
                    R.drawable.ic_mail_closed,
                    R.drawable.ic_arrow_back_white_24dp,
                    R.color.colorPrimaryNew,
                    false
                )
                listener.setToolbarIcon(true, R.drawable.ic_arrow_back_white_24dp)
                listener.setMessageBadge(R.drawable.ic_mail_closed, R.drawable.bg_rounded_blue, R.color.white)
            }
            is OffersFragmentNew -> {
                listener.setTitleWithFilterToolbar(
                    R.color.white,
                    R.string.offers,
                    R.color.white,
                    R.string.filter,
                    true
                )
                listener.setToolbarIcon(false, null)
            }
            is CreditScoreFragmentV2, is CreditScoreAvailabilityStatusFragmentNew -> {
                listener.setTitleOnlyToolbar(R.color.white, R.string.credit_score, R.color.white, true)
                listener.setToolbarIcon(false, null)
            }
            is SettingsFragmentNew -> {
                listener.setTitleOnlyToolbar(R.color.white, R.string.settings, R.color.white, true)
                listener.setToolbarIcon(false, null)
            }
        }
    }

    override fun setToolbarFor(context: Context, containerId: Int) {
        // The colour comes in as an Int, and UiStyleHelper turns it into the String form that the
        // String-typed setter takes; the same value tints both the background and the status bar.
        val color = UiStyleHelper.formatHexColor(containerId)
        listener.setIconToolbarWithStatusBar(
            color,
            R.drawable.ic_mail_closed,
            R.drawable.ic_arrow_back_white_24dp,
            color,
            false
        )
    }
}
