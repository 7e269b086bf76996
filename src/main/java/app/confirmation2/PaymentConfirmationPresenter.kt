/*
 * Runs the payment confirmation screen. It takes a ReceiptDetail from the saved bundle and fills
 * the view with a title, a message, detail rows, an optional pay-another-card hint and a recurring
 * code, then reports page views and taps to analytics. restoreState has to run first, because
 * every other path reads paymentConfirmationDetail and treats null as absent. The Done tap either
 * goes home or shows a RateDialog; either answer records a timestamp and then goes home or
 * finishes the screen. A receipt bitmap handed in through verifyImage is saved to a file and
 * offered through a share intent.
 */
package app.confirmation2

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppStateFlags
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.getAppLabel
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.saveScreenshot as saveBitmapImage
import common.result.ListItem
import app.item.PayAnotherAccountItemModel
import app.item.TitledItem
import app.listitem.ReceiptDetail
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.logging.EventBus
import app.dialog2.RateDialog
import analytics.MedalliaManager
import deeplink.DeepLinkNavigationHelper
import view.BitmapView
import view.PhaseTwoView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The presenter is also the BitmapView, so the view hands it the rendered receipt bitmap through
 * verifyImage.
 */
class PaymentConfirmationPresenter(
    application: Application,
    private val view: PhaseTwoView
) : ParentPresenter(application), BitmapView {
    /**
     * Only restoreState fills this, from the BUNDLE_PAYMENT_CONFIRMATION parcel. Its status field
     * is used as a card id, and transactionId is read as epoch millis.
     */
    private var paymentConfirmationDetail: ReceiptDetail? = null
    /**
     * loadAlternateCard sets this to the first other card that can take a payment, or to null.
     * onBackClick reads it.
     */
    private var cardSuggestion: PayAnotherAccountItemModel? = null
    /**
     * Set when the user picks rate now. onStart reads it to send the user home when the screen
     * starts again.
     */
    private var rateAppShown = false
    /**
     * Restored from the bundle, with false as the default. When true, onDoneClick skips the rate
     * prompt.
     */
    private var bankVerificationStarted = false
    private val tag = "PaymentConfirmationPresenter"

    /**
     * The tap is always tracked, but the screen only moves on when a suggested card exists. That
     * card becomes the selected card before pay bill opens.
     */
    override fun onBackClick() {
        val subSubCategory = getString(R.string.sub_sub_category_clicked_schedule_other_payment)
        trackPaymentEvent(subSubCategory)
        cardSuggestion?.let {
            val card = CardUtils.getCardFromCardId(it.cardId)
            CardUtils.setSelectedCard(card)
            navigateToPayBill()
        }
    }

    /**
     * A null bundle leaves the screen empty and untracked. Otherwise the views are filled before
     * the page view is tracked, both from the same restored detail.
     */
    override fun restoreState(savedState: Bundle?) {
        savedState?.let {
            paymentConfirmationDetail =
                savedState.getParcelable("BUNDLE_PAYMENT_CONFIRMATION")
            bankVerificationStarted =
                savedState.getBoolean("bankVerificationStarted", false)
            populateView()
            trackScreen()
        }
    }

    /**
     * showAlternateCardIfNeeded also sets cardSuggestion, which onBackClick reads later.
     */
    private fun populateView() {
        showConfirmationLabel()
        showConfirmationMessage()
        showDetails()
        showAlternateCardIfNeeded()
        showGhostFee()
    }

    /**
     * The payment reference decides the standard or express step, page name and subcategory.
     * Anything PaymentUtils does not report as standard goes down the express branch.
     */
    private fun trackScreen() {
        if (PaymentUtils.isStandardPaymentType(paymentConfirmationDetail?.reference)) {
            view.showStep(R.string.ua_pay_bill_standard_payment_confirmation)
            val subCategory = getString(R.string.sub_subcategory_standard_payment_confirmation)
            val pageName = getString(R.string.page_name_standard_payment_confirmation)
            trackPageView(subCategory, pageName)
            // The screen view goes to MedalliaManager only outside quick view, and only when the
            // detail carries a card id in status.
            if (!AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
                paymentConfirmationDetail?.status?.let {
                    MedalliaManager.logScreenView(
                        "Standard Payment Confirmation",
                        CardUtils.getCardFromCardId(it)
                    )
                }
            }
        } else {
            view.showStep(R.string.us_pay_bill_express_payment_confirmation)
            val subCategory = getString(R.string.sub_subcategory_express_payment_confirmation)
            val pageName = getString(R.string.page_name_express_payment_confirmation)
            trackPageView(subCategory, pageName)
            if (!AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
                paymentConfirmationDetail?.status?.let {
                    MedalliaManager.logScreenView(
                        "Express Payment Confirmation",
                        CardUtils.getCardFromCardId(it)
                    )
                }
            }
        }
    }

    /**
     * Builds five label/value rows plus a final row of type 1 that carries the save-confirmation
     * title. A missing value leaves a null subtitle, and a missing transactionId is formatted as 0
     * millis rather than left blank.
     */
    private fun showDetails() {
        val details = arrayListOf<ListItem>(
            createDetailItem(
                "Pay To:",
                paymentConfirmationDetail?.category
            ),
            createDetailItem(
                "Pay From:",
                buildPayFromText()
            ),
            createDetailItem(
                "Payment Date:",
                DateUtil.formatDateSlashYearFromMillis(paymentConfirmationDetail?.transactionId ?: 0L)),
            createDetailItem(
                "Payment Amount:",
                formatAmount(paymentConfirmationDetail?.fee)),
            createDetailItem(
                "Reference Number:",
                paymentConfirmationDetail?.merchant
            ),
            TitledItem().apply {
                title = getString(R.string.save_payment_confirmation_title)
                setType(1)
            }
        )
        view.showOptions(details)
    }

    private fun createDetailItem(
        title: String,
        subtitle: String?
    ): TitledItem {
        return TitledItem().apply {
            this.title = title
            this.subtitle = subtitle
        }
    }

    /**
     * Both null and exactly 0.0 give an empty string, so a zero payment shows no amount. Any other
     * value goes through AppUtils.getFormattedAmount.
     */
    private fun formatAmount(amount: Double?): String {
        return if (amount == null) String.getEmptyString() else if (amount == 0.toDouble()) String.getEmptyString() else AppUtils.getFormattedAmount(
            amount
        )
    }

    /**
     * If the reference counts as a standard or bank account payment, the currency field goes
     * through AppUtils.getCardLast4. Otherwise it is shown whole. In both cases it follows note,
     * separated by a space.
     */
    private fun buildPayFromText(): String {
        return if (isNotEmptyString(paymentConfirmationDetail?.reference ?: "")) {
            String.format(
                "%s %s",
                paymentConfirmationDetail?.note,
                AppUtils.getCardLast4(application, paymentConfirmationDetail?.currency)
            )
        } else {
            String.format(
                "%s %s",
                paymentConfirmationDetail?.note,
                paymentConfirmationDetail?.currency
            )
        }
    }

    /**
     * Returns whether PaymentUtils classes the string as a standard or bank account payment. It
     * does no emptiness check.
     */
    private fun isNotEmptyString(string: String): Boolean {
        return PaymentUtils.isStandardOrBankAccountPayment(string)
    }

    /**
     * The read-URI grant lets the receiving app open the image saved by verifyImage. The image/png
     * type matches the .png file name used there.
     */
    private fun shareScreenshot(uri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/png"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.payment_confirmation_screenshot_subject))
        view.startActivityFromIntent(shareIntent)
    }

    /**
     * A null detail or an empty memo leaves the message unset.
     */
    private fun showConfirmationMessage() {
        paymentConfirmationDetail?.let {
            if (!CommonUtils.isStringEmpty(it.memo)) {
                view.showResult(0, it.memo)
            }
        }
    }

    /**
     * Compares the reference against the exact literal. Any other value, null included, gets the
     * express label.
     */
    private fun showConfirmationLabel() {
        if ("PAYMENT_TYPE_STANDARD_PAYMENT" == paymentConfirmationDetail?.reference) {
            view.showTitle(getString(R.string.standard_payment_confirmation_label))
        } else {
            view.showTitle(getString(R.string.express_payment_confirmation_label))
        }
    }

    /**
     * Only a recurring payment passes its accountNumber to showCode. Otherwise this step neither
     * shows nor hides anything.
     */
    private fun showGhostFee() {
        paymentConfirmationDetail?.let {
            if (it.isRecurring) {
                view.showCode(it.accountNumber)
            }
        }
    }

    /**
     * Drops the card whose id equals status, orders the rest with sortByDueDate and suggests the
     * first one that can take a payment. The count view is made visible with that suggestion's
     * title as the hint, or hidden when there is none.
     */
    private fun loadAlternateCard() {
        val cards = CardUtils.getAllCardsFromCache()
        val filteredList = ArrayList<Card>()
        for (card in cards) {
            if (card.cardId != paymentConfirmationDetail?.status) {
                filteredList.add(card)
            }
        }
        cardSuggestion = findAlternateCard(sortByDueDate(filteredList))
        if (cardSuggestion != null) {
            view.showCount(View.VISIBLE)
            view.showHint(cardSuggestion?.title ?: "")
        } else {
            view.showCount(View.GONE)
        }
    }

    /**
     * Sorts in place. compareByDescending puts later due dates first and null due dates last;
     * reverse then flips the whole list, so null dates come first, followed by the earliest date.
     * Example: due dates 5, null, 2 become 5, 2, null, and the result is null, 2, 5.
     */
    private fun sortByDueDate(list: ArrayList<Card>): ArrayList<Card> {
        list.sortWith(compareByDescending { it.payment?.dueDate })
        list.reverse()
        return list
    }

    /**
     * Alternatives are looked up only for a pending payment. A payment that is not pending, or a
     * missing detail, hides the count view.
     */
    private fun showAlternateCardIfNeeded() {
        paymentConfirmationDetail?.let {
            if (it.isPending) {
                loadAlternateCard()
            } else {
                view.showCount(View.GONE)
            }
        } ?: view.showCount(View.GONE)
    }

    /**
     * Returns at the first card that PaymentUtils.canMakePayment accepts, so list order decides
     * the pick. Returns null when the list is empty or no card qualifies.
     */
    private fun findAlternateCard(cardList: List<Card>): PayAnotherAccountItemModel? {
        for (card in cardList) {
            if (PaymentUtils.canMakePayment(card)) {
                return PayAnotherAccountItemModel(
                    buildAlternateCardLabel(card),
                    card.cardId
                )
            }
        }
        return null
    }

    /**
     * pay_another_account_txt is filled with the card type and last four digits. The first span,
     * text_size_fourteen_sp, covers as many characters as pay_another_account_label has;
     * text_size_twelve_sp covers the rest. The split only lines up when the formatted text starts
     * with that label, and setSpan throws if the label is longer than the text.
     */
    private fun buildAlternateCardLabel(card: Card): CharSequence {
        val accountText = getString(R.string.pay_another_account_txt)
        val cardInfo = String.format(
            accountText,
            card.cardType,
            AppUtils.getLastFourSafe(card.cardNumber)
        )
        val spannableLabel = SpannableString(cardInfo)

        spannableLabel.setSpan(
            AbsoluteSizeSpan(
                application.resources.getDimensionPixelSize(R.dimen.text_size_fourteen_sp)
            ),
            0,
            getString(R.string.pay_another_account_label).length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableLabel.setSpan(
            AbsoluteSizeSpan(
                application.resources.getDimensionPixelSize(R.dimen.text_size_twelve_sp)
            ),
            getString(R.string.pay_another_account_label).length,
            cardInfo.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableLabel
    }

    /**
     * The rate prompt is offered only when a detail exists, AppUtils.shouldShowRateUs accepts its
     * transactionId (0 if absent) and no bank verification was started. Every other case goes home
     * straight away.
     */
    override fun onDoneClick() {
        val subSubCategory = getString(R.string.sub_sub_category_clicked_done)
        trackPaymentEvent(subSubCategory)
        if (paymentConfirmationDetail != null) {
            if (AppUtils.shouldShowRateUs(paymentConfirmationDetail?.transactionId ?: 0)
                && bankVerificationStarted.not()
            ) {
                showRatingDialog()
            } else {
                navigateHome()
            }
        } else {
            navigateHome()
        }
    }

    /**
     * When the view is no longer alive, nothing happens, not even navigation. The timestamp is
     * saved as soon as the prompt is shown, and again on either answer.
     */
    private fun showRatingDialog() {
        if (isAlive(view)) {
            AppUtils.saveRateUsTimestamp()
            if (PaymentUtils.isStandardPaymentType(paymentConfirmationDetail?.reference)) {
                view.showStep(R.string.ua_pay_bill_standard_payment_confirmation_rate_app_2)
                val subCategory = getString(R.string.sub_sub_category_standard_payment_confirmation)
                val pageName = getString(R.string.pagename_rating_via_standard_payment_confirmation)
                trackRatingPageView(subCategory, pageName)
            } else {
                view.showStep(R.string.ua_pay_bill_express_payment_confirmation_rate_app_2)
                val subCategory = getString(R.string.sub_sub_category_express_payment_confirmation)
                val pageName = getString(R.string.page_name_rating_via_express_payment_confirmation)
                trackRatingPageView(subCategory, pageName)
            }
            view.showDialog(createRatingListener())
        }
    }

    /**
     * Rating page views use subcategory_pay_bill and the rate_app_3 level. trackPageView instead
     * uses sub_category_pay_bill with an empty level.
     */
    private fun trackRatingPageView(subCategory: String, pageName: String) {
        AnalyticsHelper.trackState(
            application,
            getString(R.string.subcategory_pay_bill),
            subCategory,
            getString(R.string.sub_sub_sub_category_rate_app_3),
            pageName
        )
    }

    private fun trackRatingEvent(category: String, subCategory: String) {
        AnalyticsHelper.trackAction(
            application,
            category,
            getString(R.string.sub_sub_category_rate_us_prompt),
            subCategory
        )
    }

    private fun trackPageView(
        subCategory: String,
        pageName: String
    ) {
        AnalyticsHelper.trackState(
            application,
            getString(R.string.sub_category_pay_bill),
            subCategory,
            getString(R.string.sub_sub_sub_category_empty),
            pageName
        )
    }

    /**
     * Both the Done and back taps are tagged under the pay bill confirmation category.
     */
    private fun trackPaymentEvent(subCategory: String) {
        AnalyticsHelper.trackAction(
            application,
            getString(R.string.sub_category_Pay_Bill_Confirmation),
            subCategory,
            getString(R.string.sub_sub_subcategory_empty)
        )
    }

    /**
     * Unlike rate now, dismissing leaves this screen by going home straight away.
     */
    private fun onRateDismissClicked() {
        if (PaymentUtils.isStandardPaymentType(paymentConfirmationDetail?.reference)) {
            trackRatingEvent(
                getString(R.string.subcategory_standard_payment),
                getString(R.string.sub_sub_sub_category_clicked_dismiss)
            )
        } else {
            trackRatingEvent(
                getString(R.string.subcategory_express_payment),
                getString(R.string.sub_sub_sub_category_clicked_dismiss)
            )
        }
        // Recording the answer restarts the wait before the prompt may show again.
        AppUtils.saveRateUsTimestamp()
        navigateHome()
    }

    /**
     * Finishes the screen without navigating. rateAppShown then makes onStart send the user home
     * if this presenter sees the screen start again.
     */
    private fun onRateYesClicked() {
        if (PaymentUtils.isStandardPaymentType(paymentConfirmationDetail?.reference)) {
            trackRatingEvent(
                getString(R.string.subcategory_standard_payment),
                getString(R.string.sub_sub_sub_category_clicked_yes_rate_it_now)
            )
        } else {
            trackRatingEvent(
                getString(R.string.subcategory_express_payment),
                getString(R.string.sub_sub_sub_category_clicked_yes_rate_it_now)
            )
        }
        // Recording the answer restarts the wait before the prompt may show again.
        AppUtils.saveRateUsTimestamp()
        view.finishScreen()
        rateAppShown = true
    }

    /**
     * In quick view the view is asked for icon 1 instead of a deep link. Otherwise the home deep
     * link opens with an empty bundle.
     */
    private fun navigateHome() {
        if (AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            view.showIcon(1)
        } else {
            DeepLinkNavigationHelper.startDeepLink(
                application,
                "home",
                Bundle()
            )
        }
    }

    /**
     * In quick view it posts 14 on the EventBus and asks the view for icon 0. Otherwise it opens
     * the home/paybill deep link.
     */
    private fun navigateToPayBill() {
        if (AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            EventBus.post(14)
            view.showIcon(0)
        } else {
            DeepLinkNavigationHelper.startDeepLink(
                application,
                "home/paybill",
                Bundle()
            )
        }
    }

    /**
     * Maps dialog result 1 to rate now and 2 to dismiss. Any other value is only logged, so the
     * screen stays where it is.
     */
    private fun createRatingListener(): RateDialog.Listener {
        val listener = RateDialog.Listener { i ->
            when (i) {
                1 -> onRateYesClicked()
                2 -> onRateDismissClicked()
                else -> DebugLogger.logDebug(tag, getString(R.string.invalid_view))
            }
        }
        return listener
    }

    /**
     * Navigates home when the screen starts again after the user chose to rate the app.
     */
    override fun onStart() {
        if (rateAppShown) {
            navigateHome()
        }
    }

    /**
     * The save tap is tracked before saving, whether or not saving succeeds. The file name is the
     * current local time in the yyyy.MM.dd at HH:mm:ss zone pattern plus .png, in a folder named
     * after the app label. permissionListener is passed through to the save, and sharing happens
     * only when the save returns a uri.
     */
    override fun verifyImage(
        paymentView: Bitmap,
        permissionListener: () -> Boolean
    ) {
        trackSaveClick()
        val dateFormat by lazy { SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss z", Locale.getDefault()) }
        val imageName = dateFormat.format(Date()) + ".png"
        val path = File.separator + application.getAppLabel()
        paymentView.saveBitmapImage(application,
            imageName, path, permissionListener)
            ?.let { shareScreenshot(it) }
    }

    /**
     * A null reference is passed as an empty string, so PaymentUtils alone decides between the
     * standard and express save events.
     */
    private fun trackSaveClick() {
        val subCategory = paymentConfirmationDetail?.reference
        if (PaymentUtils.isStandardPaymentType(subCategory ?: "")) {
            trackSaveEvent(getString(R.string.sub_subcategory_save_standard_payment_confirmation))
        } else {
            trackSaveEvent(getString(R.string.sub_subcategory_save_express_payment_confirmation))
        }
    }

    private fun trackSaveEvent(subCategory: String) {
        AnalyticsHelper.trackAction(
            application,
            getString(R.string.sub_category_pay_bill_save_payment),
            subCategory,
            getString(R.string.sub_sub_sub_category_clicked_save_payment)
        )
    }
}
