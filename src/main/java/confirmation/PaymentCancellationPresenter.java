/*
 * Shows a payment cancellation screen from a parcelable model in the launch arguments. When the
 * user goes back home, it finishes with a result intent carrying a GO_BACK_HOME flag for the
 * caller.
 */
package confirmation;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldevan.mobile.phase2.base.ParentPresenter;

import app.payment.model.PaymentCancellation;
import contract.PaymentCancellationView;

public class PaymentCancellationPresenter extends ParentPresenter implements contract.PaymentCancellationPresenter {

    private PaymentCancellationView view;

    public PaymentCancellationPresenter(Application application, PaymentCancellationView view) {
        super(application);
        this.view = view;
    }

    @Override
    public void readArguments(Bundle args) {
        // Without the model in the bundle, the view is left as it is.
        if (args != null && args.getParcelable("PAYMENT_CANCELLATION_MODEL") != null){
            showCancellation((PaymentCancellation) args.getParcelable("PAYMENT_CANCELLATION_MODEL"));
        }
    }

    private void showCancellation(PaymentCancellation paymentCancellation) {
        if(paymentCancellation == null)
            return;
        view.setDescription(paymentCancellation.getDescription());
        // INVISIBLE rather than GONE keeps the space of the schedule-new-payment control in the
        // layout while it is hidden.
        view.setScheduleNewPaymentVisibility(paymentCancellation.isScheduleNewPayment() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onGoBackHome() {
        Intent intent = new Intent();
        intent.putExtra("GO_BACK_HOME", true);
        view.finishWithResult(intent);
    }
}
