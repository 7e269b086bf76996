package com.raldevan.mobile.phase3.paybill.viewmodel

import android.app.Application
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.models.responses.paybill.MaxPaymentDateResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.paybill.fragments.SelectPaymentDateFragment2
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CalendarUtils
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectPaymentDateViewModel(
    private val credOneRepository: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {
    private var hidePaymentDue = false
    private var payDueMessage = ""
    private var showPayDueMessage = false
    private var selectedPaymentDate: Calendar? = null

    // LiveData exposed to the UI
    private val submitEnabled: MutableLiveData<Boolean> = MutableLiveData()
    private val dueMessage: MutableLiveData<String> = MutableLiveData()
    private val textColor: MutableLiveData<Int> = MutableLiveData()
    private val warningDrawable: MutableLiveData<Pair<Drawable, Int>> = MutableLiveData()

    private val errorFlag: MutableLiveData<Boolean> = MutableLiveData()
    private val loadingFlag: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val submitFlag: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val dueDayText: MutableLiveData<String> = MutableLiveData()
    private val dueDayVisibility: MutableLiveData<Int> = MutableLiveData()
    private var minPaymentText: String? = null
    private var paymentDueDate: Calendar? = null
    private var maxPaymentDate: Calendar? = null
    private val resultIntent: MutableLiveData<Intent> = MutableLiveData()

    private val dateRange: MutableLiveData<Triple<Calendar?, Calendar?, String?>> =
        MutableLiveData()

    // Due date status values computed by getDueStatus
    private val dueTodayStatus = "DUE_TODAY"
    private val dueSoonStatus = "DUE_SOON"
    private val pastDueStatus = "PAST_DUE"

    private fun getDueStatus(calendar: Calendar): String {
        val today = Calendar.getInstance()

        return when {
            // Same day is checked first, so a due time later today counts as due today rather than
            // due soon.
            CalendarUtils.isSameDay(today, calendar) -> dueTodayStatus
            calendar.after(today) -> dueSoonStatus
            else -> pastDueStatus
        }
    }

    /* Returns minimum payment text */
    private fun formatMinimumPayment(amount: Double): String =
        if (amount == 0.0) {
            getStringById(R.string.std_payment_zero_dollars)
        } else {
            AppUtils.getFormattedAmount(amount)
        }

    private fun fetchMaxPaymentDate() {
        // 16 identifies the max payment date request in onError
        viewModelScope.launch(
            Dispatchers.IO +
                    apiExceptionHandler(16)
        ) {
            val shouldProceed = checkNetworkAndRun(
                showNoInternetDialog = { submitFlag.postValue(true) },
                onNetworkOperationStart = { loadingFlag.postValue(true) }
            )
            if (!shouldProceed) return@launch
            val maxPaymentDateResponse = credOneRepository.getMaxPaymentDate()
            // LiveData values must be set on the main thread, so results from the IO call are
            // applied here.
            withContext(Dispatchers.Main) {
                loadingFlag.value = false
                // The max date must be stored before it is published, because the result intent
                // reads the field.
                maxPaymentDate = CalendarUtils.getCalendarFromSeconds(maxPaymentDateResponse.maxpaymentDate)
                publishMaxPaymentDate()
                // Triple order is due date, max date, minimum payment text.
                dateRange.value = Triple(paymentDueDate, maxPaymentDate, minPaymentText)
                updateDueDisplay()
            }
        }
    }

    private fun publishMaxPaymentDate() {
        val intent = Intent()
        // Uses the same key that loadArguments reads, so a returned max date can be passed back in
        // and skips the request.
        intent.putExtra("MAX_PAYMENT_DATE", maxPaymentDate)
        resultIntent.value = intent
    }

    private fun setDueMessage(messagePrefix: String) {
        // payDueMessage keeps a copy for the result intent; dueMessage drives the screen.
        payDueMessage = String.format(
            "%s %s %s.", messagePrefix, getStringById(R.string.pacific_time),
            getStringById(R.string.to_avoid)
        )
        dueMessage.value = String.format(
            "%s %s %s.", messagePrefix, getStringById(R.string.pacific_time),
            getStringById(R.string.to_avoid)
        )
    }

    private fun buildDueMessage() {
        val status = paymentDueDate?.let { getDueStatus(it) }

        when (status) {
            dueSoonStatus -> setDueMessage(
                "${getStringById(R.string.your_minimum_payment)} $minPaymentText " +
                        "${getStringById(R.string.is_due_by)} ${CalendarUtils.formatMonthDay(paymentDueDate)} " +
                        getStringById(R.string.before_five_pm)
            )

            dueTodayStatus -> setDueMessage(
                "${getStringById(R.string.your_minimum_payment)} $minPaymentText " +
                        "${getStringById(R.string.is_due_today)} ${getStringById(R.string.before_five_pm)}"
            )

            else -> {
                payDueMessage = "${getStringById(R.string.your_minimum_payment)} $minPaymentText " +
                        getStringById(R.string.is_past_due)

                dueMessage.value = "${getStringById(R.string.your_minimum_payment)} " +
                        "$minPaymentText ${getStringById(R.string.is_past_due)}"
            }
        }
    }

    private fun updateDueDisplay() {
        paymentDueDate?.let {
            // Only the day of month is shown, for example a due date of March 15 gives "15".
            dueDayText.value = it.get(Calendar.DAY_OF_MONTH).toString()
        }

        // A zero minimum is detected by comparing formatted text, so minPaymentText must come from
        // formatMinimumPayment. Zero hides the due day and leaves the message unset.
        if (minPaymentText == getStringById(R.string.std_payment_zero_dollars)) {
            dueDayVisibility.value = View.GONE
        } else {
            dueDayVisibility.value = View.VISIBLE
            buildDueMessage()
        }
    }

    fun getDateRange(): LiveData<Triple<Calendar?, Calendar?, String?>> = dateRange

    fun resultIntent(): Intent {
        val intent = Intent(getApplication(), SelectPaymentDateFragment2::class.java)
        intent.putExtra("SCHEDULED_PAYMENT_DATE", selectedPaymentDate)
        intent.putExtra("HIDE_PAYMENT_DUE", hidePaymentDue)

        // The message is sent empty unless showPayDueMessage is set; the stored message is kept.
        // showPayDueMessage stays false until a date is selected with a non-zero minimum.
        intent.putExtra("PAY_DUE_MSG", if (showPayDueMessage) payDueMessage else "")
        return intent
    }

    fun getResultIntent(): LiveData<Intent> = resultIntent

    /**
     * The fallback limit is 29 days from now, for example the 1st of a 30-day month gives the
     * 30th.
     */
    private fun useDefaultMaxDate() {
        maxPaymentDate = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 29)
        }
        publishMaxPaymentDate()
        dateRange.value = Triple(paymentDueDate, maxPaymentDate, minPaymentText)
        updateDueDisplay()
    }

    /**
     * Auth failures surface as an error; any other failure falls back to a locally computed max
     * date so the picker still opens.
     */
    private fun handleMaxDateError(e: Throwable) {
        if (isAuthError(e)) errorFlag.value = true
        else useDefaultMaxDate()
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        loadingFlag.value = false
        // Only code 16, the max payment date request, has a recovery path; every other error just
        // stops the spinner.
        if (errorCode == 16) {
            handleMaxDateError(throwable)
        }
    }

    /**
     * Loads payment information passed from previous screen (Bundle arguments).
     *
     * Purpose:
     * - Extracts the minimum payment amount and payment due date from the arguments
     * - Formats the minimum payment string for display
     * - Converts the payment due date into a Calendar object
     * - Checks whether a maximum payment date was already provided
     *   - If yes → uses it directly
     *   - If no → fetches it from the API
     * - Determines the payment due status (due today, due soon, past due)
     * - Updates the UI accordingly:
     *   - Shows warning icon/background for past due payments
     *   - Emits the due message
     *   - Updates the due day and visibility of UI elements
     * - Notifies observers with the payment date range (due date, maximum date, minimum payment text)
     *
     * @param bundle The Bundle containing payment-related arguments provided by the previous screen.
     */
    fun loadArguments(bundle: Bundle?) {
        bundle?.let {
            // A missing amount is treated as 0.0, which shows the zero-dollar text.
            minPaymentText = formatMinimumPayment(
                if (it.containsKey("Minimum Payment Amount")) {
                    it.getDouble("Minimum Payment Amount")
                } else {
                    0.0
                }
            )
            // Without a due date nothing else is loaded and no date range is emitted.
            if (it.containsKey("Payment Due Date")) {
                paymentDueDate = CalendarUtils.getCalendarFromSeconds(
                    it.getLong("Payment Due Date")
                )
                // A max date passed in avoids the network request.
                if (it.getSerializable("MAX_PAYMENT_DATE") != null) {
                    maxPaymentDate = it.getSerializable("MAX_PAYMENT_DATE") as
                            Calendar?
                    dateRange.value = Triple(paymentDueDate, maxPaymentDate, minPaymentText)
                    updateDueDisplay()
                } else {
                    fetchMaxPaymentDate()
                }

                val status = paymentDueDate?.let { getDueStatus(it) }

                // Unlike selectPaymentDate, this warning is shown even when the minimum is zero.
                if (status == pastDueStatus) {
                    val bg = ContextCompat.getDrawable(
                        getApplication(),
                        R.drawable.rounded_rectangle_bank_verification_tile_new
                    )
                    // The pair is background drawable and icon resource id; nothing is emitted if
                    // the background fails to load.
                    if (bg != null) {
                        warningDrawable.value =
                            Pair(bg, R.drawable.ic_warning_red)
                    }
                }
            }
        }
    }

    fun getSubmitEnabled(): LiveData<Boolean> = submitEnabled

    // Getters for UI to observe/fetch
    fun observeLoadingFlag(): LiveData<Boolean> = loadingFlag

    fun observeSubmitFlag(): LiveData<Boolean> = submitFlag

    fun getDueMessage(): LiveData<String> = dueMessage

    fun getTextColor(): LiveData<Int> = textColor

    fun getDueDayText(): LiveData<String> = dueDayText

    fun getDueDayVisibility(): LiveData<Int> = dueDayVisibility

    fun getErrorFlag(): LiveData<Boolean> = errorFlag

    fun getWarningDrawable(): LiveData<Pair<Drawable, Int>> = warningDrawable

    /**
     * Handles the user's payment date selection.
     *
     * Purpose:
     * - Enables submitting the selection
     * - Stores the user's selected payment date and whether the payment due notice is hidden
     * - Unless the minimum payment is zero:
     *   - Decides whether the due message is passed on with the result
     *   - Changes text color depending on the selection
     *   - Updates the warning drawable based on the due status:
     *     - Past due → warning background and icon
     *     - Otherwise → info UI when showPayDue is true, warning UI when false
     *
     * @param showPayDue Inverse of the hide-payment-due flag passed on in the result intent.
     * @param selectedPaymentDate The date chosen by the user for the scheduled payment.
     */
    fun selectPaymentDate(showPayDue: Boolean, selectedPaymentDate: Calendar) {
        this.selectedPaymentDate = selectedPaymentDate
        hidePaymentDue = !showPayDue
        submitEnabled.value = true

        if (minPaymentText != getStringById(R.string.std_payment_zero_dollars)) {
            // The due message goes out with the result only when the notice is hidden, matching
            // hidePaymentDue.
            showPayDueMessage = !showPayDue
            textColor.value =
                getColorById(
                    if (showPayDue) R.color.black
                    else R.color.red_indicator_color
                )

            val status = paymentDueDate?.let { getDueStatus(it) }

            // Past due always shows the warning style, whatever showPayDue says.
            if (status == pastDueStatus) {
                val bg = ContextCompat
                    .getDrawable(
                        getApplication(),
                        R.drawable.rounded_rectangle_bank_verification_tile_new
                    )
                if (bg != null) {
                    warningDrawable.value =
                        Pair(bg, R.drawable.ic_warning_red)
                }
            } else {
                val bg = if (showPayDue) {
                    ContextCompat.getDrawable(
                        getApplication(),
                        R.drawable.bg_gray_e8_border_white_radius_4
                    )
                } else {
                    ContextCompat.getDrawable(
                        getApplication(),
                        R.drawable.rounded_rectangle_bank_verification_tile_new
                    )
                }
                if (bg != null) {
                    warningDrawable.value =
                        Pair(bg, if (showPayDue) {
                            R.drawable.ic_info_payment
                        } else {
                            R.drawable.ic_warning_red
                        })
                }
            }
        }
    }
}
