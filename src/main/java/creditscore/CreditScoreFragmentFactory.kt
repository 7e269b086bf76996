/*
 * Picks which credit-score screen to show for a card and passes the same bundle to that fragment's
 * newInstance.
 */
package creditscore

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.raldevan.mobile.phase2.offers.model.TinyCard
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreAvailabilityStatusFragmentNew
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentV2

object CreditScoreFragmentFactory {

    @JvmStatic
    fun createFragment(tinyCard: TinyCard, bundle: Bundle): Fragment {
        // Only type 3 gets the availability-status screen; every other value falls through to the
        // V2 screen.
        return if (tinyCard.creditScoreType == 3) {
            CreditScoreAvailabilityStatusFragmentNew.newInstance(bundle)
        } else {
            CreditScoreFragmentV2.newInstance(bundle)
        }
    }
}
