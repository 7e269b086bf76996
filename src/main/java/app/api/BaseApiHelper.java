/*
 * Supplies subclasses with service interfaces built from the stored VelleVel: most come from a new
 * provider object on each call, while card services come from CardProvider.getInstance or
 * ApiProvider.provide.
 */
package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.retrofit.services.AugeoServices;
import com.raldevan.mobile.api.retrofit.services.AuthServices;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.api.retrofit.services.SSOAuthenticationApiServices;

import app.network.ApiProvider;
import app.network.AugeoProvider;
import app.network.AuthServicesProvider;
import app.network.CardProvider;
import app.network.CookieAuthProvider;
import app.network.SSOAuthProvider;

/**
 * Shared base for the API helpers. It holds the VelleVel and obtains a service interface on each
 * call instead of keeping one.
 */
public class BaseApiHelper {

    private VelleVel velleVel;

    BaseApiHelper(VelleVel velleVel) {
        this.velleVel = velleVel;
    }

    private VelleVel getVelleVel() {
        return velleVel;
    }

    /**
     * Each call creates a new provider, so this class caches no service object between calls.
     */
    AugeoServices getAugeoServices() {
        return new AugeoProvider(getVelleVel()).getServices();
    }

    AuthServices getAuthServices() {
        return new AuthServicesProvider(getVelleVel()).getServices();
    }

    AuthServices getAuthServicesV2() {
        return new CookieAuthProvider(getVelleVel()).getServices();
    }

    AuthServices getAuthServicesForToken(String token) {
        CookieAuthProvider cookieAuthProvider = new CookieAuthProvider(getVelleVel());
        return cookieAuthProvider.getServices();
    }

    /**
     * Used by most helper methods. It goes through CardProvider.getInstance, the same class whose
     * resetInstance ApiServiceProvider.clearCache calls.
     */
    protected CardServices getCardServices() {
        return CardProvider.getInstance(getVelleVel()).getServices();
    }

    /**
     * A second route to card services through ApiProvider.provide. CardApiHelper uses it for the
     * document, savings and refresh-token calls.
     */
    public CardServices getCardServicesFromHelper() {
        return ApiProvider.provide(velleVel).getCardServices();
    }

    /**
     * The int token goes to the SSOAuthProvider constructor. The url string is passed to setToken
     * only when it is not null.
     */
    SSOAuthenticationApiServices getSsoServices(int token, String url) {
        SSOAuthProvider ssoAuthProvider = new SSOAuthProvider(getVelleVel(), token);
        if (url != null) ssoAuthProvider.setToken(url);
        return ssoAuthProvider.getServices();
    }

}
