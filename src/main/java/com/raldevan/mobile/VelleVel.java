/*
 * Starts the app's SDKs at launch and keeps the signed-in user's state in memory. onCreate runs
 * the base setup first, then preferences, Medallia and Airship. The session fields are plain
 * getters and setters that nothing here persists, so they start empty on each process start.
 */
package com.raldevan.mobile;

import com.medallia.digital.mobilesdk.MedalliaDigital;
import com.raldevan.mobile.urbanairship.action.UADeepLinkActionNew;
import com.raldevan.mobile.utils.UrbanAirshipTagUtils;
import com.urbanairship.UAirship;

import java.util.List;

import app.config.AppConfig;
import app.logging.AppPreferences;

/**
 * The application: holds the signed-in session that the network layer and the screens read.
 */
public class VelleVel extends BaseApplication {

    /**
     * False until a caller sets it; nothing in this class resets it or clears the user fields
     * together.
     */
    private boolean signedIn;
    private String accountId;
    private String userEmail;
    private String userPhone;
    private String userAddress;

    @Override
    public void onCreate() {
        // Runs first, so the base application's own setup is finished before the SDKs below start.
        super.onCreate();
        AppPreferences.init(this);
        MedalliaDigital.init(this);
        // The block runs once Airship is ready and registers a separate UADeepLinkActionNew under
        // both the deep-link and the open-MC registrations, so both routes are handled by the same
        // action class.
        UAirship.takeOff(this, airship -> {
            UrbanAirshipTagUtils.registerDeepLinkAction(airship.getActionRegistry(), new UADeepLinkActionNew());
            UrbanAirshipTagUtils.registerOpenMcAction(airship.getActionRegistry(), new UADeepLinkActionNew());
        });
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    /**
     * The session cookies sent with each request: the ones the bank set last (AppConfig).
     */
    public List<String> getUserRoles() {
        return AppConfig.Companion.getInstance().getCookieNames();
    }
}
