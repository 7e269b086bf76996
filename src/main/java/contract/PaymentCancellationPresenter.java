package contract;

import android.os.Bundle;

/**
 * Presenter of the payment cancellation confirmation screen.
 */
public interface PaymentCancellationPresenter {

    void readArguments(Bundle args);

    void onGoBackHome();
}
