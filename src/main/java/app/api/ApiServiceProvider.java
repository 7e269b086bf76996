/*
 * Lazily creates and caches one object per API helper for the rest of the process, all built from
 * the VelleVel that getInstance stored. Callers must go through getInstance first. Each accessor
 * then checks its field, constructs the helper with getVelleVel() on first use and returns that
 * same object on every later call. clearCache only delegates to CardProvider.resetInstance and
 * leaves every helper field set.
 */
package app.api;

import android.app.Application;

import app.network.CardProvider;

import com.raldevan.mobile.VelleVel;

/**
 * Process-wide holder that builds each API helper on first request and then returns that same
 * object. Every helper receives the VelleVel captured by the first getInstance call.
 */
public class ApiServiceProvider {

    /**
     * Assigned once inside getInstance and never set back to null, so it lives for the rest of the
     * process.
     */
    private static ApiServiceProvider instance;

    private OfferApiHelper offerHelper;
    private NotificationApiHelper notificationHelper;
    private AuthorisedUserApiHelper authorisedUserHelper;
    private DeviceApiHelper deviceHelper;
    private EsignApiHelper esignHelper;
    private CardApiHelper cardHelper;
    /**
     * Accessors follow the field names, not the types: getPaymentHelper returns this AuthService,
     * getProfileHelper the PaymentService, getAuthHelper the BankAccountService, and so on through
     * getRewardsHelper and its PasswordCardService.
     */
    private AuthService paymentHelper;
    private PaymentService profileHelper;
    private BankAccountService authHelper;
    private SsoUrlService plasticHelper;
    private CardService augeoHelper;
    private UserProfileService settingsHelper;
    private PasswordCardService rewardsHelper;

    /**
     * Written only by getInstance; every helper constructor receives this same reference, so all
     * helpers share one VelleVel.
     */
    private VelleVel mVelleVel;


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private ApiServiceProvider() {
    }

    private VelleVel getVelleVel() {
        return mVelleVel;
    }

    /**
     * Only the first call's Application is kept; later arguments are ignored. The cast throws
     * ClassCastException unless the Application is a VelleVel.
     */
    public static synchronized ApiServiceProvider getInstance(Application app) {
        // Because the method is static synchronized, the null check and the creation happen under
        // one class lock, so two threads calling at once still end up with a single instance.
        if (instance == null) {
            instance = new ApiServiceProvider();
            instance.mVelleVel = (VelleVel) app;
        }
        return instance;
    }

    public CardApiHelper getCardHelper() {
        // The first call builds the helper; later calls skip this branch, so every caller shares
        // one CardApiHelper. The other accessors below follow the same pattern for their own
        // field.
        if (cardHelper == null) {
            cardHelper = new CardApiHelper(getVelleVel());
        }
        return cardHelper;
    }

    public EsignApiHelper getEsignHelper() {
        if (esignHelper == null) {
            esignHelper = new EsignApiHelper(getVelleVel());
        }
        return esignHelper;
    }


    public AuthorisedUserApiHelper getAuthorisedUserHelper() {
        if (authorisedUserHelper == null) {
            authorisedUserHelper = new AuthorisedUserApiHelper(getVelleVel());
        }
        return authorisedUserHelper;
    }

    public DeviceApiHelper getDeviceHelper() {
        if (deviceHelper == null) {
            deviceHelper = new DeviceApiHelper(getVelleVel());
        }
        return deviceHelper;
    }

    public NotificationApiHelper getNotificationHelper() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationApiHelper(getVelleVel());
        }
        return notificationHelper;
    }

    public OfferApiHelper getOfferHelper() {
        if (offerHelper == null) {
            offerHelper = new OfferApiHelper(getVelleVel());
        }
        return offerHelper;
    }

    public AuthService getPaymentHelper() {
        if (paymentHelper == null) {
            paymentHelper = new AuthService(getVelleVel());
        }
        return paymentHelper;
    }

    public PaymentService getProfileHelper() {
        if (profileHelper == null) {
            profileHelper = new PaymentService(getVelleVel());
        }
        return profileHelper;
    }

    public BankAccountService getAuthHelper() {
        if (authHelper == null) {
            authHelper = new BankAccountService(getVelleVel());
        }
        return authHelper;
    }

    public SsoUrlService getPlasticHelper() {
        if (plasticHelper == null) {
            plasticHelper = new SsoUrlService(getVelleVel());
        }
        return plasticHelper;
    }

    public CardService getAugeoHelper() {
        if (augeoHelper == null) {
            augeoHelper = new CardService(getVelleVel());
        }
        return augeoHelper;
    }

    public UserProfileService getSettingsHelper() {
        if (settingsHelper == null) {
            settingsHelper = new UserProfileService(getVelleVel());
        }
        return settingsHelper;
    }

    public PasswordCardService getRewardsHelper() {
        if (rewardsHelper == null) {
            rewardsHelper = new PasswordCardService(getVelleVel());
        }
        return rewardsHelper;
    }

    /**
     * Neither instance nor any helper field is reset here, so callers get the same helper objects
     * after this call as before it.
     */
    public void clearCache() {
        CardProvider.resetInstance();
    }
}
