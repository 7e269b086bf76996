/*
 * A broad view contract for the accounts screen, covering intents, errors and messages, keyboard
 * and dialog control, tab, page and scroll events, card clicks, single sign-on results and card
 * requests.
 */
package app.cards.overview

import android.content.Intent
import android.os.Bundle
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.base.BaseView
import com.raldevan.mobile.utils.WebContinueDialog
import navigation.ResultCallback

interface AccountsNavigation : BaseView {
    /**
     * The intent is nullable here, unlike launchIntent, so implementations must cope with null.
     */
    fun startActivity(intent: Intent?)
    fun showError()
    fun dismissDialog2()
    fun hideKeyboard()
    fun updateRange(position: Int,count:Int)
    fun showMessage(resource:String)
    /**
     * The Bundle is non-null, so callers check for saved state before calling.
     */
    fun initFromBundle(savedInstanceState: Bundle, callback: ResultCallback)
    fun refresh()
    fun onTabSelected(position: Int)
    fun onCardClicked(item:AccountsAdapterModel.CardItem)
    fun onPageChanged(element:Int)
    fun showEmptyMessage()
    fun onSsoAuthenticated(response:SSOAuthenticationResponse,cardName:String)
    /**
     * Takes the full request body rather than separate fields.
     */
    fun requestCards(bodyAllCardsRequestBody:AllCardsRequestBody)
    fun onScrolled(dx:Int,dy:Int)
    fun onSortSelected(listener: WebContinueDialog.WebContinueListener)
    fun launchIntent(intent:Intent)
}
