package account;

import android.content.Intent;
import android.os.Bundle;

import app.payment.PaymentTypeListener;
import com.raldevan.mobile.phase2.base.VoidCallback;

/**
 * The phase2 pay-bill detail presenter as its fragment calls it. onRefresh2 reloads the card; the
 * express payment sheet reports the chosen type through PaymentTypeListener.
 */
public interface AccountView extends VoidCallback, PaymentTypeListener {

    void showSetup();

    void onInitialize(Bundle savedInstanceState);

    void onPaymentOptionSelected(boolean standardPayment);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /** A pending payment's cancel link was tapped. */
    void onCancelPaymentClicked(int cancelPosition);

    /** Stops the presenter's requests when the view goes away. */
    void detachView();
}
