/*
 * Drives a pay-bill detail screen for the selected card. It shows the card title, balance,
 * due-date line, scheduled payments and payment instructions, and decides which of the standard
 * and express payment options the view enables. onInitialize renders the card and starts a
 * PaymentStatusPoller. When the poller completes, checkPaymentStatus either fetches the user
 * profile first or goes straight to reloading the card and rendering the payment options. Choosing
 * a payment type loads bank accounts or debit funds before asking the view to open the payment
 * confirmation, and cancelling a scheduled payment calls the cancel API, re-polls, removes the
 * payment locally and opens a confirmation screen. The fields card, cards and cardPromptShown,
 * plus a failure counter kept in AppPreferences, are shared across these flows.
 */
package com.raldevan.mobile.phase2.paybill.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.base.models.body.yodlee.PaymentType;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.Payment;
import com.raldevan.mobile.api.models.others.UserAccountResponse;
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel;
import com.raldevan.mobile.api.models.phase2.paybill.CancelPaymentDateRequest;
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel;
import com.raldevan.mobile.phase2.base.presenter.SSOAuthenticationPresenter;
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity;
import com.raldevan.mobile.phase2.paybill.activity.PayBillInformationActivity;
import com.raldevan.mobile.phase2.paybill.adapter.PaymentStatusPoller;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CalendarUtils;
import com.raldevan.mobile.utils.CardSelectionHelper;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.ErrorUtils;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.PaymentUtils;
import com.raldevan.mobile.utils.SupportUtils;

import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import account.AccountDetailView;
import account.AccountView;

import common.result.ListItem;

import app.payment.model.PaymentCancellation;

import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.logging.EventBus;
import app.logging.SchedulerTransformers;

import deeplink.DeepLinkNavigationHelper;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import app.listitem.SchedulePayHeader;
import app.listitem.SummaryItem;

/**
 * Presenter that implements the AccountView callbacks. Most network subscriptions are added to the
 * inherited disposables so detachView and onRefresh2 can cancel them, and most callbacks check
 * isAlive(view) or view.isViewAttached() before touching the screen.
 */
public class PayBillDetailPresenter extends SSOAuthenticationPresenter implements AccountView {

    private AccountDetailView view;
    private PaymentStatusPoller paymentAdapter;
    /**
     * Restored from saved state by restoreExpressFlag. renderPaymentOptions uses it at most once:
     * when express is shown it clears the flag and reselects express, so later renders do not
     * reselect it.
     */
    private boolean expressPaymentSelected = false;
    /**
     * Keyed by card id and seeded with false for every card known at construction.
     * showMessageOncePerCard acts only on an entry that exists and is false, so a card id missing
     * from this map is never tracked.
     */
    private final HashMap<String, Boolean> cardPromptShown;
    private Card card;
    /**
     * Filled from CardUtils.getAllCards() and reordered in place by moveSelectedCardToFront. It is
     * replaced wholesale on reloads and card events.
     */
    private List<Card> cards;
    /**
     * Passed to the EventBus subscription in showSetup so each integer event reaches onCardEvent.
     */
    private final Consumer<Integer> cardEvents = value -> onCardEvent(value);

    /**
     * The map must exist and cards must be loaded before initCardPromptFlags iterates them. The
     * card field stays null until onInitialize, so nothing here may dereference it.
     */
    public PayBillDetailPresenter(@NonNull Application application,
                                  @NonNull AccountDetailView view) {
        super(application);
        this.cardPromptShown = new HashMap<>();
        this.view = view;
        cards = CardUtils.getAllCards();
        initCardPromptFlags();
        initPaymentAdapter(application);
    }

    /**
     * Link span placed over the posting-timeframes text by showPaymentInstructions. A click
     * records an analytics action and opens PayBillInformationActivity. If the view is gone, the
     * draw state keeps the default ClickableSpan paint from super.
     */
    private ClickableSpan createPostingTimeframesSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (isAlive(view)) {
                    AnalyticsHelper.trackAction(
                            getApplication(),
                            getString(R.string.sub_category_pay_bill_1),
                            getString(R.string.sub_sub_category_clicked_posting_timeframes),
                            getString(R.string.empty)
                    );
                    openPostedTimeframes();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                if (!isAlive(view)) {
                    return;
                }
                ds.setColor(getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
                ds.setTypeface(
                        FontManager.getInstance().getCachedTypeface(
                                getApplication(),
                                "fonts/OpenSans-Semibold.ttf"
                        )
                );
            }
        };
    }

    /**
     * The order matters. card must be read first because every later step dereferences it. The
     * express flag must be restored before startPaymentLoad so renderPaymentOptions can see it.
     * The card list is reordered before rendering.
     */
    @Override
    public void onInitialize(Bundle savedInstanceState) {
        card = CardUtils.getSelectedCard();
        restoreExpressFlag(savedInstanceState);
        notifyQuickViewReturn();
        moveSelectedCardToFront();
        showCardInfo();
        showPendingPayments();
        startPaymentLoad();
        showPaymentInstructions();
    }

    /**
     * Reads the selected card from CardUtils rather than the card field. It is true only while
     * that card still has no payment status response and fewer than three failures are stored.
     */
    private boolean shouldRetryPaymentStatus() {
        return CardUtils.getSelectedCard().getPaymentStatusResponse() == null
                && AppPreferences.getPaymentStatusFailureCount() < 3;
    }

    /**
     * Cancels the poller's subscriptions and the presenter's disposables without restarting any
     * load.
     */
    @Override
    public void onRefresh2() {
        paymentAdapter.clearDisposables();
        dispose();
    }

    /**
     * The standard path loads bank accounts before opening the standard payment screen. The
     * express path only opens the details dialog for the selected card id.
     */
    @Override
    public void onPaymentOptionSelected(boolean standardPayment) {
        if (standardPayment) {
            trackAnalyticsEvent(getString(R.string.sub_sub_category_clicked_make_payment));
            fetchAccountsThenStart("PAYMENT_TYPE_STANDARD_PAYMENT");
        } else {
            trackAnalyticsEvent(getString(R.string.sub_sub_category_clicked_express_payment));
            openExpressPaymentForm();
        }
    }

    /**
     * Any type that PaymentUtils does not treat as standard gets the express title, so both
     * express variants share one title.
     */
    private String getPaymentTypeTitle(String paymentType) {
        return PaymentUtils.isStandardPaymentType(paymentType)
                ? getString(R.string.standard_payment_title)
                : getString(R.string.express_payment_title);
    }

    /**
     * The account list itself is unused; a successful load only signals that the payment screen
     * may open. The observer is registered for disposal before it is subscribed, so detaching
     * cancels the pending request.
     */
    private DisposableSingleObserver<List<Account>> createAccountObserver(
            final @PaymentType String paymentType
    ) {
        DisposableSingleObserver<List<Account>> observer =
                new DisposableSingleObserver<List<Account>>() {
            @Override
            public void onSuccess(List<Account> accounts) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    startPaymentWithType(paymentType);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }
        };
        addDisposable(observer);
        return observer;
    }

    /**
     * The fee text is formatted into the message. Analytics records it at most once per card, and
     * the view then shows it as the reason express is disabled.
     */
    private void showExpressPaymentDisabledMessage() {
        String disabledMessage = String.format(
                getString(R.string.express_payment_fully_disabled_message),
                PaymentUtils.getExpressDebitFeeText(CardUtils.getSelectedCard())
        );
        SpannableStringBuilder message = new SpannableStringBuilder(disabledMessage);
        showMessageOncePerCard(message.toString());
        view.disableExpressPayment(message);
    }

    /**
     * The subscription is added for disposal only if the view is alive when it is subscribed. On
     * success the express customer info is saved and the status is refreshed. An empty result
     * (onComplete) only hides the progress bar and does not refresh. Errors that are not forbidden
     * or unavailable still refresh the status.
     */
    private MaybeObserver<UserAccountResponse> createUserAccountObserver() {
        return new MaybeObserver<UserAccountResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (isAlive(view)) {
                    addDisposable(d);
                }
            }

            @Override
            public void onSuccess(UserAccountResponse response) {
                if (isAlive(view)) {
                    view.hideProgressBar();
                    CardSelectionHelper.saveExpressPaymentCustomerInfo(response);
                    refreshPaymentStatus();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isAlive(view)) {
                    view.hideProgressBar();
                    handlePaymentStatusError(e);
                }
            }

            @Override
            public void onComplete() {
                if (isAlive(view)) {
                    view.hideProgressBar();
                }
            }
        };
    }

    /**
     * After the cancel call completes, the cached status on the stored card is cleared and
     * submitCancellation re-polls. Because the status was cleared, the poll produces a fresh one
     * before the confirmation opens.
     */
    private DisposableCompletableObserver createCancelObserver(final int cancelPosition) {
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (view.isViewAttached()) {
                    stopProgressBar(view);
                    clearPaymentStatus();
                    submitCancellation(cancelPosition);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    stopProgressBar(view);
                    handleError(view, e);
                }
            }
        };
        addDisposable(observer);
        return observer;
    }

    /**
     * A non-cancelable confirm dialog. Only confirm opens a browser intent for the URL stored
     * under "WebsiteHomeUrl", and a built-in default is used when that preference is null.
     */
    private void showLeaveAppDialog() {
        ConfirmDialog.ConfirmDialogBuilder velleVelLinkDialogBuilder =
                new ConfirmDialog.ConfirmDialogBuilder();
        velleVelLinkDialogBuilder
                .setTitle(getString(R.string.credit_one))
                .setMessage(getString(R.string.you_will_be_leaving_app))
                .setPositiveText(getString(R.string.text_continue))
                .setCancelable(false)
                .setNegativeText(getString(R.string.cancel))
                .setListener(new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onCancel() {
                        // The confirmation has been cancelled
                    }

                    @Override
                    public void onConfirm() {
                        if (isAlive(view)) {
                            String homepageUrl = AppPreferences.getString("WebsiteHomeUrl");
                            if (homepageUrl == null) {
                                homepageUrl = "https://www.bank.example/home.aspx";
                            }
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(homepageUrl)
                            );
                            view.openIntent(intent);
                        }
                    }
                });
        view.showAlert(velleVelLinkDialogBuilder.build());
    }

    /**
     * Span placed over the link text inside an ACH warning by showAchWarning. A click shows the
     * leave-app dialog instead of navigating directly.
     */
    private ClickableSpan createVelleVelLinkSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (isAlive(view)) {
                    showLeaveAppDialog();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                if (!isAlive(view)) {
                    return;
                }
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(getApplication(), R.color.colorPrimary));
                ds.setTypeface(
                        FontManager.getInstance().getCachedTypeface(
                                getApplication(),
                                "fonts/OpenSans-Semibold.ttf"
                        )
                );
            }
        };
    }

    /**
     * Produces "<due label> <date>", or "<due label> <pending label>" when the value is zero or
     * negative. The value is passed to the formatter as given.
     */
    private CharSequence buildPaymentDueText(long dueDateEpoch) {
        return String.format(
                "%s %s",
                getString(R.string.paybill_payment_due),
                dueDateEpoch > 0
                        ? DateUtil.formatDateSlashYearFromMillis(dueDateEpoch) :
                        getString(R.string.pending)
        );
    }

    /**
     * A missing map entry yields null, which skips tracking, as does an entry already set to true.
     * The first call for a card with a false entry records the error and flips it to true.
     */
    private void showMessageOncePerCard(String message) {
        Boolean wasShown = cardPromptShown.get(card.getCardId());
        if (wasShown != null && !wasShown) {
            AnalyticsHelper.trackPaymentError(
                    getApplication(),
                    getString(R.string.pay_bill),
                    message
            );
            cardPromptShown.put(card.getCardId(), true);
        }
    }

    private void trackAnalyticsEvent(String subSubCategory) {
        AnalyticsHelper.trackAction(
                getApplication(),
                getString(R.string.sub_category_pay_bill_1),
                subSubCategory,
                getString(R.string.empty)
        );
    }

    /**
     * The due date is treated as seconds when building the Date used for the day difference, hence
     * the multiplication by 1000. A card counts as past due only with a positive minimum amount. A
     * balance above the limit (for example 1050 against 1000) also takes the past-due wording. Any
     * exception, such as a null field deep in the card, falls back to the plain due label so the
     * screen still renders.
     */
    private Spannable buildDueDateSpannable(Card card) {
        Spannable text;
        try {
            Payment payment = card.getPayment();
            if (payment != null) {
                long dueDate = payment.getDueDate();
                Date dueDateObj = new Date(dueDate * 1000L);
                long daysDiff = DateUtil.daysBetween(
                        Calendar.getInstance(Locale.getDefault()).getTime(),
                        dueDateObj,
                        TimeUnit.DAYS
                );
                boolean isPastDue = card.isPastDue()
                        && card.getPayment() != null
                        && card.getPayment().getMinimumAmount() > 0;
                boolean overLimit = card.getBalance() > card.getCreditLimit();
                // Cards that are neither past due nor over limit get the day-count wording. The
                // long difference is narrowed to int for it.
                text = (isPastDue || overLimit)
                        ? buildPastDueText(daysDiff, dueDate)
                        : buildDueInDaysText((int) daysDiff, dueDate, card);
            } else {
                text = new SpannableString(String.format(
                        "%s",
                        getString(R.string.paybill_payment_due)
                ));
            }
        } catch (Exception e) {
            DebugLogger.logInfo("PayBillDetailPresenter", e.getMessage());
            text = new SpannableString(getString(R.string.paybill_payment_due));
        }
        return text;

    }

    private void trackExpressPayPhoneClick() {
        AnalyticsHelper.trackAction(
                getApplication(),
                getString(R.string.sub_category_pay_bill_1),
                getString(R.string.sub_sub_category_clicked_express_pay_phone),
                getString(R.string.empty)
        );
    }

    /**
     * Used in the express contact message. Unlike createPhoneSpan, a click also records the
     * express-pay-phone analytics action before dialing.
     */
    private ClickableSpan createPhoneNumberSpan(final String s) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (isAlive(view)) {
                    trackExpressPayPhoneClick();
                    view.dialPhoneNumber(s);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                styleLink(ds);
            }
        };
    }

    /**
     * Relies on Card equality through indexOf. For example, [A, B, C] with B selected becomes [B,
     * A, C]. If the selected card is not found, the list is left unchanged.
     */
    private void moveSelectedCardToFront() {
        int selectedIndex = cards.indexOf(card);
        if (selectedIndex >= 0) {
            cards.remove(selectedIndex);
            cards.add(0, card);
        }
    }

    /**
     * A negative day difference gives the past-due message with the date. Zero or a positive
     * difference, which can happen for an over-limit card not yet due, falls back to the plain due
     * text.
     */
    private Spannable buildPastDueText(long daysDue, long dueDateEpoch) {
        return daysDue < 0
                ? new SpannableString(String.format(
                "%s %s",
                getString(R.string.paybill_payment_past_due_message),
                dueDateEpoch > 0 ? DateUtil.formatDateSlashYearFromMillis(dueDateEpoch)
                        : getString(R.string.pending)
        ))
                : new SpannableString(buildPaymentDueText(dueDateEpoch));
    }

    /**
     * The severity colour is derived from the day count. paymentDueInLength is the label length
     * plus one for the following space, so the styled range starts at the day text. A positive
     * count gives "due in N days" and zero gives "due today", but only when both the date and the
     * minimum amount are positive. All other cases give the plain due text.
     */
    private Spannable buildDueInDaysText(int daysDue, long dueDateEpoch, Card card) {
        int days = daysDue;
        int statusColor = getStatusColor(DateUtil.toDueSeverity(days));
        boolean hasValidDate = dueDateEpoch > 0;
        // The same offset is handed to buildDueTodaySpannable even though that text begins with a
        // different label.
        int paymentDueInLength = getString(R.string.paybill_payment_due_in).length() + 1;
        boolean hasBalance = card.getPayment().getMinimumAmount() > 0;
        if (hasValidDate && hasBalance) {
            if (days > 0) {
                return buildDaysUntilDueSpannable(
                        dueDateEpoch,
                        days,
                        statusColor,
                        paymentDueInLength
                );
            } else if (days == 0) {
                return buildDueTodaySpannable(
                        dueDateEpoch,
                        statusColor,
                        paymentDueInLength
                );
            }
        }
        return new SpannableString(buildPaymentDueText(dueDateEpoch));
    }

    /**
     * Returns an empty string when there are no pending payments or the index is not below the
     * list size. Otherwise it reads the payment's amount and last four account digits. It must run
     * before removePendingPayment, since it reads the pending list.
     */
    private String buildCancellationDescription(int cancelPosition) {
        String description = "";
        if (!CommonUtils.isListEmpty(card.getPendingPayments())
                && cancelPosition < card.getPendingPayments().size()) {
            Payment pendingPayment = card.getPendingPayments().get(cancelPosition);
            String last4 = AppUtils.getLastFourChars(pendingPayment.getBankAccountNumber());
            String bankAccountInfo = AppUtils.formatParenPair(
                    getString(R.string.checking_ending_in),
                    last4
            );
            description = String.format(
                    "%s %s %s %s %s.",
                    getString(R.string.your_scheduled_payment_in_amount),
                    AppUtils.formatCurrency(pendingPayment.getAmount().doubleValue()),
                    getString(R.string.from_your_bank_accounts),
                    bankAccountInfo,
                    getString(R.string.has_been_cancelled)
            );
        }
        return description;
    }

    /**
     * Falls back to a built-in phone number when SupportUtils has none. The number is located in
     * the formatted text with indexOf, and a dial span is set over exactly its characters. Shown
     * by showPaymentRetryDialog once the third failure is recorded.
     */
    private SpannableStringBuilder buildPaymentFailureSpannable() {
        String customerServicePhone = "800-555-0100";
        if (SupportUtils.getCustomerServicePhone() != null) {
            customerServicePhone = SupportUtils.getCustomerServicePhone();
        }
        SpannableStringBuilder message = new SpannableStringBuilder(String.format(
                getString(R.string.payment_status_failure_description),
                customerServicePhone, PaymentUtils.formatExpressDebitFee(CardUtils.getSelectedCard())
        ));
        int start = message.toString().indexOf(customerServicePhone);
        message.setSpan(
                createPhoneSpan(customerServicePhone),
                start,
                start + customerServicePhone.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return message;
    }

    /**
     * The description is built before the payment is removed. canMakePayment is evaluated after
     * the removal. The result returns through handleActivityResult with request code 1.
     */
    private void navigateToCancelConfirmation(int cancelPosition) {
        PaymentCancellation cancellation = new PaymentCancellation();
        cancellation.setDescription(buildCancellationDescription(cancelPosition));
        removePendingPayment(cancelPosition);
        cancellation.setScheduleNewPayment(PaymentUtils.canMakePayment(card));
        Intent intent = new Intent(getApplication(), ConfirmationScreenActivity.class);
        intent.putExtra("confirmation_navigation_to", 3);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAYMENT_CANCELLATION_MODEL", cancellation);
        intent.putExtras(bundle);
        view.openIntentForResult(intent, 1);
    }

    /**
     * A null type does nothing. Otherwise the type and card id are packed into the extras read by
     * the payment screen.
     */
    private void startPaymentWithType(@PaymentType String paymentType) {
        if (paymentType != null) {
            Bundle extras = new Bundle();
            extras.putString("PAY_BILL_PAYMENT_TYPE", paymentType);
            extras.putString("SELECTED_CARD_ID", card.getCardId());
            launchPaymentScreen(extras, paymentType);
        }
    }

    /**
     * Always uses the debit ATM express type. It is reached only after the card's debit cards are
     * known.
     */
    private void startDebitAtmPayment() {
        Bundle extras = new Bundle();
        extras.putString(
                "PAY_BILL_PAYMENT_TYPE",
                "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM"
        );
        extras.putString("SELECTED_CARD_ID", card.getCardId());
        launchPaymentScreen(extras, "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM");
    }

    /**
     * Forbidden or unavailable errors go to the shared error handler. Any other error still
     * reloads and renders the status, and may trigger the retry dialog.
     */
    private void handlePaymentStatusError(Throwable throwable) {
        if (ErrorUtils.isForbiddenOrUnavailable(throwable)) {
            handleError(view, throwable);
        } else {
            refreshPaymentStatus();
        }
    }

    /**
     * Caches the debit cards on the stored card so a later handleDebitAtmPayment can skip the
     * fetch.
     */
    private void onDebitFundsLoaded(List<CustomerPaymentModel.DebitFundModel> debitCards) {
        Card cardToUpdate = CardUtils.getCardById(card.getCardId());
        cardToUpdate.setDebitCards(debitCards);
        startDebitAtmPayment();
    }

    private void launchPaymentScreen(Bundle extras, String paymentType) {
        String title = getPaymentTypeTitle(paymentType);
        view.showPaymentConfirmation(extras, title);
    }

    private void openExpressPaymentForm() {
        Bundle extras = new Bundle();
        extras.putString("SELECTED_CARD_ID", card.getCardId());
        view.showPaymentDetailsDialog(extras);
    }

    /**
     * A non-null list, even an empty one, counts as already loaded. Only null triggers a network
     * fetch.
     */
    private void handleDebitAtmPayment() {
        Card selectedCard = CardUtils.getCardById(card.getCardId());
        if (selectedCard.getDebitCards() != null) {
            startDebitAtmPayment();
        } else {
            fetchDebitFunds();
        }
    }

    /**
     * When the screen was opened from quick view it simply closes. Otherwise it deep-links to
     * "home".
     */
    private void exitToHome() {
        if (AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            view.closeScreen();
        } else {
            DeepLinkNavigationHelper.INSTANCE.startDeepLink(
                    getApplication(),
                    "home",
                    new Bundle()
            );
        }
    }

    private void openPostedTimeframes() {
        Intent intent = new Intent(getApplication(), PayBillInformationActivity.class);
        intent.putExtra("NAVIGATION_TO", "POSTED_TIMEFRAMES_FRAGMENT");
        view.launchIntent(intent);
    }

    /**
     * Missing data, or data without the GO_BACK_HOME flag, refreshes the screen instead of leaving
     * it.
     */
    private void handleActivityBackResult(Intent data) {
        if (data != null && data.getBooleanExtra("GO_BACK_HOME", false)) {
            exitToHome();
        } else {
            refreshAfterPayment();
        }
    }

    /**
     * Only RESULT_OK is handled. Code 1 comes from the cancel confirmation and codes 3 and 4
     * refresh. Code 19 marks the cards refreshed, clears the payment status cache and leaves the
     * screen. Any other code is ignored.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                handleActivityBackResult(data);
            } else if (requestCode == 3 || requestCode == 4) {
                refreshAfterPayment();
            } else if (requestCode == 19) {
                AppPreferences.setCardRefreshed(true);
                PaymentUtils.clearPaymentStatusCache();
                exitToHome();
            }
        }
    }

    /**
     * The first flag comes from isAutoPayConfigMissing and controls the standard option. The
     * second controls express, and the card's cached status response supplies the wording.
     */
    private void showPaymentStatus() {
        renderPaymentOptions(
                PaymentUtils.isAutoPayConfigMissing(card),
                PaymentUtils.isExpressEligible(card),
                card.getPaymentStatusResponse()
        );
    }

    /**
     * A null response leaves the current description untouched. The response is assumed to carry
     * ACH eligibility. An empty warning shows the default text. A warning containing the link text
     * gets a clickable span over it; otherwise the warning is shown plain.
     */
    private void showAchWarning(PaymentStatusModel.PaymentStatusResponse paymentStatusResponse) {
        if (paymentStatusResponse == null) {
            return;
        }

        String achWarningMessage = paymentStatusResponse
                .getAchPaymentEligibility()
                .getWarningMessage();
        if (TextUtils.isEmpty(achWarningMessage)) {
            String standardPaymentDefaultErrorMessage = getString(
                    R.string.standard_payment_default_error_message
            );
            view.showStandardPaymentDescription(standardPaymentDefaultErrorMessage);
        } else {
            SpannableStringBuilder message = new SpannableStringBuilder(achWarningMessage);
            String link = getString(R.string.credit_one_bank_link);
            int start = message.toString().indexOf(link);
            if (start == -1) {
                view.showStandardPaymentDescription(achWarningMessage);
            } else {
                message.setSpan(
                        createVelleVelLinkSpan(),
                        start,
                        start + link.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                view.showStandardPaymentDescription(message);
            }
        }
    }

    /**
     * Precondition: paymentStatus must be non-null whenever showExpress is true, because its flags
     * are read directly. The availability row shows if either option is enabled, and the pay
     * button is always made visible here.
     */
    private void renderPaymentOptions(
            boolean showDebit,
            boolean showExpress,
            PaymentStatusModel.PaymentStatusResponse paymentStatus
    ) {
        view.setStandardPaymentEnabled(showDebit);
        if (showDebit) {
            view.resetStandardDescription();
        } else {
            showAchWarning(paymentStatus);
        }
        if (showExpress) {
            // Express is described as a fee-bearing option only when RTP is enabled and a fee
            // applies. Otherwise the waived-fee wording is used. The fee text fills the format
            // placeholder in either case.
            String description =
                    paymentStatus.getRtpEnabled() && paymentStatus.getPaymentFeeApplies()
                            ? getString(R.string.express_payment_description)
                            : getString(R.string.live_representative_assistance_and_fee_is_waived);
            view.enableExpressPayment(
                    String.format(
                            description,
                            PaymentUtils.getExpressDebitFeeText(CardUtils.getSelectedCard())
                    )
            );
        } else {
            showExpressContactMessage(paymentStatus);
        }
        view.setAvailabilityVisibility(showDebit || showExpress ? View.VISIBLE : View.GONE);
        view.setPayButtonVisibility(View.VISIBLE);
        if (showExpress && expressPaymentSelected) {
            expressPaymentSelected = false;
            view.selectExpressPayment();
        }
    }

    /**
     * Seeds a false entry per card id. Duplicate ids collapse into one entry.
     */
    private void initCardPromptFlags() {
        for (Card item : cards) {
            cardPromptShown.put(item.getCardId(), false);
        }
    }

    /**
     * Shared poller for the screen. When all payments complete, checkPaymentStatus continues the
     * flow. A connection error offers a retry that calls retryPaymentLoad. These callbacks use the
     * view without an alive check.
     */
    private void initPaymentAdapter(@NonNull Application application) {
        paymentAdapter = new PaymentStatusPoller(application) {
            @Override
            public void onAllPaymentsComplete() {
                view.hideProgressBar();
                checkPaymentStatus();
            }

            @Override
            public void onConnectionError() {
                view.hideProgressBar();
                view.showPaymentErrorDialog(PayBillDetailPresenter.this::retryPaymentLoad);
            }
        };
    }

    /**
     * When offline, no poll starts and the options are rendered at once from whatever status the
     * card already holds.
     */
    private void startPaymentLoad() {
        if (checkInternetAndStartProgress(view)) {
            paymentAdapter.start();
        } else {
            showPaymentStatus();
        }
    }

    /**
     * Unlike startPaymentLoad, an offline retry renders nothing.
     */
    private void retryPaymentLoad() {
        if (checkInternetAndStartProgress(view)) {
            paymentAdapter.start();
        }
    }

    /**
     * Event 12 switches to the newly selected card and re-renders everything. Event 5 refreshes
     * the list and re-reads the same card id without re-rendering. Other values, including 4
     * posted by this presenter, are ignored.
     */
    private void onCardEvent(Integer eventType) throws Exception {
        if (!isAlive(view)) {
            return;
        }
        if (eventType == 12) {
            card = CardUtils.getSelectedCard();
            cards = CardUtils.getAllCards();
            moveSelectedCardToFront();
            showPaymentDetails();
        } else if (eventType == 5) {
            cards = CardUtils.getAllCards();
            card = CardUtils.getCardById(card.getCardId());
        }
    }

    /**
     * The subscription is added to the disposables, so detachView ends it. Each call adds a
     * separate subscription.
     */
    @Override
    public void showSetup() {
        addDisposable(
                EventBus.INSTANCE.observe(Integer.class).subscribe(
                        cardEvents,
                        PayBillDetailPresenter::logError
                )
        );
    }

    private static void logError(Throwable throwable) throws Exception {
        DebugLogger.logDebug("PayBillDetailPresenter", throwable.getMessage());
    }

    /**
     * The bank-account variant must load accounts first. The debit ATM variant may need debit
     * funds. Any other value is ignored.
     */
    @Override
    public void onPaymentTypeSelected(@PaymentType String paymentType) {
        switch (paymentType) {
            case "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT":
                fetchAccountsThenStart(paymentType);
                break;
            case "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM":
                handleDebitAtmPayment();
                break;
            default:
        }
    }

    /**
     * Posts 4 so other listeners can refresh their card lists after a local removal.
     */
    private void notifyCardListUpdated() {
        EventBus.INSTANCE.post(4);
    }

    private void refreshAfterPayment() {
        reloadSelectedCard();
        showPaymentDetails();
    }

    /**
     * loadCard keeps the current card when the lookup returns an empty id.
     */
    private void reloadSelectedCard() {
        cards = CardUtils.getAllCards();
        loadCard(card.getCardId());
    }

    private void fetchAccountsThenStart(@PaymentType String paymentType) {
        if (checkInternetAndStartProgress(view)) {
            getProfileApiHelper()
                    .loadBankAccounts(createAccountObserver(paymentType));
        }
    }

    /**
     * The card is reloaded first so showPaymentStatus reads the latest status response. The retry
     * dialog logic runs last and depends on that same status.
     */
    private void refreshPaymentStatus() {
        reloadSelectedCard();
        showPaymentStatus();
        showPaymentRetryDialog();
    }

    /**
     * Cancels the presenter's outstanding requests; the view is going away.
     */
    @Override
    public void detachView() {
        if (paymentAdapter != null) {
            paymentAdapter.clearDisposables();
        }
        dispose();
    }

    /**
     * Only the confirm button starts the cancellation. It passes the raw list position, which
     * still counts the header row.
     */
    @Override
    public void onCancelPaymentClicked(int cancelPosition) {
        AnalyticsHelper.trackAction(
                getApplication(),
                getString(R.string.sub_category_pay_bill_1),
                getString(R.string.sub_sub_category_clicked_cancel_payment),
                getString(R.string.empty)
        );
        DialogUtil.OnDialogActionListener listener = new DialogUtil.OnDialogActionListener() {
            @Override
            public void onCancel() {
                // User cancelled the dialog
            }

            @Override
            public void onConfirm() {
                cancelScheduledPayment(cancelPosition);
            }
        };
        view.showCancelPaymentDialog(listener);
    }

    /**
     * The adjusted index is used both for the request and by the observer, so the later removal
     * and description target the same payment. For example, list position 2 maps to index 1, the
     * second pending payment.
     */
    private void cancelScheduledPayment(final int cancelPosition) {
        if (checkInternetAndStartProgress(view)) {
            // The list position includes the header row
            int paymentIndex = cancelPosition - 1;
            getPaymentApiHelper()
                    .cancelPaymentDueDate2(buildCancelRequest(paymentIndex),
                            createCancelObserver(paymentIndex));
        }
    }

    /**
     * The pay button is hidden while polling. renderPaymentOptions shows it again when the status
     * is rendered, either after the poll or immediately when offline.
     */
    private void showPaymentDetails() {
        view.resetPaymentSelection();
        showCardInfo();
        showPendingPayments();
        view.setPayButtonVisibility(View.GONE);
        startPaymentLoad();
        showPaymentInstructions();
    }

    /**
     * The request carries a new Card holding only the current card id. The local variable shadows
     * the field, hence this.card.
     */
    private void fetchUserAccount() {
        if (checkInternetAndStartProgress(view)) {
            Card card = new Card();
            card.setCardId(this.card.getCardId());
            getSettingsApiHelper()
                    .getUserProfile(card).compose(SchedulerTransformers.maybeSchedulers())
                    .subscribe(createUserAccountObserver());
        }
    }

    /**
     * Edits the pending list of the stored card, writes the whole card list back, then broadcasts
     * event 4.
     */
    private void removePendingPayment(int cancelPosition) {
        Card updatedCard = CardUtils.getCardById(card.getCardId());
        if (!CommonUtils.isListEmpty(updatedCard.getPendingPayments())
                && cancelPosition < updatedCard.getPendingPayments().size()) {
            updatedCard.getPendingPayments().remove(cancelPosition);
        }
        CardUtils.setAllCards(CardUtils.getAllCards());
        notifyCardListUpdated();
    }

    /**
     * Unlike the other observers, this one adds its subscription for disposal without checking the
     * view.
     */
    private void fetchDebitFunds() {
        if (checkInternetAndStartProgress(view)) {
            getPaymentApiHelper()
                    .getAccountDebitFunds2(
                            new CustomerPaymentModel.AccountDebitFundRequest(card.getCardId())
                    ).subscribe(new SingleObserver<List<CustomerPaymentModel.DebitFundModel>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onSuccess(@NonNull List<CustomerPaymentModel.DebitFundModel> debitCards) {
                            if (isAlive(view)) {
                                view.hideProgressBar();
                                onDebitFundsLoaded(debitCards);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            if (isAlive(view)) {
                                view.hideProgressBar();
                                handleError(view, e);
                            }
                        }
                    });
        }
    }

    /**
     * The card is replaced only when the lookup returns a non-empty id.
     */
    private void loadCard(String cardId) {
        Card selectedCard = CardUtils.getCardById(cardId);
        if (!TextUtils.isEmpty(selectedCard.getCardId())) {
            card = selectedCard;
        }
    }

    /**
     * Uses its own PaymentStatusPoller, not paymentAdapter. Only when every payment completes does
     * the confirmation open. A connection error offers a retry that restarts this same poller. Its
     * disposables are added after start so detaching cancels them.
     */
    private void submitCancellation(final int cancelPosition) {
        if (checkInternetAndStartProgress(view)) {
            final PaymentStatusPoller poller = new PaymentStatusPoller(getApplication()) {
                @Override
                public void onAllPaymentsComplete() {
                    if (isAlive(view)) {
                        view.hideProgressBar();
                        navigateToCancelConfirmation(cancelPosition);
                    }
                }

                @Override
                public void onConnectionError() {
                    if (isAlive(view)) {
                        view.hideProgressBar();
                        view.showPaymentErrorDialog(() -> {
                            if (checkInternetAndStartProgress(view)) {
                                start();
                            }
                        });
                    }
                }
            };
            poller.start();
            addDisposable(poller.getDisposables());
        }
    }

    /**
     * Modifies the stored copy looked up by id, so the next reload sees no status response.
     */
    private void clearPaymentStatus() {
        CardUtils.getCardById(card.getCardId()).setPaymentStatusResponse(null);
    }

    /**
     * The payment id is set only when pending payments exist. The index is the header-adjusted one
     * from cancelScheduledPayment.
     */
    private CancelPaymentDateRequest buildCancelRequest(int cancelPosition) {
        CancelPaymentDateRequest cancelPaymentDateRequest = new CancelPaymentDateRequest();
        cancelPaymentDateRequest.setCardId(card.getCardId());
        if (card.getPendingPayments() != null && !card.getPendingPayments().isEmpty()) {
            cancelPaymentDateRequest.setPaymentId(
                    card.getPendingPayments().get(cancelPosition).getPaymentId()
            );
        }
        return cancelPaymentDateRequest;
    }

    /**
     * With customer info already saved it renders straight away. Otherwise the user profile is
     * fetched first, and its observer continues with refreshPaymentStatus.
     */
    private void checkPaymentStatus() {
        if (CardSelectionHelper.getExpressPaymentCustomerInfo() != null) {
            refreshPaymentStatus();
        } else {
            fetchUserAccount();
        }
    }

    /**
     * Builds "<card type> (<bullets><last four>)". For example, a number ending 1234 gives "<type>
     * (<bullets>1234)".
     */
    private void showCardInfo() {
        String typePlus4 = String.format(
                "%s (%s%s)",
                card.getCardType(),
                getString(R.string.bullets_3),
                AppUtils.getLastFourSafe(card.getCardNumber())
        );
        view.setCardTitle(typePlus4);
        view.setCurrentBalance(AppUtils.formatCurrencyDouble(card.getBalance()));
        showDueDateSection();
    }

    /**
     * Without saved state the flag keeps its default of false.
     */
    private void restoreExpressFlag(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            expressPaymentSelected = savedInstanceState.getBoolean(
                    "PAY_BILL_EXPRESS_PAYMENT_SELECTED",
                    false
            );
        }
    }

    /**
     * The due-date line is hidden when there is no card or when scheduled payments exist. In the
     * latter case the scheduled list is shown instead.
     */
    private void showDueDateSection() {
        if (card == null || !CommonUtils.isListEmpty(card.getPendingPayments())) {
            view.setPastDueVisibility(View.GONE);
            return;
        }
        Spannable dueDateText = buildDueDateSpannable(card);
        view.setPastDueVisibility(View.VISIBLE);
        view.setPastDueText(dueDateText);
    }

    /**
     * The counter lives in AppPreferences, so it survives this presenter and is never reset here.
     * For example, a stored 0 becomes 1 and 1 becomes 2, each showing the retry dialog. 2 becomes
     * 3 and shows the failure message that exits home. At 3, shouldRetryPaymentStatus is false and
     * no dialog appears.
     */
    private void showPaymentRetryDialog() {
        if (shouldRetryPaymentStatus()) {
            AppPreferences.setPaymentStatusFailureCount(
                    AppPreferences.getPaymentStatusFailureCount() + 1
            );
            if (AppPreferences.getPaymentStatusFailureCount() < 3) {
                view.showPaymentErrorDialog(this::retryPaymentLoad);
            } else if (AppPreferences.getPaymentStatusFailureCount() == 3) {
                view.showMessageDialog(
                        buildPaymentFailureSpannable(),
                        this::exitToHome
                );
            }
        }
    }

    /**
     * A null status, or availability other than "Normal" or "ChatDown", disables express outright
     * with the fee message. For those two values the contact message is shown with a clickable
     * phone number. Either way express stays disabled.
     */
    private void showExpressContactMessage(PaymentStatusModel.PaymentStatusResponse paymentStatus) {
        if (paymentStatus == null || (!paymentStatus.getAvailability().equals("Normal")
                && !paymentStatus.getAvailability().equals("ChatDown"))) {
            showExpressPaymentDisabledMessage();
        } else {
            String customerServicePhone = "800-555-0100";
            if (SupportUtils.getCustomerServicePhone() != null) {
                customerServicePhone = SupportUtils.getCustomerServicePhone();
            }
            SpannableStringBuilder message = new SpannableStringBuilder(
                    String.format(
                            getString(R.string.express_payment_contact_message),
                            customerServicePhone,
                            PaymentUtils.getExpressDebitFeeText(CardUtils.getSelectedCard())
                    )
            );
            int start = message.toString().indexOf(customerServicePhone);
            message.setSpan(
                    createPhoneNumberSpan(customerServicePhone),
                    start,
                    start + customerServicePhone.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            showMessageOncePerCard(message.toString());
            view.disableExpressPayment(message);
        }
    }

    /**
     * Acts only when the screen was opened from quick view.
     */
    private void notifyQuickViewReturn() {
        if (AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            view.hideQuickViewBanner();
        }
    }

    /**
     * The span starts one character before the appended link text, so it also covers the last
     * character of the separator.
     */
    private void showPaymentInstructions() {
        SpannableStringBuilder instructions = new SpannableStringBuilder(
                getString(R.string.payment_instructions)
        );
        String postingTimeframes = getString(R.string.posting_timeframes);
        instructions
                .append(getString(R.string.empty_space))
                .append(postingTimeframes);
        instructions.setSpan(
                createPostingTimeframesSpan(),
                instructions.length() - postingTimeframes.length() - 1,
                instructions.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        view.setPaymentInstructions(instructions);
    }

    /**
     * Without pending payments, the scheduled section is hidden and the list is not updated.
     */
    private void showPendingPayments() {
        List<Payment> pendingPayments = card.getPendingPayments();
        if (!CommonUtils.isListEmpty(pendingPayments)) {
            view.setScheduledPaymentsVisibility(View.VISIBLE);
            view.updateItems(buildScheduledPaymentItems(pendingPayments));
        } else {
            view.setScheduledPaymentsVisibility(View.GONE);
        }
    }

    /**
     * Shared by both phone spans. If the view is gone, the default link paint from super stays.
     */
    private void styleLink(@NonNull TextPaint ds) {
        if (!isAlive(view)) {
            return;
        }
        ds.setUnderlineText(false);
        ds.setColor(ContextCompat.getColor(getApplication(), R.color.colorPrimary));
        ds.setTypeface(
                FontManager.getInstance().getCachedTypeface(
                        getApplication(),
                        "fonts/OpenSans-Semibold.ttf"
                )
        );
    }

    /**
     * The header row is always first, which is why cancelScheduledPayment subtracts one from the
     * list position. Its title is plural when there is more than one payment. Payment dates are
     * read as seconds. Cancellable payments get width 0 and height 8, and others get the reverse.
     */
    private List<ListItem> buildScheduledPaymentItems(List<Payment> payments) {
        List<ListItem> listItems = new ArrayList<>();
        listItems.add(new SchedulePayHeader(getString((payments.size() > 1)
                ? R.string.scheduled_payments : R.string.scheduled_payment)));
        for (Payment payment : payments) {
            SummaryItem paymentItem = new SummaryItem();
            String paymentDate = DateUtil.formatDateSlashYear(
                    CalendarUtils.getCalendarFromSeconds(payment.getPaymentDate()).getTime()
            );
            paymentItem.setHint(String.format("%s %s", getString(R.string.payment_scheduled_for), paymentDate));
            paymentItem.setCaption(paymentDate);
            paymentItem.setDetail(AppUtils.formatCurrency(payment.getAmount()));
            paymentItem.setWidth(payment.isCancellable() ? 0 : 8);
            paymentItem.setHeight(payment.isCancellable() ? 8 : 0);
            paymentItem.setElevation(8);
            paymentItem.setSpacing(R.drawable.ic_arrow_down);
            listItems.add(paymentItem);
        }
        return listItems;
    }

    /**
     * The first parameter receives the due-date value passed to the date formatter. A count above
     * 1 uses the plural word. The styled range starts right after the label and its space and
     * spans the day text. For example, with a label of length L and 5 days, it runs from L+1 to
     * L+1 plus the length of "5 <days word> ".
     */
    private Spannable buildDaysUntilDueSpannable(
            long daysUntilDue,
            int days,
            int statusColor,
            int paymentDueInLength
    ) {
        FontManager fontManager = FontManager.getInstance();
        String daysDue = days > 1 ? String.format(
                "%s %s ",
                days,
                getString(R.string.days_small)
        ) : String.format(
                "%s %s ",
                days,
                getString(R.string.day_small)
        );
        String due = String.format(
                "%s %s (%s)",
                getString(R.string.paybill_payment_due_in),
                daysDue,
                DateUtil.formatDateSlashYearFromMillis(daysUntilDue)
        );
        return AppUtils.createStyledText(
                due,
                statusColor,
                paymentDueInLength,
                paymentDueInLength + daysDue.length(),
                fontManager.getCachedTypeface(getApplication(), "fonts/OpenSans-Semibold.ttf")
        );
    }

    /**
     * Builds "<is-due label> <today> (<date>)". The styled range is the given offset plus the
     * length of the today word.
     */
    private Spannable buildDueTodaySpannable(
            long dueDateEpoch,
            int statusColor,
            int paymentDueInLength
    ) {
        String today = getString(R.string.today);
        String paymentIsDue = String.format(
                "%s %s (%s)",
                getString(R.string.paybill_payment_is_due_small),
                today,
                DateUtil.formatDateSlashYearFromMillis(dueDateEpoch)
        );
        return AppUtils.createStyledText(
                paymentIsDue,
                statusColor,
                paymentDueInLength,
                paymentDueInLength + today.length(),
                FontManager.getInstance().getCachedTypeface(
                        getApplication(),
                        "fonts/OpenSans-Semibold.ttf"
                )
        );
    }

    /**
     * Maps 0 to red, 1 to orange and 2 to green. Any other value is logged and yields colour 0.
     */
    private int getStatusColor(int status) {
        int color;
        switch (status) {
            case 0:
                color = getColor(R.color.red_indicator_color);
                break;
            case 1:
                color = getColor(R.color.orange_indicator_color);
                break;
            case 2:
                color = getColor(R.color.green_indiactor_color);
                break;
            default:
                DebugLogger.logError("PayBillDetailPresenter", "The status is not valid");
                color = 0;
        }
        return color;
    }

    /**
     * Used in the payment failure message. A click only dials, with no analytics.
     */
    private ClickableSpan createPhoneSpan(final String customerServicePhone) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (isAlive(view)) {
                    view.dialPhoneNumber(customerServicePhone);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                styleLink(ds);
            }
        };
    }
}
