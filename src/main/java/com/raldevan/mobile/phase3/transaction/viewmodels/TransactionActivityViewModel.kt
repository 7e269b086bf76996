package com.raldevan.mobile.phase3.transaction.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cache.ObjectCache
import app.dispatchers.DispatcherProvider
import app.logging.DebugLogger
import app.network.CardProvider
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.api.models.cards.CardDetailRequest
import com.raldevan.mobile.api.models.cards.Statement
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.transaction.activity.TransactionActivityNew
import com.raldevan.mobile.utils.CardUtils
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** ViewModel for the transaction activity. */
class TransactionActivityViewModel(
    application: Application,
    private val dispatcher: DispatcherProvider
) :
    BaseAndroidViewModel(application) {

    /**
     * Live data to notify about navigation events to be performed
     */
    private val navigationEvents by lazy { MutableLiveData<NavigationEvent>() }

    /**
     * Live data to notify about statements loaded state
     */
    private val statementsLoaded by lazy { MutableLiveData<Boolean>() }

    /**
     * Live data to toggle statements call loading state
     */
    private val loading by lazy { MutableLiveData<Boolean>() }

    /**
     * Statements response
     */
    private val statementsResponse by lazy { MutableLiveData<Response<List<Statement>>>() }

    /**
     * Define default selected position before one is manually chosen
     */
    private val defaultPosition = -1

    /**
     * Value identifying when there is no ending date
     */
    private val noEndingDate = -1

    /**
     * Reference to VelleVel application
     */
    private val velleVelApp: VelleVel = getApplication<VelleVel>()

    /**
     * Last selected position, [defaultPosition] by default
     */
    private var selectedPosition = defaultPosition

    /**
     * Whether the statement has a PDF image
     */
    private var hasPdfStatementImage = false

    /**
     * Ending date of the selected statement, [noEndingDate] by default
     */
    private var statementEndingDate = noEndingDate.toLong()

    /**
     * ID of the selected statement
     */
    private var statementId: String? = null

    /**
     * Whether transactions have been entered from the overview screen
     */
    private var fromOverview = false

    /** Handle the selected [position]: 0 navigates with the selected card, any other pushes the
     * [statement] details **/
    fun selectStatement(position: Int, statement: Statement) {
        // Position 0 is not a statement: it clears the selection and opens the selected card
        // instead, marked as coming from the overview.
        if (position == 0) {
            selectedPosition = -1
            val bundle = Bundle()
            bundle.putBoolean("IS_FROM_OVER_VIEW", true)
            bundle.putString("SELECTED_CARD_ID", CardUtils.getSelectedCard().cardId)
            navigationEvents.postValue(NavigationEvent(30, bundle))
        } else {
            selectedPosition = position
            hasPdfStatementImage = statement.isHasPdfStatementImage
            statementId = statement.statementId
            statementEndingDate = statement.statementEndingDate
            pushStatementDetails()
        }
    }

    /** API call for getting Statements **/
    fun callStatements() {
        // Runs on the IO dispatcher; failures are reported to onError with code 95, which clears
        // loading and handles the error.
        viewModelScope.launch(dispatcher.io + apiExceptionHandler(95)) {
            // The request is sent only when checkNetworkAndRun returns true.
            if (checkNetworkAndRun({
                statementsLoaded.postValue(true)
            }, { loading.postValue(true) })) {
                val cardProvider = CardProvider.getInstance(velleVelApp)
                cardProvider.services
                    .getStatements(CardDetailRequest().apply {
                        cardId = CardUtils.getSelectedCard().cardId
                    })
                    .enqueue(object : Callback<List<Statement>> {
                        // A transport failure is only logged and clears the loading state; no
                        // response is posted.
                        override fun onFailure(call: Call<List<Statement>>, t: Throwable) {
                            DebugLogger.logInfo(TransactionActivityNew.TAG, t.message)
                            loading.postValue(false)
                        }

                        // Every response, successful or not, is passed on unchanged; observers
                        // must check its status and body.
                        override fun onResponse(
                            call: Call<List<Statement>>,
                            response: Response<List<Statement>>
                        ) {
                            statementsResponse.postValue(response)
                        }
                    })
            }
        }
    }

    /** Handle activity result via intent **/
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request code 10 with extras updates the selection; any other
        // result leaves the current state untouched.
        if (resultCode == Activity.RESULT_OK &&
            requestCode == 10 &&
            data != null && data.extras != null
        ) {
            selectedPosition = data.getIntExtra(
                "LAST_VIEWED_POSITION",
                defaultPosition
            )
            // A missing key reads as false, so the PDF flag defaults to off.
            hasPdfStatementImage =
                data.extras?.getBoolean("HAS_PDF_STATEMENT_IMAGE") ?: false
            statementId =
                data.extras?.getString("STATEMENT_ID")
            // The ending date is only overwritten when the extra is present; otherwise the
            // previous value, or the -1 sentinel, stays and is not sent on.
            if (data.extras?.get("STATEMENT_ENDING_DATE") != null) {
                statementEndingDate =
                    data.extras?.getLong("STATEMENT_ENDING_DATE") ?: 0
            }

            pushStatementDetails()
        }
    }

    /** Show list of statements if it is in the cache or call the api for it **/
    fun showStatementList() {
        val cardId = CardUtils.getSelectedCard().cardId
        // The cache holds a map keyed by card id. The API is called when the map or this card's
        // entry is missing, otherwise the list opens at the last viewed position.
        val statementFromCache =
            ObjectCache.getInstance().get("statement_list") as? Map<*, *>
        if (statementFromCache == null || statementFromCache[cardId] == null) {
            callStatements()
        } else {
            val bundle = Bundle()
            bundle.putInt("LAST_VIEWED_POSITION", selectedPosition)
            navigationEvents.postValue(NavigationEvent(33, bundle))
        }
    }

    fun getNavigationEvents(): LiveData<NavigationEvent> = navigationEvents

    fun getSelectedPosition() = selectedPosition

    fun getLoadingState(): LiveData<Boolean> = loading

    fun getStatementsLoadedState(): LiveData<Boolean> = statementsLoaded

    fun getStatementsResponses(): LiveData<Response<List<Statement>>> = statementsResponse

    fun isFromOverview() = fromOverview

    fun handleIntent(intent: Intent?) {
        intent?.let {
            // The search flag is checked first, so it wins when both extras are present.
            if (it.getBooleanExtra("TRANSACTION_SEARCH_FRAGMENT", false)) {
                navigationEvents.postValue(NavigationEvent(29, null))
            } else if (it.getParcelableExtra<Parcelable>("TRANSACTION_DETAIL_FRAGMENT") != null) {
                // The cast throws if the parcelable under this key is not a Transaction.
                val transaction =
                    it.getParcelableExtra<Parcelable>("TRANSACTION_DETAIL_FRAGMENT") as Transaction
                val bundle = Bundle()
                bundle.putBoolean("IS_FROM_OVER_VIEW", true)
                bundle.putParcelable("POSTED_TRANSACTION_OBJECT", transaction)
                navigationEvents.postValue(NavigationEvent(31, bundle))
            }
        }
    }

    fun restoreState(bundle: Bundle?) {
        // A missing bundle or key means not from the overview.
        fromOverview = bundle?.getBoolean("IS_FROM_OVER_VIEW") ?: false
    }

    /** Send the statement details as a navigation event **/
    private fun pushStatementDetails() {
        val bundle = Bundle()
        bundle.putBoolean("HAS_PDF_STATEMENT_IMAGE", hasPdfStatementImage)
        bundle.putString("STATEMENT_ID", statementId)
        // The -1 sentinel leaves the key out entirely, so the receiver can tell "no ending date"
        // apart from a real date of any value.
        if (statementEndingDate != noEndingDate.toLong()) {
            bundle.putLong("STATEMENT_ENDING_DATE", statementEndingDate)
        }
        navigationEvents.postValue(NavigationEvent(32, bundle))
    }

    /**
     * Stops the loading state and handles errors of the given request codes
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        loading.postValue(false)
        // Codes other than 92 and 95 only stop the loading state.
        when (errorCode) {
            92, 95 ->
                handleError(throwable)
        }
    }
}
