/*
 * Builds the Retrofit AuthServices client against the base URL stored under BASE_URL, or the host
 * root when none is stored. Its OkHttp client restricts connections to TLS 1.2, applies the shared
 * certificate pinner, uses 60-second connect and read timeouts and, when it can be created,
 * TlsSocketFactory. Every request passes AuthHeaderInterceptor, which adds a form-encoded content
 * type, client identification headers, an optional bearer token and one Cookie header per stored
 * role entry, before ApiCallInterceptor runs. The service is built in the constructor and again on
 * each createService call.
 */
package app.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.retrofit.services.AuthServices;
import com.raldevan.mobile.utils.TextHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.net.auth.ApiCallInterceptor;
import app.config.AppConfig;
import app.logging.AppPreferences;
import app.logging.CertificatePins;
import app.logging.DebugLogger;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AuthServicesProvider {
    private static final String TAG = "c";
    private final Context context;
    private AuthServices authServices;

    public AuthServicesProvider(Context context) {
        this.context = context;
        createService();
    }

    /**
     * The bearer value comes from AppConfig's getTitle and is read on each request, so a change
     * applies without rebuilding the client.
     */
    private String getAuthToken() {
        return AppConfig.Companion.getInstance().getTitle();
    }

    private OkHttpClient createHttpClient() {
        TlsSocketFactory tlsSocketFactory = null;
        try {
            tlsSocketFactory = new TlsSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .build();

        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.certificatePinner(CertificatePins.instance.getCertificatePinner());

        builder.connectionSpecs(Collections.singletonList(spec));

        if (tlsSocketFactory != null) {
            builder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.defaultTrustManager());
        }

        builder.addInterceptor(new AuthHeaderInterceptor());
        builder.addInterceptor(new ApiCallInterceptor(context, true));
        return builder.build();
    }

    /**
     * Removing jumphost/api/ leaves only scheme and host with the trailing slash that Retrofit
     * requires of a base URL.
     */
    private String getDefaultBaseUrl() {
        return "https://www.lender.example/jumphost/api/".replace("jumphost/api/", "");
    }

    public AuthServices getServices() {
        return this.authServices;
    }

    public void createService() {
        // The preference is read only here, so a changed BASE_URL needs another createService call
        // to take effect.
        String xmlBaseUrl = AppPreferences.getString("BASE_URL");
        if (xmlBaseUrl == null) {
            xmlBaseUrl = getDefaultBaseUrl();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(xmlBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createHttpClient())
                .build();

        this.authServices = retrofit.create(AuthServices.class);
    }


    private class AuthHeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            builder.addHeader("X-C1B-APIKEY", "YOUR_API_KEY");
            builder.addHeader("X-C1B-CVERSION", "24.03.1");
            // Milliseconds since the epoch, taken fresh for each request.
            builder.addHeader("X-C1B-TIMESTAMP", String.valueOf(new Date().getTime()));
            builder.addHeader("X-C1B-CMOBILENM", "Android");
            // The bearer header is added only when the flag is on; a null token produces the
            // literal text "Bearer null".
            if (TextHelper.isOktaEnabled()) {
                builder.addHeader("Authorization", "Bearer " + getAuthToken());
            }
            // The application context is cast to VelleVel, so the app's Application class must be
            // that type or this throws ClassCastException.
            VelleVel velleVel = (context != null) ? (VelleVel) context.getApplicationContext() : null;
            if (velleVel != null) {
                List<String> cookieNames = velleVel.getUserRoles();
                if (cookieNames != null && !cookieNames.isEmpty()) {
                    // addHeader appends, so each entry becomes its own Cookie header rather than
                    // one joined value.
                    for (String cookieName : cookieNames) {
                        builder.addHeader("Cookie", cookieName);
                    }
                }
            }
            return chain.proceed(builder.build());
        }
    }
}
