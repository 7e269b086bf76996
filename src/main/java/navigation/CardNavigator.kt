/*
 * Card navigation: reading a Card from a Bundle, opening a card, launching activities or fragments
 * for a result, and starting a flow with a confirmation dialog model.
 */
package navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.raldevan.mobile.api.models.cards.Card
import app.dialog3.ConfirmationDialogModel

interface CardNavigator {
    fun getCardFromArguments(arguments: Bundle): Card
    fun navigateToCard(arguments: Bundle)
    fun startCardFlow(intent: Intent, dialogModel: ConfirmationDialogModel)
    fun showFragmentForResult(fragment: Fragment, fragmentId: Int)
    fun startCardActivity(intent: Intent)
}
