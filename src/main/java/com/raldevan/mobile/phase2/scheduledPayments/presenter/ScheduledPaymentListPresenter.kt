/*
 * Presenter for one flow step that lists the selected card's pending payments as a scheduled group
 * followed by an automatic group, and drives cancelling one of them. showBack reads the card from
 * CardUtils, filters its pending payments and builds header and item rows into paymentItems.
 * showPaymentList then wraps those rows in a new ScheduledPaymentAdapter and hands it to the view.
 * A cancel goes through onCancelClicked (confirmation dialog),
 * CancelPaymentDialogListener.onPositionReset, cancelPayment (API call), then CancelPaymentTask
 * (status polling), and finally handleCancelSuccess or handleCancelFailure. selectedCard,
 * paymentItems and adapter are shared by both paths, and EventBus events subscribed at
 * construction reload the card.
 */
package com.raldevan.mobile.phase2.scheduledPayments.presenter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf

import app.payment.model.PaymentCancellation
import common.result.ListItem
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.logging.EventBus
import app.dialog3.ConfirmationDialogModel
import app.flow.FlowStepView
import app.flow.FlowView
import app.items.HeaderModel
import app.items.ScheduledPaymentItemModel
import app.ui.listener.ValueListener
import app.schedule.ScheduledPaymentAdapter

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Payment
import com.raldevan.mobile.api.models.phase2.paybill.CancelPaymentDateRequest
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.phase2.paybill.adapter.PaymentStatusPoller
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CalendarUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.isNotEmptyCollection

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableCompletableObserver

/**
 * Acts both as the presenter behind the FlowView and as a FlowStepView, so the flow calls
 * resetFlow, showBack, showNext and restoreArguments on it; it also passes itself to every
 * ScheduledPaymentAdapter it creates.
 */
class ScheduledPaymentListPresenter(
    application: Application,
    private val view: FlowView
) : ParentPresenter(application), FlowStepView {

    /**
     * Used as the log tag when the EventBus subscription reports an error.
     */
    private val tag = "ScheduledPaymentListPresenter"
    /**
     * Holds a HeaderModel followed by one ScheduledPaymentItemModel per payment, for each
     * non-empty group. showBack replaces this reference, while removePaymentItem changes the
     * current list in place.
     */
    private var paymentItems: MutableList<ListItem> = mutableListOf()
    /**
     * The adapter built here wraps the initial empty list; showPaymentList swaps in a new adapter
     * so the view sees the list showBack produced.
     */
    private var adapter: ScheduledPaymentAdapter = ScheduledPaymentAdapter(paymentItems, this)

    /**
     * Re-read by cardId from CardUtils in refreshSelectedCard and showBack, and replaced by the
     * globally selected card on event 14, so it follows the latest cached copy.
     */
    private var selectedCard: Card = CardUtils.getSelectedCard()

    private var formattedDate: String? = null

    /**
     * Set from the argument bundle and cleared by event 14. When true, an empty list disables Next
     * instead of showing the loader.
     */
    private var fromMoreOptions: Boolean = false

    /**
     * Declared before the init block, so it is already initialised when subscribeEvents passes it
     * to the bus.
     */
    private val eventSubject = Consumer<Any> { event -> handleEvent(event) }

    /**
     * The subscription starts at construction and is registered through addDisposable like the
     * presenter's other subscriptions.
     */
    init {
        subscribeEvents()
    }

    /**
     * Only the header and image are reloaded here; the rows are rebuilt by showBack.
     */
    override fun resetFlow() {
        refreshSelectedCard()
    }

    /**
     * Reloads the card header and rebuilds the payment rows from the cached card.
     */
    override fun onRefresh2() {
        refreshSelectedCard()
        showBack()
    }

    /**
     * A null bundle leaves fromMoreOptions unchanged, and a missing key reads as false.
     */
    override fun restoreArguments(args: Bundle?) {
        args?.let {
            fromMoreOptions = it.getBoolean("isFromMoreOptionsBottomSheet", false)
        }
    }

    /**
     * Acts only when at least one other card has pending payments; otherwise the call does
     * nothing.
     */
    override fun showNext() {
        if (getOtherCardsWithPendingPayments().size >= 1) {
            val flowArgs = Bundle().apply {
                putBoolean("listAllCards", false)
            }
            view.restoreState(flowArgs)
        }
    }

    /**
     * Rebuilds the rows from the freshly cached card. For example, pending [scheduled A, automatic
     * B, scheduled C] gives a plural scheduled header, A, C, then a singular automatic header and
     * B.
     */
    override fun showBack() {
        val updatedCard = CardUtils.getCardById(selectedCard.cardId)
        selectedCard = updatedCard

        // Null-safe payment list
        val pending: List<Payment>? = updatedCard.pendingPayments

        val scheduled = buildPaymentItems(filterScheduledPayments(pending), false)
        val automatic = buildPaymentItems(filterAutomaticPayments(pending), true)
        paymentItems = scheduled.toMutableList().apply { addAll(automatic) }

        // A non-empty list is shown on both paths; an empty one disables Next when opened from
        // more options and shows the loader otherwise.
        if (fromMoreOptions) {
            if (isNotEmptyCollection(pending)) {
                showPaymentList()
            } else {
                view.setNextEnabled(false)
            }
        } else if (isNotEmptyCollection(pending)) {
            showPaymentList()
        } else {
            view.showLoader()
        }
    }

    /**
     * Only request code 1, the one openCancelConfirmation launches with, combined with RESULT_OK
     * hides the loader; every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            view.hideLoader()
        }
    }

    // --- UI updates ---

    private fun refreshSelectedCard() {
        // The label is the card type and the result of getLastFourSafe, joined by a space.
        selectedCard = CardUtils.getCardById(selectedCard.cardId)
        val cardLabel = String.format("%s %s", selectedCard.cardType, AppUtils.getLastFourSafe(selectedCard.cardNumber))
        view.showMessage(cardLabel)
        updateCardImage()

        // The progress view is made visible only when some other card also has pending payments.
        val hasOtherCardsWithPayments = getOtherCardsWithPendingPayments().isNotEmpty()
        view.setProgressVisible(hasOtherCardsWithPayments)
    }

    /**
     * Uses the image URL when present. Otherwise it passes an empty URL with the card type, or
     * with an empty type when cardType is null too.
     */
    private fun updateCardImage() {
        val imageUrl = selectedCard.valdaDorResponse?.cardImageUrl
        if (imageUrl != null) {
            view.showChoice(imageUrl, selectedCard.cardType, selectedCard.isValdaDorApiRunning)
        } else {
            val cardType: String? = selectedCard.cardType
            if (cardType != null) {
                view.showChoice("", cardType, selectedCard.isValdaDorApiRunning)
            } else {
                view.showChoice("", "", selectedCard.isValdaDorApiRunning)
            }
        }
    }

    private fun getOtherCardsWithPendingPayments(): List<Card> {
        // A null selected id is replaced before the comparison, so the filter never compares
        // against null.
        val selectedId = selectedCard.cardId ?: ""
        return CardUtils.getAllCards().filter { card ->
            card.cardId != selectedId && isNotEmptyCollection(card.pendingPayments)
        }
    }

    /**
     * Both filters drop null entries and split on isAutomatic. A null input gives null, which
     * buildPaymentItems treats like an empty list.
     */
    private fun filterScheduledPayments(pendingPayments: List<Payment?>?): List<Payment>? =
        pendingPayments?.filter { it != null && !it.isAutomatic }?.filterNotNull()

    private fun filterAutomaticPayments(pendingPayments: List<Payment?>?): List<Payment>? =
        pendingPayments?.filter { it != null && it.isAutomatic }?.filterNotNull()

    /**
     * A null or empty group yields no rows, not even a header. Two automatic payments get
     * R.string.automatic_payments; a single one gets R.string.automatic_payment_title.
     */
    private fun buildPaymentItems(payments: List<Payment>?, isAutomatic: Boolean): List<ListItem> {
        val result = mutableListOf<ListItem>()
        if (payments.isNullOrEmpty()) return result

        val headerText = if (isAutomatic) {
            if (payments.size > 1) getString(R.string.automatic_payments) else getString(R.string.automatic_payment_title)
        } else {
            if (payments.size > 1) getString(R.string.scheduled_payments) else getString(R.string.scheduled_payment)
        }
        result.add(HeaderModel(headerText))

        payments.forEach { payment ->
            addPaymentItem(payment, isAutomatic, result)
        }
        return result
    }

    /**
     * isPaymentCancel copies the group flag, and later code checks it to choose auto-pay or
     * scheduled handling. Non-cancellable payments are marked in process.
     */
    private fun addPaymentItem(payment: Payment?, isAutomatic: Boolean, target: MutableList<ListItem>) {
        payment?.let {
            val item = ScheduledPaymentItemModel()
            // Overwritten for every item built, so after a rebuild it holds the date of the last
            // item added. buildCancelMessage reads the cancelled payment's own date instead.
            // paymentDate is in seconds.
            formattedDate = DateUtil.formatDateSlashYear(CalendarUtils.getCalendarFromSeconds(it.paymentDate).time) ?: ""

            item.apply {
                paymentID = it.paymentId
                // Each label is a localized prefix followed by the value, separated by a space;
                // the amount is formatted as currency.
                date = String.format("%s %s", getString(R.string.date_), formattedDate)
                amount = String.format("%s %s", getString(R.string.amount_), AppUtils.formatCurrency(it.amount.toDouble()))
                isPaymentCancel = isAutomatic
                isPaymentInProcess = !it.isCancellable
                this.isAutomatic = isAutomatic
                bankAccountNumber = it.bankAccountNumber
                paymentAmount = it.amount.toDouble()
                // installmentCount and position take the values 0 and 8 in opposite order,
                // depending on isCancellable.
                installmentCount = if (it.isCancellable) 0 else 8
                position = if (it.isCancellable) 8 else 0
            }
            target.add(item)
        }
    }

    /**
     * A fresh adapter is needed because showBack replaced paymentItems with a new list object.
     * Next is enabled whenever a list is shown.
     */
    private fun showPaymentList() {
        adapter = ScheduledPaymentAdapter(paymentItems, this)
        view.showDetails(adapter)
        view.setNextEnabled(true)
    }

    // --- User actions ---

    private fun onCancelClicked(item: ScheduledPaymentItemModel) {
        // Records an analytics action for the payment type; nothing is cancelled until the dialog
        // listener's onPositionReset runs.
        if (item.isPaymentCancel) {
            showInfoDialog(
                getString(R.string.sub_category_scheduled_payments),
                getString(R.string.sub_sub_category_clicked_cancel_automatic_payment)
            )
        } else {
            showInfoDialog(
                getString(R.string.sub_category_scheduled_payments),
                getString(R.string.sub_sub_category_clicked_cancel_scheduled_payment)
            )
        }

        // The dialog model and its listener are bound together, so the listener knows which item
        // the dialog is about.
        view.bindModels(buildCancelDialog(item), CancelPaymentDialogListener(item, this))
    }

    private fun cancelPayment(item: ScheduledPaymentItemModel) {
        // Stops here when checkInternetAndStartProgress returns false; otherwise progress stays
        // running until the observer stops it.
        if (checkInternetAndStartProgress(view)) {
            val request = buildCancelRequest(item)
            getPaymentApiHelper().cancelPaymentDueDate2(request, createCancelObserver(item))
        }
    }

    /**
     * The payment id is set only when it is non-null. It is converted through its text form, so
     * text that is not a number makes toLong throw NumberFormatException.
     */
    private fun buildCancelRequest(item: ScheduledPaymentItemModel): CancelPaymentDateRequest {
        val req = CancelPaymentDateRequest()
        req.setCardId(selectedCard.cardId)
        if (item.paymentID != null) {
            req.setPaymentId(item.paymentID.toString().toLong())
        }
        return req
    }

    private fun createCancelObserver(item: ScheduledPaymentItemModel): DisposableCompletableObserver {
        // Both callbacks do nothing when the view is detached. Success clears the card's cached
        // status and starts polling, while an error goes to failure handling.
        val observer = object : DisposableCompletableObserver() {
            override fun onComplete() {
                if (view.isViewAttached()) {
                    stopProgressBar(view)
                    clearPaymentStatus()
                    startCancelTask(item)
                }
            }

            override fun onError(e: Throwable) {
                if (view.isViewAttached()) {
                    stopProgressBar(view)
                    handleCancelFailure(item)
                }
            }
        }
        // Registered with the presenter's disposables, like the poller's own disposables in
        // startCancelTask.
        addDisposable(observer)
        return observer
    }

    private fun startCancelTask(item: ScheduledPaymentItemModel) {
        // Progress is started again here because the observer stopped it before polling begins.
        if (checkInternetAndStartProgress(view)) {
            val task = CancelPaymentTask(item, getApplication())
            task.start()
            addDisposable(task.disposables)
        }
    }

    // --- Payment status polling ---

    inner class CancelPaymentTask(
        private val paymentData: ScheduledPaymentItemModel,
        application: Application
    ) : PaymentStatusPoller(application) {

        /**
         * This is an inner class, so it uses the presenter's view. It removes the row from the
         * list before running success handling.
         */
        override fun onAllPaymentsComplete() {
            if (isAlive(view)) {
                view.hideProgressBar()
                removePaymentItem(paymentData)
                handleCancelSuccess(paymentData)
            }
        }

        /**
         * A connection error during polling ends the whole flow, not just this step.
         */
        override fun onConnectionError() {
            if (isAlive(view)) {
                view.hideProgressBar()
                view.finishFlow()
            }
        }
    }

    /**
     * Entry point for a row's cancel action; it goes straight to the confirmation dialog.
     */
    fun onPaymentCancelled(position: Int, paymentData: ScheduledPaymentItemModel) {
        onCancelClicked(paymentData)
    }

    // --- Cancel result handling ---

    private fun handleCancelSuccess(item: ScheduledPaymentItemModel) {
        if (item.isPaymentCancel) {
            // The payment is looked up on selectedCard before refreshPendingPayments removes it,
            // so the success text still has its amount and date.
            val payment = selectedCard.pendingPayments?.first { it.paymentId == item.paymentID }
            payment?.let {
                showCategoryDialog(
                    getString(R.string.sub_category_pending_autopay_cancelled),
                    getString(R.string.sub_category_pending_autopay_cancelled)
                )

                // The next due date is the card payment's due date moved one month ahead by
                // getNextMonthCalendar; it is empty when the card has no payment.
                val nextDueDateStr = selectedCard.payment?.let { cardPayment ->
                    DateUtil.formatDateSlashYear(CalendarUtils.getNextMonthCalendar(cardPayment.dueDate).time)
                } ?: ""

                val bundle = bundleOf(
                    "BUNDLE_KEY_AUTO_PAY_PAYMENT_CANCELLED" to true,
                    "BUNDLE_KEY_AUTO_PAY_CANCELLED_SUCCESSES_TEXT" to AppUtils.formatLocalized(
                        getString(R.string.cancel_auto_payment_sucessful_disc),
                        AppUtils.formatCurrency(it.amount.toDouble()),
                        DateUtil.formatDateSlashYear(CalendarUtils.getCalendarFromSeconds(it.paymentDate).time),
                        nextDueDateStr
                    )
                )
                view.saveTitled(bundle, getString(R.string.auto_pay_cancel_success_title_))
                refreshPendingPayments(item)
            }
        } else {
            // Scheduled payments skip the titled bundle and go to the confirmation screen instead.
            showCategoryDialog(
                getString(R.string.sub_category_pending_scheduled_cancelled),
                getString(R.string.sub_category_pending_scheduled_cancelled)
            )
            openCancelConfirmation(item)
        }
    }

    /**
     * Failure only reports a false flag under a key for each payment type, shown with a matching
     * failure title.
     */
    private fun handleCancelFailure(item: ScheduledPaymentItemModel) {
        if (item.isPaymentCancel) {
            val bundle = bundleOf("BUNDLE_KEY_AUTO_PAY_PAYMENT_CANCELLED" to false)
            view.saveTitled(bundle, getString(R.string.auto_pay_not_cancel_failed_title))
        } else {
            val bundle = bundleOf("BUNDLE_KEY_SCHEDULE_PAY_CANCELLED" to false)
            view.saveTitled(bundle, getString(R.string.schedule_pay_cancel_failed_title_))
        }
    }

    /**
     * The message uses the item's amount and date. Pending payments are refreshed before
     * navigating. From quick view the confirmation opens inside the flow; otherwise an activity is
     * launched with request code 1.
     */
    private fun openCancelConfirmation(item: ScheduledPaymentItemModel) {
        // The description is computed before refreshPendingPayments removes the payment from the
        // cached card.
        val cancellation = PaymentCancellation().apply {
            description = buildCancelMessage(item)
            // Whether the screen offers a new payment depends on PaymentUtils.canMakePayment for
            // the selected card.
            setScheduleNewPayment(PaymentUtils.canMakePayment(selectedCard))
        }
        refreshPendingPayments(item)

        if (AppPreferences.isFromQuickView()) {
            val extra = Bundle().apply { putParcelable("PAYMENT_CANCELLATION_MODEL", cancellation) }
            view.restoreTitled(extra, getString(R.string.empty))
        } else {
            val i = Intent(getApplication(), ConfirmationScreenActivity::class.java).apply {
                putExtra("confirmation_navigation_to", 13)
                val args = Bundle().apply { putParcelable("PAYMENT_CANCELLATION_MODEL", cancellation) }
                putExtras(args)
            }
            view.launchForResult(i, 1)
        }
    }

    /**
     * The amount comes from the row, and the date comes from the cached payment's paymentDate in
     * seconds. first throws NoSuchElementException when no pending payment has the row's id.
     */
    private fun buildCancelMessage(item: ScheduledPaymentItemModel): String {
        val payment = selectedCard.pendingPayments.first { it.paymentId == item.paymentID }
        val template = getString(R.string.scheduled_payment_canceled_desc)
        return String.format(
            template,
            AppUtils.formatCurrency(item.paymentAmount),
            DateUtil.formatDateSlashYear(CalendarUtils.getCalendarFromSeconds(payment.paymentDate).time)
        )
    }

    /**
     * Removes every entry with the row's id from the card returned by getCardById, or none if
     * there is no match. It then writes all cards back and posts event 4.
     */
    private fun refreshPendingPayments(item: ScheduledPaymentItemModel) {
        val list = CardUtils.getCardById(selectedCard.cardId).pendingPayments
        list.removeAll { it.paymentId == item.paymentID }
        CardUtils.setAllCards(CardUtils.getAllCards())
        postRefreshEvent()
    }

    /**
     * Removes the row by equality and redraws the whole list, not only the changed row.
     */
    private fun removePaymentItem(item: ListItem) {
        paymentItems.remove(item)
        adapter.notifyDataSetChanged()
    }

    private fun postRefreshEvent() {
        // handleEvent reacts only to 14 and 5, so this presenter ignores its own event.
        EventBus.post(4)
    }

    private fun clearPaymentStatus() {
        // Clears the status response on the cached card before the poller starts.
        val current = CardUtils.getCardById(selectedCard.cardId)
        current.paymentStatusResponse = null
    }

    // --- Dialogs & Analytics ---

    private fun buildCancelDialog(item: ScheduledPaymentItemModel): ConfirmationDialogModel {
        // Like buildCancelMessage, this throws when no pending payment matches the row's id. It
        // also records an analytics state for the payment type.
        val payment = selectedCard.pendingPayments.first { it.paymentId == item.paymentID }
        if (item.isPaymentCancel) {
            showCategoryDialog(
                getString(R.string.subcategory_cancel_auto_payment_confirmation),
                getString(R.string.subcategory_cancel_auto_payment_confirmation)
            )
        } else {
            showCategoryDialog(
                getString(R.string.subcategory_cancel_scheduled_payment_confirmation),
                getString(R.string.subcategory_cancel_scheduled_payment_confirmation)
            )
        }

        // Title and description depend on the payment type; the description fills in the payment's
        // amount and date.
        val title = getString(
            if (item.isPaymentCancel) R.string.cancel_auto_payment
            else R.string.cancel_scheduled_payment_new
        )
        val description = if (item.isPaymentCancel) {
            AppUtils.formatLocalized(
                getString(R.string.cancel_auto_payment_disc),
                AppUtils.formatCurrency(payment.amount.toDouble()),
                DateUtil.formatDateSlashYear(CalendarUtils.getCalendarFromSeconds(payment.paymentDate).time)
            )
        } else {
            AppUtils.formatLocalized(
                getString(R.string.cancel_scheduled_payment_disc),
                AppUtils.formatCurrency(payment.amount.toDouble()),
                DateUtil.formatDateSlashYear(CalendarUtils.getCalendarFromSeconds(payment.paymentDate).time)
            )
        }

        // The dialog cannot be dismissed by tapping outside it, so the user must choose one of its
        // two buttons.
        return ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(title)
            .setDescription(description)
            .setPositiveButtonTitle(getString(R.string.yes_cancel_payment))
            .setNegativeButtonTitle(getString(R.string.dont_cancel_payment))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_red_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIconVisibility(false)
            .build()
    }

    /**
     * Records an analytics action with R.string.empty as the last argument; it shows nothing on
     * screen.
     */
    private fun showInfoDialog(category: String, subCategory: String) {
        AnalyticsHelper.trackAction(getApplication(), category, subCategory, getString(R.string.empty))
    }

    /**
     * Records an analytics state under R.string.category, with the given category and subcategory.
     */
    private fun showCategoryDialog(category: String, subCategory: String) {
        AnalyticsHelper.trackStateWithSubCategories(
            getApplication(),
            getString(R.string.category),
            category,
            getString(R.string.empty),
            getString(R.string.empty),
            subCategory
        )
    }

    private fun subscribeEvents() {
        // Observes every object type posted on the bus; subscription errors are only logged.
        val subscription = EventBus
            .observe(Any::class.java)
            .subscribe(eventSubject) { t -> DebugLogger.logDebug(tag, t.message) }
        addDisposable(subscription)
    }

    private fun handleEvent(event: Any?) {
        // Events are ignored while the view is not alive.
        if (isAlive(view)) {
            when (event) {
                // Event 14 picks the globally selected card, clears fromMoreOptions and rebuilds
                // both the header and the list.
                14 -> {
                    selectedCard = CardUtils.getSelectedCard()
                    fromMoreOptions = false
                    refreshSelectedCard()
                    showBack()
                }
                // Event 5 redraws only the card image; any other event is ignored.
                5 -> updateCardImage()
            }
        }
    }

    /**
     * A nested class with no implicit outer instance, so it takes the presenter explicitly; as a
     * member of the presenter it can still call its private methods.
     */
    class CancelPaymentDialogListener(
        private val paymentData: ScheduledPaymentItemModel,
        private val presenter: ScheduledPaymentListPresenter
    ) : ValueListener {

        /**
         * The decline button only records the "don't cancel" analytics action for the payment
         * type.
         */
        override fun onPositionChanged(selection: Int) {
            if (paymentData.isPaymentCancel) {
                AnalyticsHelper.trackAction(
                    presenter.getApplication(),
                    presenter.getString(R.string.sub_category_cancel_auto_payment_confirmation),
                    presenter.getString(R.string.sub_category_clicked_dont_cancel_payment),
                    presenter.getString(R.string.empty)
                )
            } else {
                AnalyticsHelper.trackAction(
                    presenter.getApplication(),
                    presenter.getString(R.string.sub_category_cancel_scheduled_payment_confirmation),
                    presenter.getString(R.string.sub_category_clicked_dont_cancel_payment),
                    presenter.getString(R.string.empty)
                )
            }
        }

        /**
         * The confirm button records the click and then starts the cancel request.
         */
        override fun onPositionReset(selection: Int) {
            if (paymentData.isPaymentCancel) {
                presenter.showInfoDialog(
                    presenter.getString(R.string.sub_category_cancel_auto_payment_confirmation),
                    presenter.getString(R.string.sub_sub_category_clicked_cancel_payment)
                )
            } else {
                presenter.showInfoDialog(
                    presenter.getString(R.string.sub_category_cancel_scheduled_payment_confirmation),
                    presenter.getString(R.string.sub_sub_category_clicked_cancel_payment)
                )
            }
            presenter.cancelPayment(paymentData)
        }
    }
}
