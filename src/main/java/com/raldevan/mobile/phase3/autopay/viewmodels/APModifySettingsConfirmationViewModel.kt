/*
 * Drives a confirmation screen shown after an AutoPay cancel or settings change fails. A screen
 * type read from the arguments selects every title, description, page name and button action.
 * initialize must run first, because readScreenType sets the screenType that every when branch
 * reads. The retry path fetches AutoPay configurations on an IO thread, then on the main thread
 * caches them and flags the matching cached cards as enrolled. It then hands off to the
 * eligibility checker only while connectivityState holds true.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.PaymentService
import autopay.AutoPayCancelError
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.AutoPayConfigResponse
import com.raldevan.mobile.phase2.autoPayBill.utils.AutoPayEligibilityChecker
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.getEmptyString
import app.logging.UiText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class APModifySettingsConfirmationViewModel : ViewModelWithApiErrorHandler() {
    private val loadingState by lazy { MutableLiveData<Boolean>() }
    private val errorTitleState by lazy { MutableLiveData<Pair<UiText, UiText>>() }
    val connectivityState by lazy { MutableLiveData<Boolean>() }
    private val pageNameState by lazy { MutableLiveData<UiText>() }
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Starts as UNABLE_TO_CANCEL, but readScreenType replaces it with null when the arguments or
     * key are missing or hold another type; every when then takes its else branch, giving empty
     * texts and no action.
     */
    private var screenType: AutoPayCancelError? = AutoPayCancelError.UNABLE_TO_CANCEL

    val pageNameLiveData: LiveData<UiText> get() = pageNameState

    val loadingLiveData: LiveData<Boolean> get() = loadingState
    val errorTitleLiveData: LiveData<Pair<UiText, UiText>> get() = errorTitleState

    val errorTitleAndDescription: Pair<UiText, UiText>
        get() =
            when (screenType) {
                // CANCEL_AUTO_PAY is handled exactly like UNABLE_TO_CANCEL here and in every other
                // when in this class.
                AutoPayCancelError.UNABLE_TO_CANCEL,
                AutoPayCancelError.CANCEL_AUTO_PAY,
                ->
                    Pair(
                        UiText.ResourceText(R.string.sub_category_unable_to_cancel_auto_pay),
                        UiText.ResourceText(R.string.sub_sub_category_clicked_try_again),
                    )

                AutoPayCancelError.UNABLE_TO_APPLY_NEW_CHANGES ->
                    Pair(
                        UiText.ResourceText(R.string.sub_category_unable_to_apply_new_auto_pay),
                        UiText.ResourceText(R.string.sub_sub_category_clicked_try_again),
                    )

                else -> Pair(UiText.EmptyText, UiText.EmptyText)
            }

    /**
     * Uses the same titles as errorTitleAndDescription; only the second text differs, using the
     * back-to-pay-bill string instead of the try-again one.
     */
    val backButtonErrorTitleAndDescription: Pair<UiText, UiText>
        get() =
            when (screenType) {
                AutoPayCancelError.UNABLE_TO_CANCEL,
                AutoPayCancelError.CANCEL_AUTO_PAY,
                ->
                    Pair(
                        UiText.ResourceText(R.string.sub_category_unable_to_cancel_auto_pay),
                        UiText.ResourceText(R.string.sub_subcategory_clicked_back_pay_bill_auto_pay),
                    )

                AutoPayCancelError.UNABLE_TO_APPLY_NEW_CHANGES ->
                    Pair(
                        UiText.ResourceText(R.string.sub_category_unable_to_apply_new_auto_pay),
                        UiText.ResourceText(R.string.sub_subcategory_clicked_back_pay_bill_auto_pay),
                    )

                else -> Pair(UiText.EmptyText, UiText.EmptyText)
            }

    /**
     * Unlike the other texts, these titles are fixed English strings rather than resource ids; a
     * null type gives an empty string.
     */
    val pageTitle: String
        get() =
            when (screenType) {
                AutoPayCancelError.UNABLE_TO_CANCEL, AutoPayCancelError.CANCEL_AUTO_PAY -> "Unable to Cancel AutoPay"
                AutoPayCancelError.UNABLE_TO_APPLY_NEW_CHANGES -> "Unable to Apply New Settings"
                else -> String.getEmptyString()
            }

    override fun onError(
        throwable: Throwable,
        statusCode: Int,
    ) {
    }

    fun checkConnectivityAndProceed(
        showNoInternetDialog: () -> Unit,
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker,
    ) {
        // Only an explicit true proceeds; a value that was never set (null) counts as offline.
        if (connectivityState.value == true) {
            cardEligibilityApiCallHelper.startChecks()
        } else {
            showNoInternetDialog.invoke()
        }
    }

    fun fetchAutoPayConfigurations(
        paymentApiHelper: PaymentService,
        showNoInternetDialog: () -> Unit,
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker,
        popToPayBillHomePageAndRefresh: () -> Unit,
    ) {
        if (connectivityState.value == true) {
            // Set on the main thread before subscribing and cleared in both the success and error
            // callbacks, so either outcome of the call hides the spinner.
            loadingState.value = true
            disposables.add(
                paymentApiHelper
                    .getAutoPayConfig2()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        loadingState.value = false
                        markCardsAutoPayEnrolled(it)
                        // Goes back through the connectivity check, so if the device went offline
                        // during the request the no-internet dialog shows instead of the
                        // eligibility checks.
                        checkEligibilityAndProceed(
                            showNoInternetDialog,
                            cardEligibilityApiCallHelper,
                        )
                    }, {
                        loadingState.value = false
                        // handleError comes from the base class; afterwards the user is sent back
                        // to the pay bill home page to refresh.
                        handleError(it)
                        popToPayBillHomePageAndRefresh.invoke()
                    }),
            )
        } else {
            showNoInternetDialog.invoke()
        }
    }

    // Caches the configurations and flags the single cached card each configuration pays to as enrolled.
    private fun markCardsAutoPayEnrolled(it: List<AutoPayConfigResponse>) {
        // apply makes the current card the receiver, so the bare cardId below is the current
        // card's id; inside filter, it is each cached card and shadows the configuration list.
        CardUtils.getCurrentCard().apply {
            // The same list is stored under two keys, so readers of either key see this response.
            ObjectCache.getInstance().put("get_autopay_configuration", it)
            ObjectCache.getInstance().put("auto_pay_configurations_list", it)
            // singleOrNull skips a configuration whose payToCardId matches zero or several cached
            // cards. Example: payToCardId A with exactly one cached card A, which is also the
            // current card, flags both the cached card and the current card object.
            it.forEach { autoPayConfig ->
                CardUtils.getAllCardsFromCache().filter { autoPayConfig.payToCardId == it.cardId }.singleOrNull()?.let { nonNullCard ->
                    if (cardId == nonNullCard.cardId) {
                        markCurrentCardAutoPayEnrolled()
                    }
                    nonNullCard.isAutoPayEnrolled = true
                }
            }
        }
    }

    fun checkEligibilityAndProceed(
        showNoInternetDialog: () -> Unit,
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker,
    ) {
        checkConnectivityAndProceed(showNoInternetDialog, cardEligibilityApiCallHelper)
    }

    private fun markCurrentCardAutoPayEnrolled() {
        CardUtils.getCurrentCard().isAutoPayEnrolled = true
    }

    override fun onCleared() {
        // Disposing cancels an in-flight config request, so its callbacks no longer touch LiveData
        // or invoke the navigation lambdas after the ViewModel is cleared.
        disposables.dispose()
        super.onCleared()
    }

    fun onActionClicked(
        navigateBackToPayBill: () -> Unit,
        callAutoPayConfigApi: () -> Unit,
    ) {
        // The cancel cases only navigate back; only UNABLE_TO_APPLY_NEW_CHANGES retries by calling
        // the config API, and a null screen type does nothing.
        when (screenType) {
            AutoPayCancelError.UNABLE_TO_CANCEL, AutoPayCancelError.CANCEL_AUTO_PAY -> navigateBackToPayBill.invoke()
            AutoPayCancelError.UNABLE_TO_APPLY_NEW_CHANGES -> callAutoPayConfigApi.invoke()
            else -> {}
        }
    }

    fun initialize(
        arguments: Bundle?,
        setErrorTitleAndDescription: (UiText, UiText) -> Unit,
    ) {
        // Must run first: both emit calls read screenType, and without it they would use the
        // UNABLE_TO_CANCEL default instead of the passed type.
        readScreenType(arguments)
        emitErrorTitleAndDescription(setErrorTitleAndDescription)
        emitPageName()
    }

    fun emitErrorTitleAndDescription(setErrorTitleAndDescription: (UiText, UiText) -> Unit) {
        val errorTitleAndDescription =
            when (screenType) {
                AutoPayCancelError.UNABLE_TO_CANCEL,
                AutoPayCancelError.CANCEL_AUTO_PAY,
                ->
                    Pair(
                        UiText.ResourceText(R.string.unable_to_cancel_error_title),
                        UiText.ResourceText(R.string.do_you_want_to_try_again),
                    )

                AutoPayCancelError.UNABLE_TO_APPLY_NEW_CHANGES ->
                    Pair(
                        UiText.ResourceText(R.string.unable_to_apply_changes_error_title),
                        UiText.ResourceText(R.string.do_you_want_to_try_again),
                    )

                else -> {
                    Pair(UiText.EmptyText, UiText.EmptyText)
                }
            }
        // The texts are delivered straight to the caller's callback, so the caller applies them at
        // once; a null type passes two empty texts.
        setErrorTitleAndDescription.invoke(
            errorTitleAndDescription.first,
            errorTitleAndDescription.second,
        )
    }

    fun readScreenType(arguments: Bundle?) {
        screenType =
            arguments?.run {
                // From API 33 the typed getSerializable overload is used, and older versions use
                // the deprecated untyped one. The as? cast turns a missing bundle, a missing key
                // or another type into null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getSerializable(
                        "BUNDLE_KEY_MODIFY_AUTO_PAY_CONFIRMATION_SCREEN_TYPE",
                        AutoPayCancelError::class.java,
                    )
                } else {
                    @Suppress("DEPRECATION")
                    getSerializable("BUNDLE_KEY_MODIFY_AUTO_PAY_CONFIRMATION_SCREEN_TYPE")
                }
            } as? AutoPayCancelError
    }

    fun emitPageName() {
        // For a null screen type no page name is emitted, so pageNameLiveData keeps its previous
        // value, which is none on a fresh ViewModel.
        when (screenType) {
            AutoPayCancelError.UNABLE_TO_CANCEL, AutoPayCancelError.CANCEL_AUTO_PAY -> {
                pageNameState.value = UiText.ResourceText(R.string.page_name_unable_to_cancel_auto_pay)
            }

            AutoPayCancelError.UNABLE_TO_APPLY_NEW_CHANGES -> {
                pageNameState.value = UiText.ResourceText(R.string.page_name_unable_to_apply_new_auto_pay)
            }

            else -> {
            }
        }
    }
}
