/*
 * Drives a confirmation screen shown after a bank account is removed or updated. readArguments
 * reads the launch bundle, picks the follow-up action the screen offers, and sets up the view
 * through showConfirmation. The stored action type, pay-bill flag and go-home flag are then shared
 * by the click handlers. Each handler either returns a result intent to the caller or opens a deep
 * link to the home or pay-bill screens. Before opening pay-bill from outside that flow, the first
 * card that can take a payment is selected.
 */
package confirmation;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.PaymentUtils;

import java.util.List;

import deeplink.DeepLinkNavigationHelper;
import contract.BankAccountRemovedPresenter;
import contract.BankAccountRemovedView;

public class BankAccountConfirmationPresenter extends ParentPresenter implements BankAccountRemovedPresenter {
    private BankAccountRemovedView view;
    /**
     * Set when the screen was reached from the pay-bill flow. It makes close return to pay-bill
     * and, unless an account is to be added, hides the go-home button.
     */
    private boolean isFromPayBill= false;
    private boolean goBackHome = false;
    /**
     * Follow-up action for the extra button: "SCHEDULE_PAYMENT_ACTION_NEW", "ADD_NEW_BANK_ACCOUNT"
     * or empty. It stays null until readArguments runs with an action type.
     */
    private String actionType;

    @Override
    public void readArguments(Bundle args) {
        // Nothing is set up unless the bundle carries an action type, so without one the fields
        // keep their defaults.
        if (args != null && args.getString("BANK_ACCOUNT_CONFIRMATION_ACTION_TYPE") != null) {
            // This local value (remove or update) only picks the title text. The field set below
            // is a separate value that picks the extra button.
            String actionType = args.getString("BANK_ACCOUNT_CONFIRMATION_ACTION_TYPE");
            isFromPayBill = args.getBoolean("IS_FROM_PAY_BILL");
            goBackHome = args.getBoolean("BANK_ACCOUNT_CONFIRMATION_GO_BACK_HOME", false);
            // When both flags are set, scheduling a new payment wins over adding an account.
            if(args.getBoolean("SCHEDULE_PAYMENT_ACTION_NEW", false)){
                this.actionType = "SCHEDULE_PAYMENT_ACTION_NEW";
            } else if (args.getBoolean("ADD_NEW_BANK_ACCOUNT", false)){
                this.actionType = "ADD_NEW_BANK_ACCOUNT";
            } else {
                this.actionType = "";
            }
            showConfirmation(actionType);
            PaymentUtils.clearPaymentStatusCache();
        }
    }

    public BankAccountConfirmationPresenter(Application application, BankAccountRemovedView view) {
        super(application);
        this.view = view;
    }

    private void showConfirmation(String actionType) {
        // Only the remove and update actions set a title and description; any other action type
        // leaves them unchanged.
        if (actionType.equals("BANK_ACCOUNT_REMOVE_ACTION")) {
            view.setTitleAndDescription(getString(R.string.bank_account_removed_header),
                    getRemovedMessage());
        } else if (actionType.equals("BANK_ACCOUNT_UPDATE_ACTION")) {
            view.setTitleAndDescription(getString(R.string.bank_account_updated),
                getString(R.string.bank_account_updated_conf_description));
        }
        // Example: "ADD_NEW_BANK_ACCOUNT" shows the button labelled with the add-account text,
        // while an empty action type hides it with GONE.
        if (this.actionType != null) {
            switch (this.actionType) {
                case "ADD_NEW_BANK_ACCOUNT":
                    view.showNextScreenButton(getString(R.string.add_new_bank_account), View.VISIBLE);
                    break;
                case "SCHEDULE_PAYMENT_ACTION_NEW":
                    view.showNextScreenButton(getString(R.string.schedule_new_payment), View.VISIBLE);
                    break;
                default:
                    view.showNextScreenButton(getString(R.string.empty), View.GONE);
            }
        } else {
            view.showNextScreenButton(getString(R.string.empty), View.GONE);
        }

        // The go-home button is hidden when go-home was requested, or when coming from pay-bill
        // without an add-account action. For example, from pay-bill with "ADD_NEW_BANK_ACCOUNT" it
        // stays visible.
        if((isFromPayBill && !"ADD_NEW_BANK_ACCOUNT".equals(this.actionType)) || goBackHome) {
            view.hideGoBackHomeButton();
        }
    }

    private String getRemovedMessage() {
        // When an add-account action follows, the removal text uses the variant that mentions
        // adding an account.
        if(this.actionType != null && this.actionType.equals("ADD_NEW_BANK_ACCOUNT")){
            return getString(R.string.bank_account_removed_conf_with_add_description);
        }
        return getString(R.string.bank_account_removed_conf_description);
    }

    @Override
    public void onCloseClicked() {
        // From pay-bill, or with go-home set, close goes to pay-bill. Otherwise the screen
        // finishes with an intent tagged as the close button, so the caller can tell how it ended.
        if (isFromPayBill || goBackHome) {
            goToPayBill();
        } else {
            Intent intent = new Intent();
            intent.putExtra("BANK_ACCOUNT_CONFIRMATION_ACTION_TYPE", "CONFIRMATION_CLOSE_BUTTON");
            view.finishWithResult(intent);
        }
    }

    private void goToPayBill() {
        // The default card is chosen before the deep link starts, so pay-bill opens with a card
        // selected.
        selectDefaultCard();
        DeepLinkNavigationHelper.INSTANCE
                .startDeepLink(getApplication(), "home/paybill", new Bundle());
    }

    @Override
    public void onGoHomeClicked() {
        goHome();
    }

    private void goHome() {
        DeepLinkNavigationHelper.INSTANCE
                .startDeepLink(getApplication(), "home", new Bundle());
    }

    @Override
    public void onActionClicked() {
        // Add-account hands control back to the caller through a result intent, while
        // schedule-payment opens pay-bill directly. Any other action does nothing.
        switch (this.actionType) {
            case "ADD_NEW_BANK_ACCOUNT":
                Intent intent = new Intent();
                intent.putExtra("BANK_ACCOUNT_CONFIRMATION_ACTION_TYPE", "ADD_NEW_BANK_ACCOUNT");
                view.finishWithResult(intent);
                break;
            case "SCHEDULE_PAYMENT_ACTION_NEW":
                goToPayBill();
                break;
            default:
                break;
        }
    }

    private void selectDefaultCard() {
        // Skipped when coming from pay-bill. Otherwise the first card in status-sorted order that
        // can make a payment becomes selected; if no card qualifies, the selection is left
        // unchanged.
        if(!isFromPayBill) {
            List<Card> cards = CardUtils.sortCardsByStatus(CardUtils.getAllCards());
            for (Card card : cards) {
                if (PaymentUtils.canMakePayment(card)) {
                    CardUtils.setSelectedCard(card);
                    break;
                }
            }
        }
    }
}
