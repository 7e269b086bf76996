/*
 * Backs a screen that lists the debit funds linked to one selected card and lets the user add,
 * edit or remove them. restoreSelectedCard must run first: it sets cardId, which every request and
 * the save step use, and it seeds two lists, debitFunds (models) and debitCardDetails (display
 * rows built from them, indexed by UI position). Adding and editing go through an SSO URL fetch
 * that opens a web activity with request code 21; when that result comes back, the funds are
 * reloaded from the repository. Removing asks for confirmation through a dialog and then calls the
 * delete API. Results reach the UI only through LiveData, and onSaveClicked writes the edited list
 * back to the card.
 */
package com.raldevan.mobile.phase3.debitcard.viewmodels

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel.AccountDebitFundRequest
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel.DebitFundModel
import com.raldevan.mobile.phase2.debitcard.model.DebitCardModel.DebitCardDetails
import com.raldevan.mobile.phase2.debitcard.model.DebitCardModel.DeleteDebitFundRequest
import com.raldevan.mobile.phase2.debitcard.model.DebitCardModel.DeleteDebitFundResponse
import com.raldevan.mobile.phase2.webview.activity.WebActivityNew
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.dialog3.ConfirmationDialogModel
import keychain.AppKeyChain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.listener.ValueListener
import app.logging.SchedulerTransformers
import retrofit2.Response

/**
 * ViewModel for the debit card details screen
 */
class DebitCardDetailsViewModel(private val credOneRepository: CredOneRepository, application: Application) :
    BaseAndroidViewModel(application) {

    /**
     * Set only by replaceDebitFunds and by a confirmed delete; onSaveClicked writes debitFunds
     * back to the card only when this is true.
     */
    private var dataChanged: Boolean = false
    private val velleVelApp: VelleVel = getApplication()
    /**
     * Keychain read by loadSsoConfig for the stored login values sent with the SSO URL request.
     */
    private val preferences = AppKeyChain.Builder().withDefaultSettings().setServiceName("credit_one_mobile").build()
    /**
     * Set only by restoreSelectedCard; while it is null, every request sends an empty string as
     * the card id.
     */
    private var cardId: String? = null

    /**
     * Models kept in the same order as the rows in debitCardDetails, so both lists must be changed
     * together.
     */
    private val debitFunds = mutableListOf<DebitFundModel>()
    /**
     * Rows shown by the list; the positions passed to the click handlers index into this list.
     */
    private val debitCardDetails = mutableListOf<DebitCardDetails>()

    /**
     * Each API method posts this from its network-check callback.
     */
    private val refreshLiveData by lazy { MutableLiveData<Boolean>() }
    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }
    private val cardListLiveData by lazy { MutableLiveData<List<DebitCardDetails>>() }
    private val visibilityLiveData by lazy { MutableLiveData<Int>() }
    private val updateLiveData by lazy { MutableLiveData<Boolean>() }
    private val intentLiveData by lazy { MutableLiveData<Intent>() }
    private val resultLiveData by lazy { MutableLiveData<Pair<Intent, Int>>() }
    private val dialogLiveData by lazy { MutableLiveData<Pair<ValueListener, ConfirmationDialogModel>>() }

    /**
     * Restores the selected card from [savedInstanceState] and loads its debit cards
     */
    fun restoreSelectedCard(savedInstanceState: Bundle?) {
        // Returns with no bundle or no stored id, leaving cardId unchanged and publishing no list.
        if (savedInstanceState == null || savedInstanceState.getString("SELECTED_CARD_ID") == null)
            return

        cardId = savedInstanceState.getString("SELECTED_CARD_ID")
        val card = CardUtils.getCardFromCardId(cardId)
        // A card with no debit funds skips seeding, but the empty list is still published.
        if (isNotEmptyCollection(card.debitCards))
            card.debitCards?.run {
                this@DebitCardDetailsViewModel.addDebitFunds(this)
            }

        // The only place this LiveData is set; later replacements and deletions change this same
        // list in place and signal through updateLiveData instead.
        cardListLiveData.value = debitCardDetails
    }

    /**
     * Reloads the debit funds when the web-activity returns with the edit debit card request code
     */
    fun onWebActivityResult(requestCode: Int) {
        // 21 is the request code that launchWebActivity pairs with its intent, so only the web
        // add/edit flow triggers a reload.
        if (requestCode == 21)
            callAccountDebitFundsApi()
    }

    /**
     * Check for [dataChanged] and save latest changes to the card
     */
    fun onSaveClicked() {
        // With no changes, the card is left alone and the screen is only told to finish with an
        // empty Intent.
        if (dataChanged) {
            val card = CardUtils.getCardFromCardId(cardId)
            // Replaces the card's debit list contents in place; if the card has no list object,
            // nothing is written back.
            card.debitCards?.run {
                clear()
                addAll(debitFunds)
            }
            CardUtils.setSelectedCard(card)
            // The first remaining fund becomes the selected debit card; an empty list leaves the
            // previous selection in place.
            if (debitFunds.size > 0)
                PaymentUtils.selectedDebitCard = debitFunds[0]
        }
        intentLiveData.value = Intent()
    }

    /**
     * Handle click on Edit debit card by prompting with web-app
     */
    fun onEditDebitCardClick(position: Int) {
        showInfoDialog(getStringById(R.string.sub_sub_category_clicked_edit_debit_card))
        // An out-of-range position throws here, because it indexes debitCardDetails directly.
        callSSOAuthenticationDebitFundUrlApi(true, debitCardDetails[position].fundId)
    }

    /**
     * Remove debit card by prompting with new [ConfirmationDialogModel]
     */
    fun onRemoveDebitCardClick(position: Int) {
        val debitCardToBeDeleted = debitCardDetails[position]
        // The request is captured now, so the fund that gets deleted is fixed when the dialog
        // opens even if the list changes before confirmation.
        val request = DeleteDebitFundRequest(cardId ?: "", debitCardToBeDeleted.fundId)
        // Only onPositionReset acts: it logs the action and starts the delete; onPositionChanged
        // does nothing.
        dialogLiveData.value = object : ValueListener {
            override fun onPositionChanged(position: Int) {
            }

            override fun onPositionReset(position: Int) {
                showInfoDialog(getStringById(R.string.sub_sub_category_clicked_remove_debit_card))
                deleteDebitFund(request)
            }
        } to buildRemoveCardDialog()
    }

    private fun showInfoDialog(subSubCategory: String) {
        AnalyticsHelper.trackAction(
            getApplication(),
            getStringById(R.string.sub_category_debit_card_info),
            subSubCategory, getStringById(R.string.sub_sub_subcategory_empty)
        )
    }

    /**
     * Handle click on Add debit card by prompting with web-app
     */
    fun onAddDebitCardClick() {
        showInfoDialog(getStringById(R.string.sub_sub_category_clicked_add_debit_card))
        // The fund id 0 is never used, because launchWebActivity appends a fund id only for edits.
        callSSOAuthenticationDebitFundUrlApi(false, 0)
    }

    private fun callSSOAuthenticationDebitFundUrlApi(isDebitCardClick: Boolean, fundId: Long) {
        // Code 28 lets onError route failures of this call to handleError.
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(28)) {
            // Posted, not set: this runs on the IO dispatcher.
            if (checkNetworkAndRun({
                    refreshLiveData.postValue(true)
                }, {
                    loadingLiveData.postValue(true)
                })
            ) {
                addDisposable(
                    getAuthApiHelper().fetchAddEditFundUrl(
                        loadSsoConfig(),
                        if (isDebitCardClick) "EditDebitFund" else "AddDebitFund"
                    )
                        .map {
                            val ssoAuthenticationResponse = it.body()
                            // The Set-Cookie header values are attached to the response body so
                            // the web activity receives them; a null body drops them and passes
                            // null on.
                            val cookies = it.headers().values("Set-Cookie")
                            ssoAuthenticationResponse?.cookies = cookies
                            return@map ssoAuthenticationResponse
                        }
                        .compose(SchedulerTransformers.singleSchedulers<SSOAuthenticationResponse?>())
                        .subscribe({
                            loadingLiveData.value = false
                            launchWebActivity(it, isDebitCardClick, fundId)
                        }, {
                            loadingLiveData.value = false
                            handleError(it)
                        })
                )
            }
        }
    }

    private fun callAccountDebitFundsApi() {
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(26)) {
            // Posted, not set: this runs on the IO dispatcher.
            if (checkNetworkAndRun({
                    refreshLiveData.postValue(true)
                }, {
                    loadingLiveData.postValue(true)
                })
            ) {
                // This suspend call runs on the IO dispatcher; the results are then applied on
                // Main because LiveData is set directly there.
                val debitFundsResponse =
                    credOneRepository.getAccountDebitFunds(
                        AccountDebitFundRequest(cardId ?: "").toJsonRequestBody()
                    )
                withContext(Dispatchers.Main) {
                    loadingLiveData.value = false
                    debitFundsResponse.body()?.run {
                        // Only a JSON array body replaces the list; a null or non-array body just
                        // clears the loading state and leaves the funds unchanged.
                        if (this is JsonArray)
                            replaceDebitFunds(
                                Gson().fromJson(
                                    this,
                                    object : TypeToken<List<DebitFundModel?>?>() {

                                    }.type
                                )
                            )
                    }
                }
            }
        }
    }

    private fun deleteDebitFund(request: DeleteDebitFundRequest) {
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(27)) {
            // Posted, not set: this runs on the IO dispatcher.
            if (checkNetworkAndRun({
                    refreshLiveData.postValue(true)
                }, {
                    loadingLiveData.postValue(true)
                })
            ) {
                // Gson yields null for a null body, and onDebitFundDeleted then changes nothing.
                val deleteResponse = credOneRepository.removeDebitFund(request.toJsonRequestBody())
                withContext(Dispatchers.Main) {
                    loadingLiveData.value = false
                    onDebitFundDeleted(
                        Gson().fromJson(
                            deleteResponse.body(),
                            DeleteDebitFundResponse::class.java
                        ),
                        request.debitFundId
                    )
                }
            }
        }
    }

    /**
     * Handle the response from Manage debit card API
     */
    private fun launchWebActivity(
        ssoResponse: SSOAuthenticationResponse?,
        isDebitCardClick: Boolean,
        fundId: Long
    ) {
        // Only edits get the fund id. For example, fund 42 turns a redirect of "path?a=b" into
        // "path?a=b&fundId=42".
        if (isDebitCardClick && ssoResponse != null)
            ssoResponse.run {
                val param = "%s=%s".format("fundId", fundId.toString())
                redirectUrl = "%s&%s".format(redirectUrl, param)
            }
        val intent = Intent(velleVelApp, WebActivityNew::class.java)
        // The intent is built and published even when the SSO response is null.
        intent.putExtra("ssoauthenticationresponse", ssoResponse)
        intent.putExtra(
            "WEB_ACTIVITY_NAVIGATION_FRAGMENT",
            3
        )

        // Published with request code 21, which onWebActivityResult checks when the web activity
        // returns.
        resultLiveData.value = intent to 21
    }

    /**
     * Update the list with new items
     */
    private fun replaceDebitFunds(list: List<DebitFundModel>) {
        // Marked as changed even if the reloaded list matches the old one.
        dataChanged = true
        debitFunds.clear()
        debitCardDetails.clear()
        addDebitFunds(list)
        updateLiveData.value = true
    }

    /**
     * Updates the items in the list
     * NOTE: CALL this to add items to [debitFunds]
     */
    private fun addDebitFunds(list: List<DebitFundModel>) {
        debitFunds.addAll(list)
        // Rebuilds rows from every entry in debitFunds, not just the new ones; after the clears in
        // replaceDebitFunds, this keeps both lists the same length and order.
        debitFunds.forEach { debitCardDetails.add(it.toDebitCardDetails()) }
        updateAddButtonVisibility()
    }

    /**
     * Handle the response from remove/delete API by updating data
     */
    private fun onDebitFundDeleted(
        deleteDebitFundResponse: DeleteDebitFundResponse?,
        debitFundIdToBeDeleted: Long
    ) {
        // Only an explicit deleted == true changes anything; false, null or a null response leaves
        // both lists as they are.
        deleteDebitFundResponse?.run {
            if (deleted == true) {
                dataChanged = true
                // Matches are collected first and removed afterwards, so the list is not changed
                // while it is being iterated; every row with that fund id goes.
                val updatedDebitCard = mutableListOf<DebitCardDetails>().also { list ->
                    debitCardDetails.forEach {
                        if (it.fundId == debitFundIdToBeDeleted)
                            list.add(it)
                    }
                }
                debitCardDetails.removeAll(updatedDebitCard)
                // Gather data to delete too
                val updatedDebitFunds = mutableListOf<DebitFundModel>().also { list ->
                    this@DebitCardDetailsViewModel.debitFunds.forEach {
                        if (it.debitFundId == debitFundIdToBeDeleted)
                            list.add(it)
                    }
                }
                debitFunds.removeAll(updatedDebitFunds)
                updateAddButtonVisibility()
                updateLiveData.value = true
            }
        }
    }

    /**
     * Updates visibility of Add button
     */
    private fun updateAddButtonVisibility() {
        // The Add button is hidden once there are two or more cards: one row leaves it visible,
        // two rows hide it.
        if (debitCardDetails.size >= 2)
            visibilityLiveData.value = View.GONE
        else
            visibilityLiveData.value = View.VISIBLE
    }

    /**
     * Maps a fund model to a display row. For example, with no nickname, a fundSubType of "Visa"
     * and a fundAccount of "1234", cardName is "Visa 1234", and expiryDate is the expired or
     * expires label followed by the formatted month and year.
     */
    private fun DebitFundModel.toDebitCardDetails() =
        DebitCardDetails().apply {
            expiryDate =
                "%s %s".format(
                    getStringById(if (isExpired) R.string.expired_label else R.string.expires_label),
                    DateUtil.formatMonthYear(expirationDate)
                )
            fundId = debitFundId
            expiredDateColor =
                if (isExpired)
                    getColorById(R.color.red_c9) else getColorById(R.color.grey_sub_text)
            // An empty nickname counts as missing, the same as null.
            val nameForDebitCard = if (nickName.isNullOrEmpty()) fundSubType else nickName
            cardName = "%s %s".format(nameForDebitCard, fundAccount)
        }

    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons.
     */
    private fun buildRemoveCardDialog() =
        ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(getStringById(R.string.remove_card_dialog_title))
            .setDescription(getStringById(R.string.remove_card_dialog_description))
            .setPositiveButtonTitle(getStringById(R.string.remove))
            .setNegativeButtonTitle(getStringById(R.string.text_continue))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.red_c7)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_red_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIconVisibility(false)
            .build()

    /**
     * Builds the login JSON from the stored email, the stored secret value and the selected credit
     * account id, then parses it into the JsonObject that fetchAddEditFundUrl expects.
     */
    private fun loadSsoConfig(): JsonObject = Gson().fromJson(
        CommonUtils.buildLoginJson(
            preferences.getString("EMAIL"), preferences.getString("APP_PWD_SECRET"),
            CardUtils.getSelectedCreditAccountIdString()
        ),
        JsonObject::class.java
    )

    /**
     * Exposes the base class's message LiveData, which handleError is expected to fill.
     */
    fun observeErrorMessage(): MutableLiveData<String> = message

    fun observeErrorResponse(): MutableLiveData<Response<*>> = response

    /**
     * Loading is cleared for every error code, but only the codes passed to apiExceptionHandler by
     * the three calls here are forwarded to handleError.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        loadingLiveData.value = false
        // Request codes of the debit funds, delete and debit fund URL calls
        when (errorCode) {
            26, 27, 28 ->
                handleError(throwable)
        }
    }

    /**
     * @return List of [DebitCardDetails]
     */
    fun observeDebitCards(): LiveData<List<DebitCardDetails>> = cardListLiveData

    /**
     * @return Current visibility of add button
     * @see [View.VISIBLE] and [View.GONE]
     */
    fun observeButtonVisibility(): LiveData<Int> = visibilityLiveData

    /**
     * @return Intent posted when saving
     */
    fun observeIntent(): LiveData<Intent> = intentLiveData

    /**
     *
     * @return Pair of [ConfirmationDialogModel] and [ValueListener]
     */
    fun observeDialog(): LiveData<Pair<ValueListener, ConfirmationDialogModel>> = dialogLiveData

    /**
     * @return Boolean value for loading
     */
    fun observeLoading(): LiveData<Boolean> = loadingLiveData

    /**
     * @return Boolean value for notifying about updated data
     */
    fun observeUpdate(): LiveData<Boolean> = updateLiveData

    /**
     * @return Pair of Intent and request code
     */
    fun observeResult(): LiveData<Pair<Intent, Int>> = resultLiveData

    /**
     * @return Boolean value for refresh
     */
    fun observeRefresh(): LiveData<Boolean> = refreshLiveData

    /**
     * Releases the Rx subscriptions added through addDisposable before the base class finishes
     * clearing.
     */
    override fun onCleared() {
        dispose()
        super.onCleared()
    }
}
