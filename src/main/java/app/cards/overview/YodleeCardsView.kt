package app.cards.overview

import android.content.Intent
import android.os.Bundle
import common.result.ListItem
import com.raldevan.mobile.phase2.base.VoidCallback
import com.raldevan.mobile.phase2.cardprovisioning.QuariVoContract
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import common.resource.Resource2
import navigation.CardItemListener

/**
 * View contract for the cards screen; extends VoidCallback and CardItemListener so one object
 * receives both kinds of events.
 */
interface YodleeCardsView:VoidCallback, CardItemListener {
    fun showLoading()
    fun getAccounts():MutableList<ListItem>
    fun restoreState(savedInstancesState:Bundle)
    /**
     * The response wraps a mutable list whose entries may be null.
     */
    fun onCardsLoaded(response: Resource2<MutableList<AllCardsResponse?>>)
    fun handleActivityResult(requestCode: Int, resultCode: Intent)
    fun onResume()
    fun getQuariVoPresenter(): QuariVoContract.Presenter
    }
