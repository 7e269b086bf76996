/*
 * Builds an AuthServices client on a fixed jumphost base URL, ignoring the BASE_URL preference,
 * with TLS 1.2 only, the shared certificate pinner, 60-second timeouts and TlsSocketFactory when
 * available. CookieInterceptor adds cache, JSON and client identification headers, with no
 * signature or bearer token, sends the request, and then copies every Set-Cookie value of the
 * response into AppConfig as cookie names. Because ApiCallInterceptor is added second, the
 * response has already passed back through it when cookies are stored. The service is created in
 * the constructor and cannot be rebuilt afterwards.
 */
package app.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.retrofit.services.AuthServices;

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

public final class CookieAuthProvider {
    private static final String TAG = "e";
    private final Context context;
    private AuthServices authServices;

    public CookieAuthProvider(Context context) {
        this.context = context;
        createService();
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

        builder.addInterceptor(new CookieInterceptor());

        builder.addInterceptor(new ApiCallInterceptor(context, true));

        return builder.build();
    }

    public AuthServices getServices() {
        return this.authServices;
    }

    /**
     * Private and called only from the constructor, so the service URL is fixed for this
     * provider's lifetime.
     */
    private void createService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.lender.example/jumphost/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createHttpClient())
                .build();

        authServices = retrofit.create(AuthServices.class);
    }

    private class CookieInterceptor implements Interceptor {

        private void storeCookies(Response response) {
            // OkHttp returns an empty list, not null, when no Set-Cookie header is present, so the
            // check passes and an empty list replaces the stored names.
            if (response.headers() != null && response.headers().values("Set-Cookie") != null) {
                List<String> cookieNames = response.headers().values("Set-Cookie");
                AppConfig appConfig = AppConfig.Companion.getInstance();
                appConfig.setCookieNames(cookieNames);
                // The application context must be a VelleVel or the cast throws
                // ClassCastException.
                VelleVel velleVel = (context != null) ? (VelleVel) context.getApplicationContext() : null;
                if (velleVel != null) {
                    appConfig.setCookieNames(cookieNames);
                }
            }
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            // Millisecond timestamp taken once per request.
            long timestamp = new Date().getTime();

            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.addHeader("Cache-control", "no-cache, no-store");
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addHeader("X-C1B-APIKEY", "YOUR_API_KEY");
            requestBuilder.addHeader("X-C1B-CVERSION", "24.03.1");
            requestBuilder.addHeader("X-C1B-TIMESTAMP", String.valueOf(timestamp));

            // Cookies are stored from every response, whatever its status code, before it returns
            // to the caller.
            Response response = chain.proceed(requestBuilder.build());
            storeCookies(response);
            return response;
        }
    }
}
