package account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DialogUtil;

import common.result.ListItem;

import java.util.List;

/**
 * The phase2 pay-bill detail screen as PayBillDetailPresenter drives it: balance and due date,
 * the standard and express payment options, pending payments, and the dialogs and screens it
 * opens.
 */
public interface AccountDetailView extends BaseView {

    /** Pending (scheduled) payment rows. */
    void updateItems(List<ListItem> items);

    void setScheduledPaymentsVisibility(int visibility);

    void setCardTitle(String title);

    void setCurrentBalance(String currentBalance);

    void setPastDueVisibility(int pastDueVisibility);

    void setPastDueText(Spannable spannable);

    void setPaymentInstructions(SpannableStringBuilder instructions);

    /** Visibility of the payment options block. */
    void setAvailabilityVisibility(int visibility);

    /** Visibility of the make-payment button (hidden while the options load). */
    void setPayButtonVisibility(int payButtonVisibility);

    void setProgressVisibility(int progressVisibility);

    /** Standard (ACH) payment: selectable or not, its normal text, or a warning in its place. */
    void setStandardPaymentEnabled(boolean isEnabled);

    void resetStandardDescription();

    void showStandardPaymentDescription(CharSequence paymentInfo);

    /** Express payment: available with its description, unavailable with a message, or hidden. */
    void enableExpressPayment(String expressInformation);

    void disableExpressPayment(CharSequence message);

    void hideExpressPayment();

    void selectExpressPayment();

    void resetPaymentSelection();

    void hideQuickViewBanner();

    void showMessage(String message);

    void showMessageDialog(SpannableStringBuilder message,
                           DialogUtil.OnSingleConfirmListener onSingleConfirmListener);

    void showAlert(ConfirmDialog dialog);

    void showPaymentErrorDialog(DialogUtil.OnSingleConfirmListener onSingleConfirmListener);

    void showCancelPaymentDialog(DialogUtil.OnDialogActionListener onDialogActionListener);

    /** Opens the express payment sheet. */
    void showPaymentDetailsDialog(Bundle bundle);

    /** Opens the payment form (confirm-and-pay) for the chosen type. */
    void showPaymentConfirmation(Bundle bundle, String type);

    void onPaymentStatus(String status);

    /** The session has timed out. */
    void notifyHost();

    void dialPhoneNumber(String phoneNumber);

    void launchIntent(Intent intent);

    void openIntent(Intent intent);

    void openIntentForResult(Intent intent, int requestCode);

    void closeScreen();
}
