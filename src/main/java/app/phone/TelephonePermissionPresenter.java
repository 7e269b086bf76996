/*
 * Presenter that dials the customer service number through its IntentView once the call permission
 * is confirmed. The dial intent is built from the support telephone URI and handed to the view to
 * launch. A denied or unmatched permission result reports an error message to the view, while
 * onPermissionsGranted clears the pending intent if the permission is still missing. onRefresh2
 * only calls the inherited dispose.
 */
package app.phone;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AmountFormatter;
import com.raldevan.mobile.utils.PermissionUtils;
import com.raldevan.mobile.utils.SupportUtils;

import app.offer.map.IntentView;
import app.offer.map.PermissionView;

public class TelephonePermissionPresenter extends ParentPresenter implements PermissionView {

    private IntentView view;

    public TelephonePermissionPresenter(Application application, IntentView view) {
        super(application);
        this.view = view;
    }

    private void launchDialer() {
        Intent intent = AmountFormatter.buildDialIntent(SupportUtils.getCustomerServiceTelUri());
        view.handleIntent(intent);
    }

    @Override
    public void onPermissionsResult(int requestCode, int[] grantResults) {
        // Only request code 1 with a granted first result dials. An empty grantResults array
        // counts as a denial, and so does any other request code.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchDialer();
        } else {
            view.onError(getString(R.string.please_grant_telephone_permission));
        }
    }

    @Override
    public void onRefresh2() {
        dispose();
    }

    @Override
    public void onPermissionsGranted() {
        // Checks the permission again instead of relying on the callback. If it is still missing,
        // the view drops its pending intent and no error is shown.
        if (PermissionUtils.hasCallPermission(getApplication())) {
            launchDialer();
        } else {
            view.onIntentCleared();
        }
    }
}
