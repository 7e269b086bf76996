package contract;

import android.content.Intent;

/**
 * Confirmation screen shown after a scheduled payment is canceled.
 */
public interface PaymentCancellationView {

    void setDescription(String description);

    void setScheduleNewPaymentVisibility(int visibilityFlag);

    void finishWithResult(Intent data);
}
