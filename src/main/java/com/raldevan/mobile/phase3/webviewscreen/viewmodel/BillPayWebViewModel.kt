/*
 * Drives a bill-pay web screen that, when the arguments carry product type 0, runs an insurance
 * flow: a loading state, then a speed-bump dialog after two seconds, then the web URL on the
 * positive choice. loadArguments sets productType, and initFromBundle starts the timed dialog and
 * keeps the URL. The ValueListener callbacks post click events and either the URL or a speed-bump
 * flag. All strings come through getStringValue, which the screen must set before any builder or
 * model getter runs. Other product types get empty placeholder models and no events.
 */
package com.raldevan.mobile.phase3.webviewscreen.viewmodel

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.webviewscreen.model.BillPayModel
import com.raldevan.mobile.phase2.webviewscreen.model.BillboardNotAvailableModel
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import app.dialog3.ConfirmationDialogModel
import app.dispatchers.DispatcherProvider
import insurance.InsuranceEvent
import insurance.InsuranceProductType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.listener.ValueListener

class BillPayWebViewModel(
    private val dispatcherProvider: DispatcherProvider
) :
    ViewModelWithApiErrorHandler(), ValueListener {
    private val productTypeLiveData: MutableLiveData<InsuranceProductType> by lazy { MutableLiveData() }
    private val toggleLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val errorLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val clickableLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val intentLiveData: MutableLiveData<Intent> by lazy { MutableLiveData() }
    private val dialogLiveData: MutableLiveData<ConfirmationDialogModel> by lazy { MutableLiveData() }
    private val visibleLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val speedBumpLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val urlLiveData: MutableLiveData<String> by lazy { MutableLiveData() }
    private val eventLiveData: MutableLiveData<InsuranceEvent> by lazy { MutableLiveData() }

    private var arguments: Bundle? = null
    private var billPayModel: BillPayModel? = null

    /**
     * Stays -1 until loadArguments reads a bundle, and a missing key also yields -1, so only an
     * explicit 0 selects the insurance flow.
     */
    var productType = -1
        private set

    /**
     * Because this is lateinit, reading it before setStringValue throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getStringValue: (resourceId: Int) -> String

    override fun onError(throwable: Throwable, errorCode: Int) {
        errorLiveData.postValue(false)
    }

    fun setStringValue(stringValue: (resourceId: Int) -> String) {
        getStringValue = stringValue
    }

    /**
     * A null bundle keeps the previous productType and arguments, and the insurance type is still
     * re-posted if it was already set.
     */
    fun loadArguments(args: Bundle?) {
        args?.let {
            productType = it.getInt(PRODUCT_TYPE_ARGS, -1)
            this.arguments = it
        }
        if (productType == BILL_PAY_INSURANCE) {
            productTypeLiveData.postValue(InsuranceProductType.INSURANCE_PRODUCT)
        }
    }

    /**
     * Call after loadArguments, since productType alone decides whether anything happens here. A
     * null intent bundle leaves billPayModel null, so onPositionReset later posts no URL.
     */
    fun initFromBundle(intentBundle: Bundle?) {
        // keeps the insurance loading state for 2 seconds before the speed bump dialog is shown
        if (productType == BILL_PAY_INSURANCE) {
            // The timer starts whether or not intentBundle is present. The URL is read with an
            // empty-string default, so a bundle without URL gives billPayModel an empty url.
            showDelayForLoadingState(arguments)
            intentBundle?.let {
                billPayModel = BillPayModel(
                    "", "", it.getString("URL", ""), "", ""
                )
            }
        }
    }

    /**
     * Returns the raw animation resource, the loader message and a show flag for insurance, and
     * (-1, "", false) otherwise. Each insurance call also posts INSURANCE_LOADING, so repeated
     * calls repeat the event.
     */
    fun getLoadingState(): Triple<Int, String, Boolean> {
        return if (productType == BILL_PAY_INSURANCE) {
            eventLiveData.postValue(InsuranceEvent.INSURANCE_LOADING)
            Triple(
                R.raw.ic_insurance_transition,
                getStringValue(R.string.insurance_loader_message),
                true
            )
        } else {
            Triple(-1, "", false)
        }
    }

    fun observeProductType(): LiveData<InsuranceProductType> {
        return productTypeLiveData
    }

    fun observeIntent(): LiveData<Intent> {
        return intentLiveData
    }

    fun observeDialog(): LiveData<ConfirmationDialogModel> {
        return dialogLiveData
    }

    fun observeVisible(): LiveData<Boolean> {
        return visibleLiveData
    }

    fun observeEvent(): LiveData<InsuranceEvent> {
        return eventLiveData
    }

    fun observeUrl(): LiveData<String> {
        return urlLiveData
    }

    /**
     * Each insurance call posts INSURANCE_BILL_BOARD_NOT_AVAILABLE as a side effect, as
     * getInsuranceErrorModel does with its own event. Other types get a model with a -1 image and
     * empty texts.
     */
    fun getInsuranceUnavailableModel(): BillboardNotAvailableModel {
        return if (productType == BILL_PAY_INSURANCE) {
            eventLiveData.postValue(InsuranceEvent.INSURANCE_BILL_BOARD_NOT_AVAILABLE)
            BillboardNotAvailableModel(
                R.drawable.ic_insurance_unavailable,
                getStringValue(R.string.insurance_na),
                getStringValue(R.string.insurance_na_disclaimer),
                getStringValue(R.string.return_to_dashboard),
                false
            )
        } else {
            BillboardNotAvailableModel(
                -1,
                "",
                "",
                "",
                false
            )
        }
    }

    fun getInsuranceErrorModel(): BillboardNotAvailableModel {
        return if (productType == BILL_PAY_INSURANCE) {
            eventLiveData.postValue(InsuranceEvent.INSURANCE_PRODUCT_ERROR)
            BillboardNotAvailableModel(
                R.drawable.account_verification_fail,
                getStringValue(R.string.problem_processing_failure),
                getStringValue(R.string.insurance_error_disclaimer),
                getStringValue(R.string.return_to_dashboard),
                false
            )
        } else {
            BillboardNotAvailableModel(
                -1,
                "",
                "",
                "",
                false
            )
        }
    }

    fun isInsuranceProduct(): Boolean {
        return productType == BILL_PAY_INSURANCE
    }

    /**
     * On the positive choice, posts the click event and then the stored URL. For other product
     * types nothing happens.
     */
    override fun onPositionReset(position: Int) {
        if (productType == BILL_PAY_INSURANCE) {
            eventLiveData.postValue(InsuranceEvent.INSURANCE_PRODUCT_POSITIVE_CLICK)
            emitUrl()
        }
    }

    /**
     * Posts nothing when billPayModel or its url is null, for example when initFromBundle got no
     * bundle.
     */
    private fun emitUrl() {
        billPayModel?.let {
            it.url?.let { url ->
                urlLiveData.postValue(url)
            }
        }
    }

    /**
     * Unlike onPositionReset, this posts the speed-bump flag for every product type; only the
     * event is limited to insurance.
     */
    override fun onPositionChanged(position: Int) {
        if (productType == BILL_PAY_INSURANCE) {
            eventLiveData.postValue(InsuranceEvent.INSURANCE_PRODUCT_NEGATIVE_CLICK)
        }
        speedBumpLiveData.postValue(true)
    }

    fun observeSpeedBump(): LiveData<Boolean> {
        return speedBumpLiveData
    }

    /**
     * A null or empty email returns before any intent is built. The address goes both into the
     * mailto data and into EXTRA_EMAIL, and the posted intent is a chooser titled from the
     * choose_an_email string.
     */
    fun sendEmail(email: String?) {
        if (TextUtils.isEmpty(email))
            return
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        emailIntent.data = Uri.parse("mailto:$email")
        val emailChooser = Intent.createChooser(
            emailIntent,
            getStringValue(R.string.choose_an_email)
        )
        intentLiveData.postValue(emailChooser)
    }

    private fun showDelayForLoadingState(arguments: Bundle?) {
        try {
            // Exceptions thrown inside the coroutine go to this handler, which discards them.
            val handler = CoroutineExceptionHandler { _, exception ->
            }
            // Launched on the main dispatcher in a new scope. After 2000 ms productType is checked
            // again, so a change made in the meantime suppresses the dialog.
            CoroutineScope(dispatcherProvider.main + handler).launch {
                delay(2000)
                if (productType == BILL_PAY_INSURANCE) {
                    dialogLiveData.postValue(buildSpeedBumpDialog())
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Built with setDialogCancelable(false). Button titles, colours and backgrounds come from
     * fixed resources, and all text comes from getStringValue.
     */
    private fun buildSpeedBumpDialog(): ConfirmationDialogModel {
        val builder = ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(getStringValue(R.string.speed_bump_papaya_title))
            .setDescription(getStringValue(R.string.speed_bump_insurance_desc))
            .setPositiveButtonTitle(getStringValue(R.string.continue_web))
            .setNegativeButtonTitle(
                getStringValue(
                    com.raldevan.mobile.R.string.cancel
                )
            )
            .setDescriptionTextColor(com.raldevan.mobile.R.color.black_42)
            .setPositiveButtonTextColor(com.raldevan.mobile.R.color.blue_0A)
            .setNegativeButtonTextColor(com.raldevan.mobile.R.color.blue_0A)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(com.raldevan.mobile.R.drawable.bg_papaya_positive_button)
            .setNegativeButtonBackground(com.raldevan.mobile.R.drawable.bg_papaya_negative_button)
        return builder.build()
    }

    companion object {
        /**
         * Matched against the product_type int read from the arguments, where -1 is the default
         * for a missing key.
         */
        private const val BILL_PAY_INSURANCE = 0
        private const val PRODUCT_TYPE_ARGS = "product_type"
    }
}
