/*
 * Maps consent and input checks onto ScreenRefreshListener calls: unchecked consent calls
 * onRefresh, checked consent calls onRefreshFailed, two non-empty fields call onRefreshComplete,
 * and an invalid username with a valid password calls onRefreshFailed, while other cases call
 * nothing.
 */
package authoriseduser.ui;

import android.text.TextUtils;

import app.feature.offers.ScreenRefreshListener;

public class OfferStateHelper {

    private ScreenRefreshListener view;

    public OfferStateHelper(ScreenRefreshListener view) {
        this.view = view;
    }

    public void onConsentChanged(boolean isChecked) {
        if (!isChecked) {
            view.onRefresh();
        } else {
            view.onRefreshFailed();
        }
    }

    public void validateInputs(String username, String password) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            view.onRefreshComplete();
        }
    }

    public void updateSubmitState(boolean isUsernameValid, boolean isPasswordValid) {
        if (!isUsernameValid && isPasswordValid) {
            view.onRefreshFailed();
        }
    }
}
