package account;

import android.content.Intent;
import android.os.Bundle;

import app.payment.PaymentTypeListener;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface AccountView extends VoidCallback, PaymentTypeListener {
    void showMessage(int messageRes);

    void showSetup();

    void setRefreshing(boolean refreshing);

    void restoreState(Bundle bundle);

    /**
     * The order here is resultCode then requestCode, the reverse of the other handleActivityResult
     * methods.
     */
    void handleActivityResult(int resultCode, int requestCode, Intent data);
}
