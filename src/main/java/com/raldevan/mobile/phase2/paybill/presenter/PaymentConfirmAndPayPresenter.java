/*
 * Builds and manages the first step of a card bill payment, in standard or express mode. It keeps
 * a flat list of ListItem rows for a PaymentConfirmView: a "Pay From:" header and source rows, an
 * optional payment date row, the amount options, and in express mode a fee row and a message. The
 * bankItems, cardItems and amountItems groups hold rows that are spliced into that list when a
 * group expands or collapses, and the row selected in each group feeds the submit button check and
 * the payment summary. paymentType is only set by onRestoreState, so that call has to come before
 * the list can be built. Clicks, activity results and the asynchronous debit fund request then
 * change the list in place and tell the view which positions changed. On submit, a ReceiptDetail
 * is filled from the current selections and passed to the preview screen.
 */
package com.raldevan.mobile.phase2.paybill.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel;
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.debitcard.activity.DebitCardActivity;
import com.raldevan.mobile.phase2.paybill.activity.PayBillInformationActivity;
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity;
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew;
import com.raldevan.mobile.utils.AccountRepository;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.ApptimizeFlags;
import com.raldevan.mobile.utils.CalendarUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.PaymentUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.SingleObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.bankverification.model.BAVStatusIntentModel;
import app.cache.ObjectCache;
import account.PaymentConfirmPresenter;
import account.PaymentConfirmView;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.dialog3.ConfirmationDialogModel;
import common.result.ListItem;
import app.bankaccount.BankAccountNavigatorImpl;
import app.listitem.AuthMessageModel;
import app.listitem.BankAccountModel;
import app.listitem.DebitCardModel;
import app.listitem.ExpandableItem;
import app.listitem.ExpressPaymentItemModel;
import app.listitem.FeeItem;
import app.listitem.LabelItem;
import app.listitem.NoteModel;
import app.listitem.QuantityItem;
import app.listitem.RateItem;
import app.listitem.ReceiptDetail;
import app.listitem.SubtitleItem;
import app.listitem.TitleItem;

/**
 * Presenter behind the payment screen; the view calls into it through the PaymentConfirmPresenter
 * callbacks and reads its rows through getItems.
 */
public class PaymentConfirmAndPayPresenter extends ParentPresenter implements PaymentConfirmPresenter {


    private final PaymentConfirmView view;
    /**
     * The list the view renders, by position. It is final and only changed in place, so the
     * reference the view got from getItems stays valid; a restart clears it instead of replacing
     * it.
     */
    private final List<ListItem> items;
    /**
     * Bank accounts from AccountRepository. Index i matches bankItems index i, and
     * getSelectedAccount and getAccountAt depend on that order.
     */
    private List<Account> accounts;
    /**
     * Cards eligible for the current mode, filled by loadCards. getSelectedCard maps cardItems
     * index i to cards index i.
     */
    private List<Card> cards;

    /**
     * Four amount rows from buildAmountOptions: three fixed amounts, then the "other amount" row
     * last. updateAmountOptions writes indexes 0 to 2, and hasEmptyOtherAmount reads the last
     * index.
     */
    private List<RateItem> amountItems;
    private List<SubtitleItem> cardItems;
    /**
     * The pay-from group: bank account rows, debit fund rows, or a single type 315 "add" row. A
     * row's index lines up with accounts or debitFunds, which is how the selected source is found.
     */
    private List<LabelItem> bankItems;
    /**
     * After resetState this is one list object that setDebitFunds and reloadDebitFunds refill in
     * place with clear and addAll, so it is never swapped for a caller's list.
     */
    private List<CustomerPaymentModel.DebitFundModel> debitFunds;

    /**
     * Mode key read from the restore bundle. The switch in showPaymentTypeDialog handles three
     * values, and the mode checks further down all depend on it.
     */
    private String paymentType;
    private String selectedCardId;
    /**
     * Null until the date screen returns a date. While it is null in standard mode the submit
     * button stays disabled, so setPaymentDateInSummary can read it.
     */
    private Calendar scheduledDate;
    /**
     * Upper date bound sent back by the date screen with result code 1; buildPaymentDateBundle
     * passes it to the next date selection.
     */
    private Calendar maxPaymentDate;

    /**
     * Only created in express mode by addExpressPaymentItems; updateExpressFee and onReset write
     * to it.
     */
    private ExpressPaymentItemModel expressFeeItem;
    /**
     * Summary handed to the preview. Its setters hold these fields: amount is the chosen amount,
     * balance is the express fee, fee is amount plus fee, status is the card id, category is card
     * type plus masked number, date is the source id, currency is the source account number, note
     * is the bank or fund subtype, and transactionId is the payment time in epoch seconds.
     */
    private ReceiptDetail paymentSummary;
    /**
     * True only while restartAfterVerification rebuilds the list. During that time
     * loadBankAccountItems preselects the first unverified account instead of the first account.
     */
    private boolean refreshing = false;

    /**
     * items is created once here. resetState then sets up the group lists and disables submit,
     * before any onRestoreState fills them.
     */
    public PaymentConfirmAndPayPresenter(Application application, PaymentConfirmView view) {
        super(application);
        this.view = view;
        this.items = new ArrayList<>();
        resetState();
    }

    /**
     * TitleItem setters hold the header flags: iconRes holds the expand visibility, colorRes holds
     * the right-link visibility, and subtitle holds the right-link text. updatePayFromHeader later
     * changes colorRes and subtitle on the same object.
     */
    private void addHeaderItem(String title, int expandVisibility, int rightTextVisibility, String rightText) {
        TitleItem titleItem = new TitleItem();
        titleItem.setTitle(title);
        titleItem.setIconRes(expandVisibility);
        titleItem.setColorRes(rightTextVisibility);
        titleItem.setSubtitle(rightText);
        items.add(titleItem);
    }

    /**
     * Only a status extra equal to 1 rebuilds the screen. A missing intent or any other value
     * leaves the list as it is.
     */
    private void handleBankVerificationResult(Intent data) {
        if (data != null && data.getIntExtra(
                "bank_account_verification_status_result", 0) == 1) {
            restartAfterVerification();
        }
    }

    /**
     * Called from rebuildItems with the "Pay From:" index. With no debit funds the right link is
     * hidden, because the "add" row takes its place; otherwise the add/edit card link is shown. A
     * missing header (-1) or a non-title row at that index leaves everything unchanged.
     */
    private void updatePayFromHeader(int titleIndex) {
        if (titleIndex == -1) return;

        if (!(items.get(titleIndex) instanceof TitleItem)) {
            return;
        }

        TitleItem title = (TitleItem) items.get(titleIndex);
        if (CommonUtils.isListEmpty(debitFunds)) {
            title.setColorRes(View.GONE);
            return;
        }

        title.setColorRes(View.VISIBLE);
        title.setSubtitle(getString(R.string.add_edit_card_label));
    }

    /**
     * Shows the verification view on a row only when the row is both selected and verified; every
     * other bank row gets GONE. This has to rerun after the selection or the verification data
     * changes.
     */
    private void updateBankAccountVisibility(List<LabelItem> accountItems) {
        for (int i = 0; i < accountItems.size(); i++) {
            if (!(accountItems.get(i) instanceof BankAccountModel)) continue;

            BankAccountModel account = (BankAccountModel) accountItems.get(i);

            if (account.isSelected() && account.isVerified()) {
                account.setVerificationViewVisibility(View.VISIBLE);
            } else {
                account.setVerificationViewVisibility(View.GONE);
            }
        }
    }

    /**
     * Inserts the rebuilt rows directly below the header. If the index is -1 or not a title row,
     * nothing is inserted and the rows are lost from the screen.
     */
    private void insertItemsAfter(List<ListItem> newItems, int titleIndex) {
        if (titleIndex == -1) return;

        if (items.get(titleIndex) instanceof TitleItem) {
            items.addAll(titleIndex + 1, newItems);
        }
    }

    /**
     * When checkInternetAndStartProgress returns false, no request is made. Otherwise the answer
     * goes to the observer from createDebitFundObserver, which hides the progress bar and then
     * loads or clears the rows.
     */
    private void fetchDebitFunds() {
        if (!checkInternetAndStartProgress(view)) return;

        CustomerPaymentModel.AccountDebitFundRequest request =
                new CustomerPaymentModel.AccountDebitFundRequest(selectedCardId);

        getPaymentApiHelper()
                .getAccountDebitFunds2(request)
                .subscribe(createDebitFundObserver());
    }

    /**
     * Debit cards cached on the Card object are used directly, without a network call. Only when
     * that cache is null is the list fetched. An empty cached list still counts as cached.
     */
    private void loadDebitCardsForSelectedCard() {
        Card selectedCard = CardUtils.getCardById(selectedCardId);

        if (selectedCard.getDebitCards() != null) {
            setDebitFunds(selectedCard.getDebitCards());
            rebuildItems();
            return;
        }

        fetchDebitFunds();
    }

    /**
     * Matches the row's code against the same label strings that buildAmountOptions used as
     * titles. The "other amount" row matches none of them, so no event is sent here; onItemClick
     * tracks it separately.
     */
    private void trackAmountOptionClick(RateItem item) {
        if (TextUtils.equals(item.getCode(), getApplication().getString(R.string.minimum_payment_label)))
            trackSubSubCategoryClick(getString(R.string.sub_sub_category_clicked_min_payment));
        else if (TextUtils.equals(item.getCode(), getApplication().getString(R.string.snap_last_statement_balance)))
            trackSubSubCategoryClick(getString(R.string.sub_sub_category_clicked_statement_balance));
        else if (TextUtils.equals(item.getCode(), getApplication().getString(R.string.current_balance_label)))
            trackSubSubCategoryClick(getString(R.string.sub_sub_category_clicked_current_balance));
    }

    /**
     * setAmount must come first, because the fee line reads getAmount back. For example, a 50.00
     * amount with an applicable express fee of 4.95 gives balance 4.95 and fee 54.95; in standard
     * mode the balance is 0.0 and the fee is 50.0.
     */
    private void refreshPaymentSummary() {
        paymentSummary.setAmount(getTotalAmount());

        if (isExpressPayment()) {
            paymentSummary.setBalance(
                    getExpressFee(getSelectedCard().getPaymentStatusResponse())
            );
        } else {
            paymentSummary.setBalance(0.0);
        }

        paymentSummary.setFee(
                paymentSummary.getAmount() + paymentSummary.getBalance()
        );
    }

    /**
     * Used when the debit fund request fails. An empty list makes rebuildItems show the single
     * "add card" row.
     */
    private void clearDebitCards() {
        setDebitFunds(new ArrayList<>());
        rebuildItems();
    }

    /**
     * Any one blocking condition disables submit, and only when none holds is the button enabled.
     * The unverified-account check only applies in bank account mode, and the missing-date check
     * only applies in standard mode.
     */
    private void changeSubmitButtonState() {
        if (allItemsUnselected() ||
                getCards().isEmpty() ||
                noAmountSelected() ||
                (hasEmptyOtherAmount()) ||
                isSelectedAccountUnverified() ||
                (isStandardPayment() && scheduledDate == null)) {
            view.disableSubmitButton();
        } else {
            view.enableContinueButton();
        }
    }

    /**
     * Stores the result on the selected Card so that picking this card again reuses it without a
     * new request. It then refills debitFunds and rebuilds the pay-from rows.
     */
    private void onDebitFundsLoaded(List<CustomerPaymentModel.DebitFundModel> debitFunds) {
        CardUtils.getCardById(selectedCardId)
                .setDebitCards(debitFunds);

        setDebitFunds(debitFunds);
        rebuildItems();
    }

    /**
     * Status text is only shown when the account's verification record belongs to the currently
     * selected card. For any other card the row's verification state is cleared.
     */
    private void applyVerifiedStatusToItem(Account account, Card card, BankAccountModel itemModel) {
        if (card.getCardId().equals(account.getVerificationStatus().getCardId())) {
            itemModel.setVerificationAvailable(true);
            itemModel.setVerificationTextVisibility(View.VISIBLE);
            itemModel.setVerificationWarningText(
                    buildVerificationStatusText(
                            account.getVerificationStatus().getStatus(), account));
        } else {
            resetItemStatus(itemModel);
        }
    }

    /**
     * The verify button is only shown when the verification record is for the selected card;
     * otherwise the row is reset.
     */
    private void applyUnverifiedStatusToItem(Account account, Card card, BankAccountModel itemModel) {
        if (card.getCardId().equals(account.getVerificationStatus().getCardId())) {
            itemModel.setVerificationAvailable(true);
            itemModel.setVerificationButtonVisibility(View.VISIBLE);
        } else {
            resetItemStatus(itemModel);
        }
    }

    /**
     * position is the list index of a type 305 row. Positions past the end are ignored. Rows that
     * are not flagged negative (every fixed amount row) scroll the list to its last row. The
     * express fee is then recomputed for the new amount.
     */
    private void handleOtherAmountClick(int position) {
        if (position > items.size() - 1) return;
        if (!((RateItem) items.get(position)).isNegative())
            scrollToLastItem();
        refreshExpressFee();
    }

    /**
     * True only when the last amount row is selected, has type 307, and its text equals one of
     * three placeholder resource strings. Submit is then blocked until a real amount is typed.
     */
    private boolean hasEmptyOtherAmount() {
        RateItem currentItem = amountItems.get(amountItems.size() - 1);
        return currentItem.isSelected() &&
                currentItem.getItemType() == 307 &&
                (currentItem.getAmount()
                        .equals(getString(R.string.empty))
                        || currentItem.getAmount().equals(getString(R.string.dollar_dot_sign))
                        || currentItem.getAmount().equals(getString(R.string.dollar_sign))
                );
    }

    /**
     * An empty string is stored as the zero-dollar resource string, so getTotalAmount never sees
     * an empty amount from this path.
     */
    private void setAmountAt(int position, String amount) {
        amountItems.get(position).setAmount(amount.equals("") ? getString(R.string.zero_dollar) : amount);
    }

    /**
     * The date is stored before setScheduledDate formats it and before the button check reads it;
     * the list then scrolls back to the amount area. An intent without the extra changes nothing.
     */
    private void onScheduledDateResult(Intent data) {
        if (data != null && data.getSerializableExtra("SCHEDULED_PAYMENT_DATE") != null) {
            scheduledDate = (Calendar) data.getSerializableExtra("SCHEDULED_PAYMENT_DATE");
            setScheduledDate();
            changeSubmitButtonState();
            moveToPaymentDateItem();
        }
    }

    /**
     * Runs after the rows are built. It asks the user to add a source when the mode's source list
     * is empty: bank accounts for the standard and bank express types, debit funds for the debit
     * express type. Any other type shows nothing.
     */
    private void showPaymentTypeDialog() {
        switch (paymentType) {
            case "PAYMENT_TYPE_STANDARD_PAYMENT":
            case "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT":
                if (CommonUtils.isListEmpty(getAccounts()))
                    view.showNoBankAccountDialog(buildAddBankAccountDialog());
                break;

            case "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM":
                if (CommonUtils.isListEmpty(getDebitFunds()))
                    view.showWarningDialog(buildAddDebitCardDialog());
                break;

            default:
                break;
        }
    }

    /**
     * Updates the first type 303 row and notifies only that position. On the QuantityItem,
     * quantity holds the check icon, sortOrder holds its visibility, and label holds the date as
     * text.
     */
    private void setScheduledDate() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType() != 303) continue;
            QuantityItem dateItem = ((QuantityItem) items.get(i));
            dateItem.setChecked(true);
            dateItem.setQuantity(R.drawable.ic_green_check);
            dateItem.setSortOrder(View.VISIBLE);
            dateItem.setLabel(DateUtil.formatDateSlashYear(scheduledDate.getTime()));
            view.onItemChanged(i);
            return;
        }
    }

    /**
     * Swaps the one collapsed row at clickedItemIndex for every row of its group, so a group of 3
     * at index 2 then fills indexes 2 to 4. The clicked row is itself in the group, so its arrow
     * is hidden first; only the group's first row then gets the up arrow and the expanded flag.
     */
    private void expandItemGroup(int clickedItemIndex) {
        ExpandableItem activeItem = ((ExpandableItem) items.get(clickedItemIndex));
        activeItem.setArrowVisibility(View.INVISIBLE);
        int itemType = activeItem.getItemType();
        items.remove(clickedItemIndex);
        switch (itemType) {
            case 301:
                items.addAll(clickedItemIndex, cardItems);
                break;
            case 305:
            case 307:
                items.addAll(clickedItemIndex, amountItems);
                break;
            case 312:
            case 314:
                items.addAll(clickedItemIndex, bankItems);
                break;
            default:
                FirebaseCrashlytics.getInstance().log("Invalid View Type in handleBasePaymentModelItemsAdd");
                break;
        }
        ExpandableItem expandedItem = (ExpandableItem) items.get(clickedItemIndex);
        expandedItem.setArrowVisibility(View.VISIBLE);
        expandedItem.setArrowIcon(R.drawable.ic_arrow_up);
        expandedItem.setExpanded(true);
    }

    /**
     * Toggles the pay-from group at position. Row counts sent to the view are group size minus
     * one, because one row stays in place; with 3 bank rows, expanding inserts 2 rows at position
     * + 1. Expanding also collapses an open 301 group. That removal count is taken from the list
     * size before and after, not from a group size.
     */
    @Override
    public void onItemSelected(int position) {
        if (((LabelItem) items.get(position)).isExpanded()) {
            collapseItemGroup(bankItems, position);
            view.onItemChanged(position);
            int remainingItems = bankItems.size() - 1;
            view.onItemsRemoved(position + 1, remainingItems);
        } else {
            expandItemGroup(position);
            view.onItemChanged(position);
            view.onItemsInserted(position + 1, bankItems.size() - 1);
            int listSizeBeforeCollapse = items.size();
            int cardGroupIndex = findItemIndexByType(301);
            collapseItemByPosition(cardGroupIndex);
            int listSizeAfterCollapse = items.size();
            if (cardGroupIndex != -1 && listSizeBeforeCollapse != listSizeAfterCollapse) {
                view.onItemChanged(cardGroupIndex);
                view.onItemsRemoved(cardGroupIndex + 1, listSizeBeforeCollapse - listSizeAfterCollapse);
            }
        }
    }

    /**
     * The same toggle for the cardItems group. Expanding it collapses the open pay-from group,
     * looked up by type 314 in bank account mode and 312 otherwise, and reports that change from
     * the size difference.
     */
    @Override
    public void onPageChanged(int position) {
        if (((SubtitleItem) items.get(position)).isExpanded()) {
            collapseItemGroup(cardItems, position);
            view.onItemChanged(position);
            int remainingItems = cardItems.size() - 1;
            view.onItemsRemoved(position + 1, remainingItems);
        } else {
            expandItemGroup(position);
            view.onItemChanged(position);
            view.onItemsInserted(position + 1, cardItems.size() - 1);
            int listSizeBeforeCollapse = items.size();
            int payFromItemIndex = findItemIndexByType(
                    isBankAccountPayment() ? 314 : 312
            );
            collapseItemByPosition(payFromItemIndex);
            int listSizeAfterCollapse = items.size();
            if (payFromItemIndex != -1 && listSizeBeforeCollapse != listSizeAfterCollapse) {
                view.onItemChanged(payFromItemIndex);
                view.onItemsRemoved(payFromItemIndex + 1, listSizeBeforeCollapse - listSizeAfterCollapse);
            }
        }
    }

    /**
     * Does nothing for -1, for rows that are not ExpandableItem, or for groups already collapsed.
     * Only 301 and the two pay-from types are handled; any other type is only logged.
     */
    private void collapseItemByPosition(int position) {
        if (position == -1) return;

        if (!(items.get(position) instanceof ExpandableItem)) {
            return;
        }
        ExpandableItem baseModel = (ExpandableItem) items.get(position);
        if (!baseModel.isExpanded()) {
            return;

        }
        int viewType = baseModel.getItemType();
        switch (viewType) {
            case 301: {
                collapseItemGroup(cardItems, position);
                break;
            }
            case 312:
            case 314: {
                collapseItemGroup(bankItems, position);
                break;
            }
            default: {
                DebugLogger.logDebug(
                        "PaymentConfirmAndPayPresenter",
                        "Invalid View Type in collapseBaseModelByPosition"
                );
            }
        }
    }

    /**
     * Expects the whole group to sit expanded starting at indexToCollapse. It removes exactly
     * group-size rows there and puts back one row: the selected one, or the first. For example,
     * with bank rows at 5 to 7 and the second selected, rows 5 to 7 are removed and bankItems
     * index 1 returns at 5 with a down arrow. The expanded flag is kept on the group's first row.
     */
    private void collapseItemGroup(List<? extends ExpandableItem> itemGroup, int indexToCollapse) {
        itemGroup.get(0).setExpanded(false);

        //Get the selected item, or the first one if none is selected
        int selectedIndex = 0;
        for (int i = 0; i < itemGroup.size(); i++) {
            if (itemGroup.get(i).isSelected()) {
                selectedIndex = i;
                break;
            }
        }

        //remove all child items from items
        for (int i = 0; i < itemGroup.size(); i++) {
            items.remove(indexToCollapse);
        }

        itemGroup.get(selectedIndex).setArrowVisibility(View.VISIBLE);
        itemGroup.get(selectedIndex).setArrowIcon(R.drawable.ic_arrow_down);

        // The first row's type decides which list supplies the row that goes back in.
        int itemType = itemGroup.get(0).getItemType();

        switch (itemType) {
            case 301:
                items.add(indexToCollapse, cardItems.get(selectedIndex));
                break;
            case 305:
                items.add(indexToCollapse, amountItems.get(selectedIndex));
                break;
            case 312:
            case 314:
                items.add(indexToCollapse, bankItems.get(selectedIndex));
                break;
            default:
                FirebaseCrashlytics.getInstance().log("Invalid View Type in handleBasePaymentModelCollapse");
        }
    }


    /**
     * Dispatches on the row type. Each branch changes the selection in its own group and does its
     * own follow-up work. The button check and a full data change notification run for every
     * in-range click, including types with no branch. A position past the end returns before any
     * of this.
     */
    @Override
    public void onItemClick(int position) {
        if (position >= items.size())
            return;
        if (items.get(position).getItemType() == 314) {
            selectItem(bankItems, position);
            updateBankAccountVisibility(bankItems);
            trackSubSubCategoryClick(
                    getString(R.string.sub_sub_category_clicked_selected_bank_account)
            );
        } else if (items.get(position).getItemType() == 301) {
            selectItem(cardItems, position);
            selectItem(cardItems, position);
            onCardSelected();
            trackSubSubCategoryClick(
                    getString(R.string.sub_sub_category_clicked_selected_card_to_pay)
            );
        } else if (items.get(position).getItemType() == 305) {
            selectItem(amountItems, position);
            handleOtherAmountClick(position);
            trackAmountOptionClick(((RateItem) items.get(position)));
        } else if (items.get(position).getItemType() == 312) {
            selectItem(bankItems, position);
            trackSubSubCategoryClick(
                    getString(R.string.sub_sub_category_clicked_selected_debit_card)
            );
        } else if (items.get(position).getItemType() == 307) {
            ((RateItem) items.get(position)).setEnabled(true);

            selectItem(amountItems, position);
            refreshExpressFee();
            trackSubSubCategoryClick(
                    getString(R.string.sub_sub_category_clicked_other_payment_amt)
            );
        }

        changeSubmitButtonState();
        view.onDataChanged();
    }


    /**
     * Clears every selected row in the group, then marks the clicked row. The clicked row is read
     * from items by list position, not from the group, so index must be a position in items.
     */
    private void selectItem(List<? extends ExpandableItem> itemGroup, int index) {
        ExpandableItem clickedItem = (ExpandableItem) items.get(index);
        for (int i = 0; i < itemGroup.size(); i++) {
            if (itemGroup.get(i).isSelected()) {
                itemGroup.get(i).setSelected(false);
                itemGroup.get(i).setSelectionIcon(R.drawable.custom_checkbox);
            }
        }
        clickedItem.setSelected(true);
        clickedItem.setSelectionIcon(R.drawable.ic_green_check);
    }

    /**
     * Both paths need a positive balance and amount. The express path also refuses an expired
     * debit card before the summary is built.
     */
    @Override
    public void onSubmitButtonClick() {
        if (isStandardPayment()) {
            submitStandardPayment();
        } else {
            submitExpressPayment();
        }
    }

    private void submitExpressPayment() {
        if (canSubmitAmount() && isCardValid()) {
            updateSummaryForCard();
            openPaymentConfirmation();
        }
    }

    private void submitStandardPayment() {
        if (canSubmitAmount()) {
            updateSummaryForCard();
            openPaymentConfirmation();
        }
    }

    /**
     * The card fields are set first. refreshPaymentSummary then reads the selected amount and the
     * fee, updateSelectedSource fills the source fields, and the date is set last. All of this
     * must happen before openPaymentConfirmation sends paymentSummary.
     */
    private void updateSummaryForCard() {
        Card card = getSelectedCard();
        paymentSummary.setStatus(card.getCardId());
        paymentSummary.setCategory(String.format("%s %s",
                card.getCardType(),
                AppUtils.getMaskedCardNumber(getApplication(), card.getCardNumber())));
        paymentSummary.setReference(paymentType);
        refreshPaymentSummary();
        updateSelectedSource();
        setPaymentDateInSummary();
    }

    /**
     * The selected bankItems index is looked up in accounts or debitFunds, depending on the mode.
     * With nothing selected, the getters return an empty Account or a DebitFundModel(null), and
     * their fields are copied as they are.
     */
    private void updateSelectedSource() {
        if (isBankAccountPayment()) {
            Account selectedAccount = getSelectedAccount();
            paymentSummary.setDate(selectedAccount.getBankAccountId());
            paymentSummary.setCurrency(selectedAccount.getAccountNumber());
            paymentSummary.setNote(selectedAccount.getBank());
        } else {
            CustomerPaymentModel.DebitFundModel debitFundModel = getSelectedDebitFund();
            paymentSummary.setDate(debitFundModel.getDebitFundId());
            paymentSummary.setCurrency(debitFundModel.getFundAccount());
            paymentSummary.setNote(debitFundModel.getFundSubType());
        }
    }

    /**
     * Stores epoch seconds. For example, 1700000000000 ms becomes 1700000000. Standard mode uses
     * the chosen date, which submit requires to be set; express mode uses the current time.
     */
    private void setPaymentDateInSummary() {
        if (isStandardPayment()) {
            paymentSummary.setTransactionId(scheduledDate.getTimeInMillis() / 1000L);
        } else {
            paymentSummary.setTransactionId(Calendar.getInstance(Locale.getDefault()).getTimeInMillis() / 1000L);
        }
    }


    /**
     * The fee is 0 unless both flags in isPaymentFeeApplicable are true. It then uses the ACH fee
     * in bank account mode and the debit fee otherwise.
     */
    private double getExpressFee(PaymentStatusModel.PaymentStatusResponse paymentStatusResponse) {
        double expressFee = 0;
        if (isPaymentFeeApplicable(paymentStatusResponse)) {
            expressFee = isBankAccountPayment() ?
                    paymentStatusResponse.getExpressACHPaymentFee() :
                    paymentStatusResponse.getExpressDebitPaymentFee();
        }
        return expressFee;
    }

    private boolean isPaymentFeeApplicable(PaymentStatusModel.PaymentStatusResponse paymentStatusResponse) {
        return paymentStatusResponse.getRtpEnabled() &&
                paymentStatusResponse.getPaymentFeeApplies();
    }


    /**
     * Nothing is built without a bundle carrying the payment type. The order matters: the type
     * decides card eligibility and the source kind, cards must be loaded before the card fallback,
     * and sources must be loaded before setupItems reads them for the headers.
     */
    @Override
    public void onRestoreState(Bundle bundle) {
        if (bundle == null || bundle.getString("PAY_BILL_PAYMENT_TYPE") == null)
            return;

        paymentType = bundle.getString("PAY_BILL_PAYMENT_TYPE");

        loadCards();
        restoreSelectedCard(bundle);

        loadPaymentSources();
        setupItems();
        showPaymentTypeDialog();
        changeSubmitButtonState();
    }

    /**
     * A card id saved in the bundle wins. Otherwise the first eligible card is used. With no
     * eligible card, selectedCardId keeps its previous value.
     */
    private void restoreSelectedCard(Bundle bundle) {
        if (bundle.getString("SELECTED_CARD_ID") != null)
            selectedCardId = bundle.getString("SELECTED_CARD_ID");
        else if (getCards().size() > 0)
            selectedCardId = getCards().get(0).getCardId();
    }

    /**
     * In debit mode without a cache, the list starts empty so setupItems can show the "add" row.
     * The fetch then finishes later through onDebitFundsLoaded, which rebuilds those rows.
     */
    private void loadPaymentSources() {
        if (isBankAccountPayment()) {
            accounts = AccountRepository.getBankAccounts();
        } else {
            Card selectedCard = CardUtils.getCardById(selectedCardId);

            if (selectedCard.getDebitCards() != null) {
                setDebitFunds(selectedCard.getDebitCards());
            } else {
                setDebitFunds(new ArrayList<>());
                fetchDebitFunds();
            }
        }
    }

    /**
     * Replaces cards with a new list holding only the cards eligible for the current mode, checked
     * against standard or express eligibility.
     */
    private void loadCards() {
        cards = new ArrayList<>();

        List<Card> allCards = CardUtils.getCards();

        for (Card card : allCards) {
            if ((isStandardPayment() && PaymentUtils.isStandardPaymentEligible(card)) ||
                    (isExpressPayment() && PaymentUtils.isExpressPaymentEligible(card))) {
                getCards().add(card);
            }
        }
    }

    /**
     * Sets the order of rows in items: the "Pay From:" header, source rows, the date header and
     * row (standard only), the amount header, the four amount rows, then the fee row and message
     * (express only). findPayFromIndex and moveToPaymentDateItem rely on this layout.
     */
    private void setupItems() {
        addPayFromHeader();
        addAccountSection();
        addPaymentDateHeader();
        addHeaderItem("Select Payment Amount:", View.VISIBLE, View.INVISIBLE, getString(R.string.empty));
        buildAmountOptions(getSelectedCard());
        addExpressPaymentItems();
    }

    /**
     * The fee fields are filled before the row is added. If the selected card has no payment
     * status response, updateExpressFee returns early and the row keeps its defaults.
     */
    private void addExpressPaymentItems() {
        if (isExpressPayment()) {
            expressFeeItem = new ExpressPaymentItemModel();
            updateExpressFee();
            items.add(expressFeeItem);
            addAssistMessage();
        }
    }

    private void addPaymentDateHeader() {
        if (isStandardPayment()) {
            addHeaderItem("Payment Date:", View.INVISIBLE, View.INVISIBLE, getString(R.string.empty));
            addPaymentDateItem(getSelectedCard());
        }
    }

    /**
     * The first option (minimum payment) starts selected with its arrow hidden. All four amount
     * rows are added to the list, so this group starts shown in full.
     */
    private void addAmountItems() {
        ExpandableItem activeItem = ((RateItem) amountItems.get(0));
        activeItem.setSelected(true);
        activeItem.setSelectionIcon(R.drawable.ic_green_check);
        activeItem.setArrowVisibility(View.INVISIBLE);
        items.addAll(amountItems);
    }

    /**
     * resetExpandableItem starts the row unselected. The negative flag is only set when the title
     * is the "other amount" label, which handleOtherAmountClick reads.
     */
    private void addAmountOption(String title, String amount) {
        RateItem amountItem = new RateItem();
        amountItem.setCode(title);
        amountItem.setAmount(amount.equals("") ? getString(R.string.zero_dollar) : amount);
        resetExpandableItem(amountItem);
        amountItem.setNegative(title.equals(getString(R.string.other_amount)));
        amountItems.add(amountItem);
    }

    /**
     * Uses a FeeItem and stores the card's minimum payment in rate when the card has payment data.
     * The amount starts as the passed string, with no zero-dollar substitution.
     */
    private void addOtherAmountOption(String title, String amount) {
        RateItem otherAmountItem = new FeeItem();
        otherAmountItem.setCode(title);
        otherAmountItem.setAmount(amount);
        resetExpandableItem(otherAmountItem);
        otherAmountItem.setNegative(title.equals(getString(R.string.other_amount)));
        if (getSelectedCard().getPayment() != null) {
            otherAmountItem.setRate(getSelectedCard().getPayment().getMinimumAmount());
        }
        amountItems.add(otherAmountItem);
    }

    /**
     * The row starts unchecked with an empty label until a date is chosen. The due-date text is
     * only set when the card has payment data.
     */
    private void addPaymentDateItem(Card card) {
        QuantityItem date = new QuantityItem();
        if (card.getPayment() != null) {
            Calendar dueDateCalendar = CalendarUtils.fromTimestamp(card.getPayment().getDueDate());
            String formattedDate = DateUtil.formatDateSlashYear(dueDateCalendar.getTime());
            date.setCode(String.format("%s %s", getString(R.string.payment_due_date_colon), formattedDate));
        }
        date.setChecked(false);
        date.setQuantity(R.drawable.custom_checkbox);
        date.setSortOrder(View.INVISIBLE);
        date.setLabel("");
        items.add(date);
    }

    /**
     * In bank account mode an empty account list gives the "add account" row; otherwise it gives
     * the account rows. In debit mode an empty fund list gives the "add card" row; otherwise it
     * gives the fund rows.
     */
    private void addAccountSection() {
        if (isBankAccountPayment()) {
            if (CommonUtils.isListEmpty(accounts)) {
                addPlusAccountItem();
            } else {
                loadBankAccountItems();
            }
        } else {
            if (CommonUtils.isListEmpty(debitFunds)) {
                addAddCardItem();
                items.addAll(bankItems);
            } else {
                appendCardItems();
            }
        }
    }

    /**
     * The anonymous subclass fixes the type at 315. onItemClick has no branch for that type, and
     * removeSummaryItems drops it on a rebuild.
     */
    private void addPlusAccountItem() {
        LabelItem addAccount = new LabelItem() {
            @Override
            public int getItemType() {
                return 315;
            }
        };
        addAccount.setLabel(getString(R.string.plus_add_bank_account));
        bankItems.add(addAccount);
        items.addAll(bankItems);
    }

    /**
     * Only fills bankItems; each caller adds bankItems to its own target list.
     */
    private void addAddCardItem() {
        LabelItem addCard = new LabelItem() {
            @Override
            public int getItemType() {
                return 315;
            }
        };
        addCard.setLabel(getString(R.string.add_debit_atm_card_label));
        bankItems.add(addCard);
    }

    /**
     * Every account becomes a row in bankItems, but only one row enters items, so the group starts
     * collapsed. That row is the first account, or during a verification refresh the first
     * unverified one.
     */
    private void loadBankAccountItems() {
        for (Account account : accounts) {
            bankItems.add(buildAccountItem(account));
        }

        if (CommonUtils.isListEmpty(bankItems)) {
            return;
        }
        LabelItem itemModel;
        if (refreshing)
            itemModel = findUnverifiedAccountItem();
        else
            itemModel = bankItems.get(0);

        markItemSelected(itemModel, bankItems.size());
        setItemVisibilityIfSelected(itemModel);
        items.add(itemModel);
    }

    /**
     * Returns the first BankAccountModel that is not verified, falling back to the first row when
     * all are verified. bankItems must not be empty.
     */
    private LabelItem findUnverifiedAccountItem() {
        for (int i = 0; i < bankItems.size(); i++) {
            LabelItem item = bankItems.get(i);
            if (!(item instanceof BankAccountModel)) continue;

            BankAccountModel accountItem = (BankAccountModel) item;
            if (!accountItem.isVerified()) {
                return accountItem;
            }
        }
        return bankItems.get(0);
    }

    /**
     * Shows the verification view only for a verified account; for other rows the flag is left
     * unchanged.
     */
    private void setItemVisibilityIfSelected(LabelItem itemGroup) {
        if (itemGroup instanceof BankAccountModel) {
            BankAccountModel accountItem = (BankAccountModel) itemGroup;
            if (accountItem.isVerified()) {
                accountItem.setVerificationViewVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The down arrow is only shown when there are other rows to expand into; a group of one hides
     * it.
     */
    private void markItemSelected(LabelItem itemModel, int itemCount) {
        itemModel.setSelected(true);
        itemModel.setSelectionIcon(R.drawable.ic_green_check);
        if (itemCount > 1) {
            itemModel.setArrowVisibility(View.VISIBLE);
            itemModel.setArrowIcon(R.drawable.ic_arrow_down);
        } else {
            itemModel.setArrowVisibility(View.INVISIBLE);
        }
    }

    /**
     * The right link is hidden when the source list is empty, because an "add" row is shown in the
     * list. The "Pay From:" title must stay exactly equal to the literal in findPayFromIndex, or
     * rebuilds cannot find the header.
     */
    private void addPayFromHeader() {
        if (isBankAccountPayment()) {
            if (CommonUtils.isListEmpty(accounts)) {
                addHeaderItem("Pay From:", View.INVISIBLE, View.GONE, getString(R.string.empty));
            } else {
                addHeaderItem("Pay From:", View.INVISIBLE, View.VISIBLE, getString(R.string.add_edit_bank_account_label));
            }
        } else {
            if (CommonUtils.isListEmpty(debitFunds)) {
                addHeaderItem("Pay From:", View.INVISIBLE, View.GONE, getString(R.string.empty));
            } else {
                addHeaderItem("Pay From:", View.INVISIBLE, View.VISIBLE, getString(R.string.add_edit_card_label));
            }
        }
    }

    private void appendCardItems() {
        items.addAll(buildDebitFundItems());
    }

    /**
     * The nickname is used as the label when present, otherwise the fund subtype, each followed by
     * the fund account. An expired fund gets the red color and the "expired" prefix before its
     * formatted expiry date.
     */
    private LabelItem buildDebitFundItem(CustomerPaymentModel.DebitFundModel debitFundModel) {
        DebitCardModel cardWidget = new DebitCardModel();
        if (CommonUtils.isStringEmpty(debitFundModel.getNickName())) {
            cardWidget.setLabel(String.format("%s %s", debitFundModel.getFundSubType(), debitFundModel.getFundAccount()));
        } else {
            cardWidget.setLabel(String.format("%s %s", debitFundModel.getNickName(), debitFundModel.getFundAccount()));
        }
        cardWidget.setExpired(debitFundModel.isExpired());
        int color = cardWidget.isExpired() ? getApplication().getColor(R.color.red_c9) : getApplication().getColor(R.color.grey_sub_text);
        cardWidget.setExpiryDateColor(color);
        cardWidget.setPayFromDescription(String.format("%s %s", getString(cardWidget.isExpired() ? R.string.expired_label : R.string.expires_label), DateUtil.formatMonthYear(debitFundModel.getExpirationDate())));
        resetExpandableItem(cardWidget);
        return cardWidget;
    }

    /**
     * Appends to bankItems as a side effect, so callers clear bankItems first (rebuildItems and
     * resetState both do). Only the first fund row goes into the result, plus a note row once
     * there are two or more funds.
     */
    private List<ListItem> buildDebitFundItems() {
        List<ListItem> debitItems = new ArrayList<>();

        for (CustomerPaymentModel.DebitFundModel debitFundModel : getDebitFunds()) {
            bankItems.add(buildDebitFundItem(debitFundModel));
        }

        if (!CommonUtils.isListEmpty(bankItems)) {
            markItemSelected(bankItems.get(0), bankItems.size());
            debitItems.add(bankItems.get(0));
        }
        if (bankItems.size() >= 2) {
            NoteModel noteModel = new NoteModel();
            noteModel.setValue(getString(R.string.max_two_payment_cards_on_file));
            debitItems.add(noteModel);
        }

        return debitItems;
    }

    private void addAssistMessage() {
        AuthMessageModel message = new AuthMessageModel();
        message.setAuthMessage(getString(R.string.express_payment_assist_message));
        items.add(message);
    }

    /**
     * Guards the empty list, so the view is never asked for position -1.
     */
    private void scrollToLastItem() {
        if (items.size() > 0) {
            view.scrollToPosition(items.size() - 1);
        }
    }

    /**
     * paymentSummary must already be filled by updateSummaryForCard.
     */
    private void openPaymentConfirmation() {
        Bundle extras = new Bundle();
        extras.putParcelable("PAYMENT_CONFIRMATION_DETAIL", paymentSummary);
        view.showPaymentPreview(extras);
    }

    /**
     * Both the card balance and the selected amount must be above zero. For example, a balance of
     * 0 shows the no-balance dialog, while a balance of 120 with an amount of 0 shows the
     * invalid-amount dialog.
     */
    private boolean canSubmitAmount() {
        Card card = getSelectedCard();
        if (card.getBalance() > 0.0 && getTotalAmount() > 0.0) {
            return true;
        }
        showInvalidAmountDialog(card.getBalance());
        return false;
    }

    /**
     * The dialog text depends on the balance, not the amount. The dialog is only shown while the
     * view is alive.
     */
    private void showInvalidAmountDialog(Double currentBalance) {
        String title;
        String description;
        if (currentBalance <= 0.0) {
            title = getString(R.string.no_account_balance_title);
            description = getString(R.string.current_ammount_less_than_zero_error_message);
        } else {
            title = getString(R.string.invalid_amount);
            description = getString(R.string.payment_amount_correct_error);
        }

        if (isAlive(view))
            view.showNoticeDialog(buildAlertDialog(title, description));
    }

    /**
     * Only debit card payments are checked. An expired selected fund shows the expired-card dialog
     * and blocks submit.
     */
    private boolean isCardValid() {
        if (isDebitCardPayment() && getSelectedDebitFund().isExpired()) {
            view.showErrorDialog(buildCardExpiredDialog());
            return false;
        }
        return true;
    }

    /**
     * Sends the add/update tracking event, then opens the add or update flow for the current
     * source kind.
     */
    @Override
    public void onLoad() {
        trackUpdateAccountClick();
        openAddUpdateSource();
    }

    /**
     * A required sign-in takes priority over both source flows and only shows the session dialog.
     */
    private void openAddUpdateSource() {
        if (AppPreferences.isSignInRequired()) {
            view.showSessionExpiredDialog(buildSignInDialog());
        } else if (isBankAccountPayment()) {
            openAddUpdateBank();
        } else {
            openDebitCardScreen();
        }
    }

    /**
     * Request code 15 comes back through onActivityResult to reloadDebitFunds, which reads the
     * card's cached debit cards.
     */
    private void openDebitCardScreen() {
        Intent intent = new Intent(getApplication(), DebitCardActivity.class);
        intent.putExtra("SELECTED_CARD_ID", selectedCardId);
        view.launchForResult(intent, 15);
    }

    /**
     * With the feature flag on, the settings screen opens under request code 12, and its result
     * goes to onBankAccountUpdateResult. With the flag off, only a dialog is shown.
     */
    private void openAddUpdateBank() {
        if (ApptimizeFlags.isFeatureFlagOn("add_update_bank_account_flag")) {
            Intent intent = new Intent(getApplication(), SettingsProfileActivity.class);
            intent.putExtra("navigation_title",
                    "Bank Account Information");
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_pay_bill", true);
            bundle.putString("SELECTED_CARD_ID", getSelectedCard().getCardId());

            intent.putExtras(bundle);

            view.launchForResult(intent, 12);
        } else
            view.showAddBankDialog(buildUpdateAccountDialog());
    }

    @Override
    public void onClose() {
        // The date screen answers under request code 401, with either a chosen date (RESULT_OK) or
        // a max date (result code 1).
        view.openPaymentDateSelection(buildPaymentDateBundle());
    }

    /**
     * On RESULT_OK: 401 is the date, 12 is the bank update, 15 is the debit cards, 20 is
     * verification, and 14 shows the retry dialog. Outside RESULT_OK, 401 with result code 1
     * carries the max date, and 14 shows the retry dialog for any result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 401)
                onScheduledDateResult(data);
            else if (requestCode == 12) {
                onBankAccountUpdateResult(data);
            } else if (requestCode == 15) {
                reloadDebitFunds();
            } else if (requestCode == 20)
                handleBankVerificationResult(data);
            else if (requestCode == 14)
                view.showRetryDialog(buildSignOutDialog());
        } else if (resultCode == 1 && requestCode == 401) {
            onMaxPaymentDateResult(data);
        } else if (requestCode == 14) {
            view.showRetryDialog(buildSignOutDialog());
        }
    }

    /**
     * Checked in order: an "accounts updated" action restarts with the result's extras, a
     * verification status of 1 restarts for verification, and an update action of 7 returns to the
     * pay bill home. A null intent does nothing.
     */
    private void onBankAccountUpdateResult(Intent data) {
        if (data != null) {
            String actionType = data.getStringExtra("BANK_ACCOUNT_CONFIRMATION_ACTION_TYPE");
            if ("bank_accounts_updated_action".equals(actionType)) {
                restartWithBundle(data.getExtras());
            } else if (data.getIntExtra(
                    "bank_account_verification_status_result", 0) == 1) {
                restartAfterVerification();
            } else if (data.getIntExtra("BANK_ACCOUNT_UPDATE_ACTION", 0) == 7) {
                view.popToPayBillHome();
            }
        }
    }

    /**
     * Reuses the returned extras but overrides the type and card, falling back to the default card
     * when none is selected. The list is then cleared and the state reset, so onRestoreState
     * rebuilds from empty group lists.
     */
    private void restartWithBundle(Bundle extras) {
        if (null != extras) {
            extras.putString("PAY_BILL_PAYMENT_TYPE", paymentType);
            if (null != selectedCardId) {
                extras.putString("SELECTED_CARD_ID", selectedCardId);
            } else {
                Card card = CardUtils.getDefaultCard();
                extras.putString("SELECTED_CARD_ID", card.getCardId());
            }
            if (!CommonUtils.isListEmpty(items)) {
                items.clear();
            }
            resetState();
            onRestoreState(extras);
            view.onDataChanged();
        }
    }

    /**
     * refreshing is only true around onRestoreState, so only this rebuild preselects the first
     * unverified account. It is set back to false before the view is notified.
     */
    private void restartAfterVerification() {
        Bundle bundle = new Bundle();
        bundle.putString("PAY_BILL_PAYMENT_TYPE", paymentType);
        if (null != selectedCardId) {
            bundle.putString("SELECTED_CARD_ID", selectedCardId);
        } else {
            Card card = CardUtils.getDefaultCard();
            bundle.putString("SELECTED_CARD_ID", card.getCardId());
        }
        if (!CommonUtils.isListEmpty(items)) {
            items.clear();
        }
        refreshing = true;
        resetState();
        onRestoreState(bundle);
        refreshing = false;
        view.onDataChanged();
    }

    /**
     * Refills debitFunds from the card's cache only, treating a null cache as empty, then rebuilds
     * the pay-from rows; no request is made here.
     */
    private void reloadDebitFunds() {
        Card selectedCard = CardUtils.getCardById(selectedCardId);
        debitFunds.clear();

        List<CustomerPaymentModel.DebitFundModel> allDebitFunds =
                CommonUtils.nullToEmptyList(selectedCard.getDebitCards());

        debitFunds.addAll(allDebitFunds);
        rebuildItems();
    }

    private boolean isDebitCardPayment() {
        return PaymentUtils.isDebitCardPayment(paymentType);
    }

    /**
     * In express mode the fee row is recomputed and its position looked up with indexOf before the
     * view is notified. The submit check runs in both modes.
     */
    @Override
    public void onReset() {
        if (isExpressPayment()) {
            updateExpressFee();
            int itemIndex = items.indexOf(expressFeeItem);
            view.onItemChanged(itemIndex);
        }
        changeSubmitButtonState();
    }

    /**
     * For example, an amount of 50.00 with a fee of 4.95 shows a fee of 4.95, a total of 54.95,
     * and the description line. A fee of 0.0 hides the description. With no status response
     * nothing is updated.
     */
    private void updateExpressFee() {
        PaymentStatusModel.PaymentStatusResponse statusResponse =
                getSelectedCard().getPaymentStatusResponse();

        if (statusResponse == null) return;

        double fee = getExpressFee(statusResponse);
        expressFeeItem.setPaymentFee(AppUtils.formatCurrency(fee));
        expressFeeItem.setPaymentTotal(AppUtils.formatCurrency(getTotalAmount() + fee));
        expressFeeItem.setPaymentDescription(buildExpressTotalText(fee));
        expressFeeItem.setPaymentDescriptionVisibility(fee != 0.0 ? View.VISIBLE : View.GONE);
    }

    private void refreshExpressFee() {
        if (isExpressPayment()) {
            updateExpressFee();
        }
    }

    private String buildExpressTotalText(Double amount) {
        return String.format("%s %s %s",
                getString(R.string.express_payment_total_includes),
                AppUtils.formatCurrency(amount),
                getString(R.string.charged_to_credit_one_bank_credit));
    }

    /**
     * Collects first and then calls removeAll, so the list is not changed while it is being
     * iterated. Every row of the three listed types goes, clearing the old pay-from rows before a
     * rebuild.
     */
    private void removeSummaryItems() {
        List<ListItem> itemsToRemove = new ArrayList<>();

        for (ListItem item : items) {
            if (item.getItemType() == 310
                    || item.getItemType() == 312
                    || item.getItemType() == 315) {
                itemsToRemove.add(item);
            }
        }

        items.removeAll(itemsToRemove);
    }

    /**
     * Scrolls to the row just above the first 305 row, which in the setupItems order is the amount
     * header. Index 0 and -1 are skipped.
     */
    private void moveToPaymentDateItem() {
        int index = findItemIndexByType(305);
        if (isAlive(view) && index > 0) {
            view.scrollToPosition(index - 1);
        }
    }

    /**
     * Rebuilds only the debit fund variant of the pay-from rows. Old rows are removed and
     * bankItems cleared before new rows are built, because buildDebitFundItems appends to
     * bankItems. The rows are then placed under the header found by title.
     */
    private void rebuildItems() {
        removeSummaryItems();
        bankItems.clear();
        List<ListItem> rebuiltItems = new ArrayList<>();

        if (CommonUtils.isListEmpty(debitFunds)) {
            addAddCardItem();
            rebuiltItems.addAll(bankItems);
        } else {
            rebuiltItems.addAll(buildDebitFundItems());
        }

        int insertIndex = findPayFromIndex();
        updatePayFromHeader(insertIndex);
        insertItemsAfter(rebuiltItems, insertIndex);
        view.onDataChanged();
        changeSubmitButtonState();
    }

    /**
     * Matches on the literal header title, not on a row type; returns -1 when no such header is in
     * the list.
     */
    private int findPayFromIndex() {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item instanceof TitleItem &&
                    "Pay From:".equals(((TitleItem) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private int findItemIndexByType(int viewType) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType() == viewType)
                return i;
        }
        return -1;
    }

    /**
     * The due date and minimum amount are only sent when the card has payment data. The max date
     * is only sent once the date screen has returned one.
     */
    private Bundle buildPaymentDateBundle() {
        Card selectedCard = getSelectedCard();
        Bundle bundle = new Bundle();

        if (selectedCard.getPayment() != null) {
            bundle.putLong("Payment Due Date", selectedCard.getPayment().getDueDate());
            bundle.putDouble("Minimum Payment Amount",
                    selectedCard.getPayment().getMinimumAmount());
            if (maxPaymentDate != null)
                bundle.putSerializable("MAX_PAYMENT_DATE", maxPaymentDate);
        }
        return bundle;
    }

    /**
     * Only replaces the stored max date when the intent carries one.
     */
    private void onMaxPaymentDateResult(Intent data) {
        if (data != null && data.getSerializableExtra("MAX_PAYMENT_DATE") != null) {
            maxPaymentDate = (Calendar) data.getSerializableExtra("MAX_PAYMENT_DATE");
        }
    }

    /**
     * The quick view preference is checked first. Status 3 goes through the dialog scan in
     * showVerificationDialog; any other status opens verification directly.
     */
    private void isBankVerified(Account account) {
        if (AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            view.showSuccessDialog(buildQuickViewDialog());
        } else if (account.getVerificationStatus().getStatus() == 3) {
            showVerificationDialog(account);
        } else {
            openBankAccountVerification(account);
        }
    }

    /**
     * Scans every account in the repository, not just the one passed in. The first account with
     * status 0 gets a "verify now" dialog, and the first with status 1 gets a "learn more" dialog.
     * If none matches, verification opens for the passed account. The local list hides the field
     * of the same name.
     */
    private void showVerificationDialog(Account account) {
        List<Account> accounts = AccountRepository.getBankAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            Account bankAccount = accounts.get(i);

            if (bankAccount.getVerificationStatus() == null)
                continue;

            if (bankAccount.getVerificationStatus().getStatus() == 0) {
                view.showUpdateAccountDialog(
                        buildBankVerificationDialog(bankAccount, true),
                        bankAccount, Boolean.TRUE);
                return;
            } else if (bankAccount.getVerificationStatus().getStatus() == 1) {
                view.showUpdateAccountDialog(
                        buildBankVerificationDialog(bankAccount, false),
                        bankAccount, Boolean.FALSE);
                return;
            }
        }
        openBankAccountVerification(account);
    }


    /**
     * Returns true for an empty bankItems too, so submit stays disabled with no source rows.
     */
    private boolean allItemsUnselected() {
        for (LabelItem item : bankItems) {
            if (item.isSelected())
                return false;
        }
        return true;
    }

    /**
     * Also true when amountItems is empty.
     */
    private boolean noAmountSelected() {
        for (RateItem item : amountItems) {
            if (item.isSelected())
                return false;
        }
        return true;
    }

    /**
     * Only applies in bank account mode. With no row selected, getSelectedAccount returns a new
     * Account, and that object's isVerified decides the result.
     */
    private boolean isSelectedAccountUnverified() {
        return isBankAccountPayment() &&
                !getSelectedAccount().isVerified();
    }

    /**
     * Swaps in new group lists and a new summary, and clears both dates. paymentType,
     * selectedCardId, cards and expressFeeItem are kept. items is left for the caller to clear.
     */
    private void resetState() {
        scheduledDate = null;
        accounts = new ArrayList<>();
        bankItems = new ArrayList<>();
        cardItems = new ArrayList<>();
        amountItems = new ArrayList<>();
        debitFunds = new ArrayList<>();
        maxPaymentDate = null;
        paymentSummary = new ReceiptDetail();
        view.disableSubmitButton();
    }

    @Override
    public List<ListItem> getItems() {
        // Returns the live list, not a copy, so the view sees every later change.
        return items;
    }

    @Override
    public String getScreenTitle() {
        if (isStandardPayment()) {
            return getString(R.string.standard_payment_title);
        }
        return getString(R.string.express_payment_header);
    }

    @Override
    public void openAmountOptionsInfo() {
        Intent intent = new Intent(getApplication(), PayBillInformationActivity.class);
        intent.putExtra("NAVIGATION_TO", "AMOUNT_OPTIONS_FRAGMENT");
        view.startActivity(intent);
    }

    @Override
    public void detachView() {
        // Disposes the observers registered through addDisposable, including any pending debit
        // fund request.
        dispose();
    }

    @Override
    public void trackPageView() {
        if (isStandardPayment()) {
            trackPaymentStep(getString(R.string.subsub_category_standard_payment),
                    getString(R.string.page_name_standard_payment_step_1));
            view.showStep(R.string.ua_screen_pay_my_bill_standard_payment_1);
        } else {
            trackPaymentStep(getString(R.string.sub_sub_category_express_payment),
                    getString(R.string.page_name_express_payment_step_1));
            view.showStep(R.string.ua_screen_pay_my_bill_express_payment_1);
        }
    }

    /**
     * The analytics argument order is premier category, subcategory, an empty value, then page
     * name.
     */
    private void trackPageEvent(String pageName, String premierCategory, String subCategory) {
        AnalyticsHelper.trackState(
                getApplication(),
                premierCategory,
                subCategory,
                getString(R.string.empty),
                pageName
        );
    }

    private void trackSubSubCategoryClick(String subSubCategory) {
        AnalyticsHelper.trackAction(
                getApplication(),
                getString(R.string.sub_category_pay_bill_2),
                subSubCategory,
                getString(R.string.empty)
        );
    }

    private void trackStandardEvent(String category, String selection) {
        AnalyticsHelper.trackAction(
                getApplication(),
                category,
                selection,
                getString(R.string.empty)
        );
    }

    /**
     * The state call is given the pay bill category first, then the mode-specific category and
     * page name.
     */
    private void trackPaymentStep(String premierCategory, String subCategory) {
        AnalyticsHelper.trackState(
                getApplication(),
                getString(R.string.sub_category_Pay_Bill),
                premierCategory,
                getString(R.string.sub_sub_subcategory_empty),
                subCategory
        );
    }

    private void trackAddAccountClick() {
        if (isBankAccountPayment())
            trackSubSubCategoryClick(getString(R.string.sub_sub_category_clicked_add_account));
        else
            trackSubSubCategoryClick(getString(R.string.sub_sub_category_clicked_add_debit_card));
    }

    private void trackUpdateAccountClick() {
        if (isBankAccountPayment())
            trackSubSubCategoryClick(getString(R.string.sub_sub_category_clicked_add_update_bank));
        else
            trackSubSubCategoryClick(getString(R.string.sub_sub_category_clicked_add_update_debit_card));
    }


    /**
     * Chooses between bank account sources (accounts) and debit fund sources in every branch that
     * builds, reads or tracks the pay-from rows.
     */
    private boolean isBankAccountPayment() {
        return PaymentUtils.isStandardOrBankAccountPayment(paymentType);
    }

    private boolean isStandardPayment() {
        return PaymentUtils.isStandardPayment(paymentType);
    }

    private boolean isExpressPayment() {
        return PaymentUtils.isExpressPayment(paymentType);
    }

    /**
     * Maps the row at position to an account through its index in bankItems. Returns null when
     * that row is not in the group.
     */
    private Account getAccountAt(int position) {
        for (int i = 0; i < bankItems.size(); i++) {
            if (items.get(position).equals(bankItems.get(i))) {
                return getAccounts().get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first selected index, or -1 when nothing is selected.
     */
    private int findSelectedIndex() {
        for (int i = 0; i < bankItems.size(); i++) {
            if (bankItems.get(i).isSelected())
                return i;
        }
        return -1;
    }

    /**
     * Falls back to a new Account instead of null, so callers can read fields without a null
     * check.
     */
    private Account getSelectedAccount() {
        int selectedIndex = findSelectedIndex();
        return selectedIndex != -1 ? getAccounts().get(selectedIndex) : new Account();
    }

    /**
     * Falls back to a DebitFundModel built with null when nothing is selected.
     */
    private CustomerPaymentModel.DebitFundModel getSelectedDebitFund() {
        int selectedIndex = findSelectedIndex();
        return selectedIndex != -1 ? getDebitFunds().get(selectedIndex) :
                new CustomerPaymentModel.DebitFundModel(null);
    }

    /**
     * Only runs when every row lines up with an account. For example, a single "add" row with zero
     * accounts gives sizes 1 and 0, so it is skipped. Otherwise each row's verification state is
     * rebound against the newly selected card.
     */
    private void refreshBankAccountItems() {
        if (bankItems.size() != accounts.size()) return;

        for (int i = 0; i < bankItems.size(); i++) {
            if (!(bankItems.get(i) instanceof BankAccountModel)) continue;

            BankAccountModel currentItem = (BankAccountModel) bankItems.get(i);
            bindAccountItem(accounts.get(i), currentItem);
        }
    }

    /**
     * The label is the bank name plus the masked account number. The row gets its verification
     * state before it is reset to unselected and collapsed.
     */
    private BankAccountModel buildAccountItem(Account account) {
        BankAccountModel bankAccountModel = new BankAccountModel();
        bankAccountModel.setLabel(String.format("%s %s", account.getBank(), AppUtils.getMaskedAccountNumber(getApplication(),
                account.getAccountNumber())));
        bindAccountItem(account, bankAccountModel);
        resetExpandableItem(bankAccountModel);
        return bankAccountModel;
    }

    /**
     * Status 0 sends tracking and shows the verify button when the record's card matches. Status 1
     * shows the text when the card matches. Statuses 2 and 3 show the text for any card. Any other
     * status, or a missing record, clears the row.
     */
    private void bindAccountItem(Account account, BankAccountModel bankAccountModel) {
        Card selectedCard = getSelectedCard();
        if (account.isVerified()) {
            bankAccountModel.setVerified(true);
        } else {
            bankAccountModel.setVerified(false);
        }
        if (account.getVerificationStatus() != null) {
            switch (account.getVerificationStatus().getStatus()) {
                case 0:
                    if (isStandardPayment()) {
                        trackPageEvent(getString(R.string.page_name_standard_payment_verification_ready), getString(R.string.page_name_standard_payment_verification_ready), getString(R.string.empty));
                    } else if (isExpressPayment()) {
                        trackPageEvent(getString(R.string.page_name_express_payment_verification_ready), getString(R.string.page_name_standard_payment_verification_ready), getString(R.string.empty));
                    }
                    applyUnverifiedStatusToItem(account, selectedCard, bankAccountModel);
                    break;
                case 1:
                    applyVerifiedStatusToItem(account, selectedCard, bankAccountModel);
                    break;
                case 2:
                case 3:
                    bankAccountModel.setVerificationAvailable(true);
                    bankAccountModel.setVerificationTextVisibility(View.VISIBLE);
                    bankAccountModel.setVerificationWarningText(buildVerificationStatusText(account.getVerificationStatus().getStatus(), account));
                    break;
                default:
                    resetItemStatus(bankAccountModel);
                    break;
            }
        } else {
            resetItemStatus(bankAccountModel);
        }
    }

    /**
     * Hides every verification view and empties the warning text.
     */
    private void resetItemStatus(BankAccountModel bankAccountModel) {
        bankAccountModel.setVerificationAvailable(false);
        bankAccountModel.setVerificationViewVisibility(View.GONE);
        bankAccountModel.setVerificationTextVisibility(View.GONE);
        bankAccountModel.setVerificationButtonVisibility(View.GONE);
        bankAccountModel.setVerificationWarningText("");
    }

    /**
     * selectedCardId is updated first, because loadDebitCardsForSelectedCard and fetchDebitFunds
     * look the card up by that id. Debit mode then reloads the funds; bank mode rebinds and
     * re-shows the account rows.
     */
    private void onCardSelected() {
        Card selectedCard = getSelectedCard();
        selectedCardId = selectedCard.getCardId();
        updateAmountOptions(selectedCard);
        updateDueDateLabel(selectedCard);
        refreshExpressFee();
        if (isDebitCardPayment()) {
            loadDebitCardsForSelectedCard();
        } else {
            refreshBankAccountItems();
            updateBankAccountVisibility(bankItems);
        }
    }

    /**
     * Updates only the first type 303 row. Unlike addPaymentDateItem, it reads the card's payment
     * data without a null check.
     */
    private void updateDueDateLabel(Card selectedCard) {
        for (ListItem item : items) {
            if (item.getItemType() != 303) continue;

            QuantityItem dateItem = (QuantityItem) item;

            String formattedDate = DateUtil.formatDateSlashYear(
                    CalendarUtils.fromTimestamp(selectedCard.getPayment().getDueDate()).getTime());

            dateItem.setCode(
                    String.format("%s %s",
                            getString(R.string.payment_due_date_colon),
                            formattedDate)
            );
            break;
        }
    }

    /**
     * Indexes 0, 1 and 2 follow the order used in buildAmountOptions; the other-amount row at
     * index 3 is left as it is.
     */
    private void updateAmountOptions(Card selectedCard) {
        setAmountAt(0, AppUtils.formatCurrency(selectedCard.getPayment().getMinimumAmount()));
        setAmountAt(1, AppUtils.formatCurrency(selectedCard.getLastStatementBalance()));
        setAmountAt(2, AppUtils.formatCurrency(selectedCard.getBalance()));
    }

    /**
     * Returns the card restored as selectedCardId when no card row is selected.
     */
    private Card getSelectedCard() {
        // Index i in cardItems is taken to be card i in cards, as ordered by loadCards.
        for (int i = 0; i < cardItems.size(); i++) {
            if (cardItems.get(i).isSelected())
                return getCards().get(i);
        }
        return CardUtils.getCardById(selectedCardId);
    }

    /**
     * Missing values are shown as the zero-dollar string. The call order fixes the indexes that
     * updateAmountOptions and hasEmptyOtherAmount use.
     */
    private void buildAmountOptions(Card selectedCard) {
        addAmountOption(getString(R.string.minimum_payment_label), selectedCard.getPayment() != null ? AppUtils.formatCurrency(selectedCard.getPayment().getMinimumAmount()) : getString(R.string.zero_dollar));
        addAmountOption(getString(R.string.snap_last_statement_balance), selectedCard.getLastStatementBalance() != null ? AppUtils.formatCurrency(selectedCard.getLastStatementBalance()) : getString(R.string.zero_dollar));
        addAmountOption(getString(R.string.current_balance_label), selectedCard.getBalance() != null ? AppUtils.formatCurrency(selectedCard.getBalance()) : getString(R.string.zero_dollar));
        addOtherAmountOption(getString(R.string.other_amount), getString(R.string.empty));
        addAmountItems();
    }

    /**
     * The last selected row wins, and its first character is dropped before parsing. For example,
     * "$25.50" becomes "25.50", which is 25.5. An amount of one character or less becomes the
     * zero-dollars value.
     */
    private Double getTotalAmount() {
        String amountNumber = getString(R.string.zero_dollars_value);
        for (RateItem item : amountItems) {
            if (item.isSelected()) {
                amountNumber = item.getAmount().length() <= 1 ? getString(R.string.zero_dollars_value) :
                        item.getAmount().substring(1);
            }
        }
        return Double.parseDouble(amountNumber);
    }

    /**
     * Sends the mode-specific "verify now" event, then starts the verification checks for the
     * account at position, if that row is one of the bank rows.
     */
    @Override
    public void onScrolled(int position) {
        if (isStandardPayment()) {
            trackStandardEvent(
                    getString(R.string.sub_category_standard_payment_verification_ready),
                    getString(R.string.sub_sub_category_clicked_verify_now));
        } else if (isExpressPayment()) {
            trackStandardEvent(
                    getString(R.string.sub_category_express_payment_verification_ready),
                    getString(R.string.sub_sub_category_clicked_verify_now));
        }
        Account account = getAccountAt(position);
        if (account != null) {
            isBankVerified(account);
        }
    }

    /**
     * The navigator may return no intent, and then nothing is launched. A launched screen returns
     * under request code 20, which handleBankVerificationResult reads.
     */
    @Override
    public void openBankAccountVerification(Account account) {
        BankAccountNavigatorImpl navigator = new BankAccountNavigatorImpl();
        BAVStatusIntentModel statusIntentModel = new BAVStatusIntentModel.BAVStatusIntentModelBuilder()
                .setContext(getApplication())
                .setAccount(account)
                .setCard(getSelectedCard())
                .setDestinationClass(BankAccountVerificationActivityNew.class)
                .setFromPayBill(true)
                .setNotNowClickAction(2)
                .build();
        Intent intent = navigator.resolveVerificationIntent(statusIntentModel);
        if (null != intent) {
            view.launchForResult(intent, 20);
        }
    }

    @Override
    public void onStart(int position) {
        view.scrollToPosition(position);
    }

    /**
     * The page URL comes from the object cache and stays null when no section URLs are cached; the
     * view receives that null.
     */
    @Override
    public void openAddUpdateBankPage() {
        WebsiteSectionUrl websiteSectionUrl =
                (WebsiteSectionUrl) ObjectCache.getInstance().get("WEBSITE_SECTION_URL");
        String toolBarTitle;
        String navigationUrl = null;
        toolBarTitle = getString(R.string.add_update_bank_title);
        toolBarTitle += getString(R.string.account);
        if (null != websiteSectionUrl) {
            navigationUrl = websiteSectionUrl.getAddUpdateBank();
        }
        view.openWebPage(toolBarTitle, navigationUrl);
    }

    /**
     * Opened with startActivity, not for a result, so nothing here reacts when it closes.
     */
    @Override
    public void openAccountUpdate(Account account) {
        Intent intent = new Intent(getApplication(), BankAccountVerificationActivityNew.class);
        intent.putExtra("BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION", 5);
        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_CARD_ID", getSelectedCard().getCardId());
        bundle.putParcelable("accountObj", account);
        bundle.putBoolean("canUpdate", account.canUpdate());
        bundle.putLong("status", 1L);
        bundle.putBoolean("ACCOUNT_VERIFICATION_UNAVAILABLE", true);
        intent.putExtras(bundle);
        view.startActivity(intent);
    }

    /**
     * Same flow as onLoad, but it sends the "add account" event instead of the "add/update" one.
     */
    @Override
    public void onDismiss() {
        trackAddAccountClick();
        openAddUpdateSource();
    }

    /**
     * Shown from showPaymentTypeDialog when the bank account list is empty.
     */
    private ConfirmationDialogModel buildAddBankAccountDialog() {
        return new ConfirmationDialogModel.ConfirmationDialogBuilder()
                .setTitle(getString(R.string.title_add_bank_account))
                .setDescription(getString(R.string.disc_add_bank_account))
                .setPositiveButtonTitle(getString(R.string.plus_add_bank_account))
                .setNegativeButtonTitle(getString(R.string.not_now))
                .setPositiveButtonTextColor(R.color.white_color)
                .setNegativeButtonTextColor(R.color.electric_blue)
                .setDialogCancelable(false)
                .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                .setImageIcon(R.drawable.ic_card_in_file)
                .setImageIconVisibility(true)
                .build();
    }

    /**
     * Shown from showPaymentTypeDialog when there are no debit funds.
     */
    private ConfirmationDialogModel buildAddDebitCardDialog() {
        return new ConfirmationDialogModel.ConfirmationDialogBuilder()
                .setTitle(getString(R.string.add_payment_card))
                .setDescription(getString(R.string.disc_add_payment_card))
                .setPositiveButtonTitle(getString(R.string.add_debit_atm_card_label))
                .setNegativeButtonTitle(getString(R.string.not_now))
                .setPositiveButtonTextColor(R.color.white_color)
                .setNegativeButtonTextColor(R.color.electric_blue)
                .setDialogCancelable(false)
                .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                .setImageIcon(R.drawable.ic_card_in_file)
                .setImageIconVisibility(true)
                .build();
    }

    private ConfirmationDialogModel buildUpdateAccountDialog() {
        return new ConfirmationDialogModel.ConfirmationDialogBuilder()
                .setTitle(getString(R.string.add_update_account_dialog))
                .setDescription(getString(R.string.add_update_bank_confirmation_info))
                .setPositiveButtonTitle(getString(R.string.continue_label))
                .setNegativeButtonTitle(getString(R.string.not_now))
                .setPositiveButtonTextColor(R.color.white_color)
                .setNegativeButtonTextColor(R.color.electric_blue)
                .setDialogCancelable(false)
                .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                .setImageIcon(R.drawable.ic_bank_verification_status)
                .setImageIconVisibility(true)
                .build();
    }

    /**
     * Generic dialog without an icon, used for the amount and balance errors.
     */
    private ConfirmationDialogModel buildAlertDialog(String title, String description) {
        return new ConfirmationDialogModel.ConfirmationDialogBuilder()
                .setTitle(title)
                .setDescription(description)
                .setPositiveButtonTitle(getString(R.string.ok))
                .setNegativeButtonTitle(getString(R.string.not_now))
                .setPositiveButtonTextColor(R.color.white_color)
                .setNegativeButtonTextColor(R.color.electric_blue)
                .setDialogCancelable(false)
                .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                .setImageIconVisibility(false)
                .build();
    }

    /**
     * verifyNow chooses the positive button label. The description puts the account number suffix
     * into the warning resource text.
     */
    private ConfirmationDialogModel buildBankVerificationDialog(Account account, boolean verifyNow) {
        return new ConfirmationDialogModel.ConfirmationDialogBuilder()
                .setTitle(getString(R.string.bank_account_verification_title))
                .setDescription(String.format(getString(R.string.bank_account_verification_warning_message), AppUtils.getAccountNumberSuffix(account.getAccountNumber())))
                .setPositiveButtonTitle(getString(verifyNow ? R.string.verify_now_text : R.string.learn_more))
                .setNegativeButtonTitle(getString(R.string.not_now))
                .setPositiveButtonTextColor(R.color.white_color)
                .setNegativeButtonTextColor(R.color.electric_blue)
                .setDialogCancelable(false)
                .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                .setImageIcon(R.drawable.ic_bank_verification_status)
                .setImageIconVisibility(true)
                .build();
    }

    /**
     * Shown by isCardValid when the selected debit fund is expired.
     */
    private ConfirmationDialogModel buildCardExpiredDialog() {
        return new ConfirmationDialogModel.ConfirmationDialogBuilder()
                .setTitle(getString(R.string.payment_card_expired_label))
                .setDescription(getString(R.string.disc_payment_card_expired_label))
                .setPositiveButtonTitle(getString(R.string.add_debit_atm_card_label))
                .setNegativeButtonTitle(getString(R.string.not_now))
                .setPositiveButtonTextColor(R.color.white_color)
                .setNegativeButtonTextColor(R.color.electric_blue)
                .setDialogCancelable(false)
                .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                .setImageIcon(R.drawable.ic_card_in_file_error)
                .setImageIconVisibility(true)
                .build();
    }

    private ConfirmationDialogModel buildQuickViewDialog() {
        return new ConfirmationDialogModel.ConfirmationDialogBuilder()
                .setTitle(getString(R.string.bank_account_verification))
                .setDescription(getString(R.string.please_signin_process))
                .setPositiveButtonTitle(getString(R.string.ua_sign_in))
                .setNegativeButtonTitle(getString(R.string.not_now))
                .setPositiveButtonTextColor(R.color.white_color)
                .setNegativeButtonTextColor(R.color.electric_blue)
                .setDialogCancelable(false)
                .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                .setImageIcon(R.drawable.ic_bank_verification_status)
                .setImageIconVisibility(true)
                .build();
    }

    private ConfirmationDialogModel buildSignInDialog() {
        return new ConfirmationDialogModel.ConfirmationDialogBuilder()
                .setTitle(getString(R.string.sign_in_required))
                .setDescription(getString(R.string.sing_in_add_update_back_account))
                .setPositiveButtonTitle(getString(R.string.sign_in))
                .setNegativeButtonTitle(getString(R.string.not_now))
                .setPositiveButtonTextColor(R.color.white_color)
                .setNegativeButtonTextColor(R.color.electric_blue)
                .setDialogCancelable(false)
                .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                .setImageIcon(R.drawable.ic_lock_icon)
                .setImageIconVisibility(true)
                .build();
    }

    private ConfirmationDialogModel buildSignOutDialog() {
        return new ConfirmationDialogModel.ConfirmationDialogBuilder()
                .setTitle(getString(R.string.add_update_account_dialog))
                .setDescription(getString(R.string.add_update_bank_return_confirmation_message))
                .setPositiveButtonTitle(getString(R.string.sign_out))
                .setNegativeButtonTitle(getString(R.string.not_now))
                .setPositiveButtonTextColor(R.color.white_color)
                .setNegativeButtonTextColor(R.color.electric_blue)
                .setDialogCancelable(false)
                .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                .setImageIcon(R.drawable.ic_bank_verification_status)
                .setImageIconVisibility(true)
                .build();
    }

    /**
     * The default row state: unselected, collapsed, empty checkbox icon and a hidden down arrow.
     */
    private void resetExpandableItem(ExpandableItem item) {
        item.setArrowVisibility(View.INVISIBLE);
        item.setSelected(false);
        item.setExpanded(false);
        item.setArrowIcon(R.drawable.ic_arrow_down);
        item.setSelectionIcon(R.drawable.custom_checkbox);
    }

    /**
     * getVerificationMessage also sends a page-tracking event each time this is built. If the
     * message does not contain the "learn more" text, it is returned unstyled; otherwise only that
     * range becomes clickable.
     */
    private CharSequence buildVerificationStatusText(int status, Account account) {
        String base = getVerificationMessage(status);
        String keyword = getString(R.string.learn_more);
        int start = base.indexOf(keyword);

        if (start == -1) return base;

        SpannableStringBuilder builder = new SpannableStringBuilder(base);
        int end = start + keyword.length();

        // Makes the "learn more" part of the message clickable
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The click may come after the screen is gone, so both tracking and the
                // verification checks only run while the view is alive.
                if (isAlive(view)) {
                    trackVerificationError(account.getVerificationStatus().getStatus());
                    isBankVerified(account);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(
                        getApplication(), R.color.colorPrimaryNew));
            }
        };

        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Status 3 and statuses 1 or 2 map to different mode-specific categories; any other status
     * sends nothing.
     */
    private void trackVerificationError(int status) {
        if (status == 3) {
            if (isStandardPayment()) {
                trackStandardEvent(getString(R.string.sub_category_standard_payment_verif_required),
                        getString(R.string.sub_sub_category_clicked_learn_more));
            } else if (isExpressPayment()) {
                trackStandardEvent(getString(R.string.sub_category_express_payment_verif_required),
                        getString(R.string.sub_sub_category_clicked_learn_more));
            }
        } else if (status == 1 || status == 2) {
            if (isStandardPayment()) {
                trackStandardEvent(getString(R.string.sub_category_standard_payment_account_not_valid),
                        getString(R.string.sub_sub_category_clicked_learn_more));
            } else if (isExpressPayment()) {
                trackStandardEvent(getString(R.string.sub_category_express_payment_account_not_valid),
                        getString(R.string.sub_sub_category_clicked_learn_more));
            }
        }
    }

    /**
     * Statuses 1 and 2 share the "not valid" text and status 3 has its own; both send a page event
     * for the current mode. Any other status returns an empty string without tracking.
     */
    private String getVerificationMessage(int status) {
        switch (status) {
            case 3:
                if (isStandardPayment()) {
                    trackPageEvent(
                            getString(R.string.page_name_standard_payment_verif_required),
                            getString(R.string.page_name_standard_payment_verif_required),
                            getString(R.string.empty));
                } else if (isExpressPayment()) {
                    trackPageEvent(
                            getString(R.string.page_name_express_payment_verif_required),
                            getString(R.string.page_name_express_payment_verif_required),
                            getString(R.string.empty)
                    );
                }
                return getString(R.string.verification_required_warning_text);

            case 1:
            case 2:
                if (isStandardPayment()) {
                    trackPageEvent(
                            getString(R.string.page_name_standard_payment_account_not_valid),
                            getString(R.string.page_name_standard_payment_account_not_valid),
                            getString(R.string.empty));
                } else if (isExpressPayment()) {
                    trackPageEvent(
                            getString(R.string.page_name_express_payment_account_not_valid),
                            getString(R.string.page_name_express_payment_account_not_valid),
                            getString(R.string.empty)
                    );
                }
                return getString(R.string.account_not_valid_warning_text);
            default:
                return "";
        }
    }

    private List<Account> getAccounts() {
        return accounts;
    }

    private List<Card> getCards() {
        return cards;
    }

    private List<CustomerPaymentModel.DebitFundModel> getDebitFunds() {
        return debitFunds;
    }

    /**
     * Copies the given items into the existing list instead of keeping a reference to the caller's
     * list.
     */
    private void setDebitFunds(List<CustomerPaymentModel.DebitFundModel> debitFunds) {
        this.debitFunds.clear();
        this.debitFunds.addAll(debitFunds);
    }

    /**
     * The observer is registered with addDisposable before it is returned, so detachView can
     * cancel it. Both callbacks return early once the view is gone, which keeps a late answer from
     * touching the list.
     */
    private SingleObserver<List<CustomerPaymentModel.DebitFundModel>> createDebitFundObserver() {
        DisposableSingleObserver<List<CustomerPaymentModel.DebitFundModel>> debitFundModelsObserver =
                new DisposableSingleObserver<List<CustomerPaymentModel.DebitFundModel>>() {

                    @Override
                    public void onSuccess(List<CustomerPaymentModel.DebitFundModel> data) {
                        if (!isAlive(view)) return;

                        view.hideProgressBar();
                        onDebitFundsLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAlive(view)) return;

                        view.hideProgressBar();
                        // On failure the rows fall back to the "add card" row before the error is
                        // passed to handleError.
                        clearDebitCards();
                        handleError(view, e);
                    }
                };

        addDisposable(debitFundModelsObserver);

        return debitFundModelsObserver;
    }
}
