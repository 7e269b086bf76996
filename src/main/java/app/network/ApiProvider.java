package app.network;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.retrofit.services.CardServices;

import app.config.TlsSocketFactory;
import app.di.providers.ApiModule;

import okhttp3.OkHttpClient;

/**
 * Serves CardServices on the Retrofit that ApiModule builds (pinned client, signed requests, host
 * selection), a route separate from CardProvider. A new provider is built on every call.
 */
public final class ApiProvider {
    private final CardServices cardServices;

    private ApiProvider(VelleVel velleVel) {
        ApiModule module = ApiModule.instance;
        TlsSocketFactory tlsSocketFactory = module.provideTlsSocketFactory();
        OkHttpClient client = module.provideOkHttpClient(
                module.provideHttpLoggingInterceptor(),
                module.provideHostSelectionInterceptor(),
                module.provideCertificatePinner(),
                tlsSocketFactory,
                module.provideConnectionSpec(),
                module.provideAuthRequestInterceptor(),
                module.provideApiLogInterceptor(velleVel));
        cardServices = module.provideRetrofit(client, module.getApiBaseUrl()).create(CardServices.class);
    }

    public static ApiProvider provide(VelleVel velleVel) {
        return new ApiProvider(velleVel);
    }

    public CardServices getCardServices() {
        return cardServices;
    }
}
