/*
 * A cards view contract that shows loading, lists accounts, restores state, takes a wrapped card
 * response, handles activity results and resume, and exposes a QuariVo presenter.
 */
package app.cards.overview

import android.content.Intent
import android.os.Bundle
import common.result.ListItem
import com.raldevan.mobile.phase2.base.VoidCallback
import com.raldevan.mobile.phase2.cardprovisioning.QuariVoContract
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import resource.Resource
import navigation.CardItemListener

interface YodleeCardsView:VoidCallback, CardItemListener {
    fun showLoading()
    fun getAccounts(): List<ListItem>
    fun restoreState(savedInstancesState: Bundle?)
    /**
     * The response may be null, and its list is only read, through an out projection.
     */
    fun onCardsLoaded(response: Resource<out List<AllCardsResponse>>?)
    /**
     * resultCode carries the result Intent, not a number.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Intent?)
    fun onResume()
    fun getQuariVoPresenter(): QuariVoContract.Presenter
    }
