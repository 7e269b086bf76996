/*
 * Holds a process-wide CardServices client whose requests carry session and identity headers and
 * an HMAC-MD5 signature header. getInstance builds the instance on first use and rebuilds it
 * whenever BASE_URL is missing from preferences; init then creates Retrofit against that URL or
 * the host root, and opens the AppKeyChain store named credit_one_mobile. SigningInterceptor,
 * holding the lock it shares with init, adds JSON and caching headers, cookies, a session id and
 * client headers, then signRequest hashes method, URL, sorted X-C1B headers and body. Signing key
 * and session id come from the key chain when signed out and from the VelleVel account when signed
 * in.
 */
package app.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.utils.TextHelper;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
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
import app.logging.HmacSigner;

import keychain.AppKeyChain;

import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class CardProvider {
    private static final String TAG = "d";
    /**
     * Shared instance; resetInstance clears it without synchronization and the next getInstance
     * builds a new one.
     */
    private static CardProvider instance = null;
    private final VelleVel velleVel;
    /**
     * Guards Retrofit creation and is held for the whole of each intercepted request, including
     * chain.proceed, so requests through this client are prepared, sent and awaited one at a time.
     */
    private final Object lock = new Object();
    private CardServices cardServices;
    private Retrofit retrofit;
    private AppKeyChain storage;

    private CardProvider(VelleVel velleVel) {
        this.velleVel = velleVel;
        init();
    }

    public static void resetInstance() {
        instance = null;
    }

    private String getAuthToken() {
        return AppConfig.Companion.getInstance().getTitle();
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TlsSocketFactory tlsSocketFactory = null;
        try {
            tlsSocketFactory = new TlsSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }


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
        builder.addInterceptor(new SigningInterceptor());
        // Added after SigningInterceptor, so anything ApiCallInterceptor changes is outside the
        // signature.
        builder.addInterceptor(new ApiCallInterceptor(this.velleVel, true));

        return builder.build();
    }

    private String getDefaultBaseUrl() {
        return "https://www.lender.example/jumphost/api/".replace("jumphost/api/", "");
    }

    /**
     * With no stored BASE_URL every call constructs a new provider on the default URL, so callers
     * cannot rely on getting the same object twice in that state.
     */
    public static synchronized CardProvider getInstance(VelleVel velleVel) {
        String xmlBaseUrl = AppPreferences.getString("BASE_URL");
        if (instance == null || xmlBaseUrl == null) {
            instance = new CardProvider(velleVel);
        }
        return instance;
    }

    private void init() {
        String xmlBaseUrl = AppPreferences.getString("BASE_URL");
        if (xmlBaseUrl == null) {
            xmlBaseUrl = getDefaultBaseUrl();
        }
        try {
            // retrofit is always null on a fresh instance, so this branch runs once per
            // construction.
            if (retrofit == null) {

                synchronized (lock) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(xmlBaseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(createHttpClient())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }

            cardServices = retrofit.create(CardServices.class);
            storage = new AppKeyChain.AppKeyChainBuilder()
                    .withDefaults()
                    .setName("credit_one_mobile")
                    .build();
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }
    }

    public CardServices getServices() {
        return cardServices;
    }

    private class SigningInterceptor implements Interceptor {
        /**
         * Copies the body into a buffer and decodes it as UTF-8; a null body or a write failure
         * both give an empty string.
         */
        private String readBody(RequestBody body) {
            okio.Buffer okioBuffer = new okio.Buffer();
            if (body == null) {
                okioBuffer.clear();
                okioBuffer.close();
                return "";
            }
            try {
                body.writeTo(okioBuffer);
                return okioBuffer.readUtf8();
            } catch (IOException ignored) {
            } finally {
                okioBuffer.clear();
                okioBuffer.close();
            }
            return "";
        }

        private Request.Builder signRequest(@NonNull Request.Builder requestBuilder) {
            Request request = requestBuilder.build();
            StringBuilder toBeSigned = new StringBuilder();
            // The signed string joins method, full URL, X-C1B pairs and body with no separator
            // between parts, e.g. POST + URL +
            // X-C1B-APIKEY:YOUR_API_KEY&X-C1B-CMOBILENM:Android&X-C1B-CVERSION:24.03.1&X-C1B-SID:...&X-C1B-TIMESTAMP:...
            // + body.
            toBeSigned.append(request.method());
            toBeSigned.append(request.url());
            //Method:Url+Header+Body.
            Headers headers = request.headers();
            List<String> names = new ArrayList<>();
            for (String name : headers.names()) {
                // The prefix match is case-sensitive, and the signature header is added only after
                // this string is built, so it never signs itself.
                if (name.startsWith("X-C1B")) {
                    names.add(name);
                }
            }
            // Sorting makes the order independent of the order headers were added; headers.names()
            // is a set, and headers.get returns only the last value of a repeated name.
            Collections.sort(names);
            List<String> pairs = new ArrayList<>();
            for (String name : names) {
                pairs.add(name + ":" + headers.get(name));
            }
            toBeSigned.append(TextUtils.join("&", pairs));
            String signature = null;
            try {
                if (request.body() != null) {
                    String body = this.readBody(request.body());
                    if (body.length() > 0) {
                        toBeSigned.append(body);
                    }
                }
                // Signed out, the key material is the stored AUTH_TOKEN; signed in, it is the
                // user's email; with no VelleVel or a null value no signature header is added.
                String emailOrToken = null;
                if (velleVel != null) {
                    if (!velleVel.isSignedIn()) {
                        emailOrToken = storage.getString("AUTH_TOKEN");
                    } else {
                        emailOrToken = velleVel.getUserEmail();
                    }
                }
                if (emailOrToken != null) {
                    signature = HmacSigner.hmacMd5(emailOrToken, toBeSigned.toString());
                }
                if (signature != null) {
                    requestBuilder.addHeader("X-C1B-SIGNATURE", signature.trim());
                }
            } catch (Exception ignored) {
                DebugLogger.logInfo(TAG, ignored.getMessage());
            }
            return requestBuilder;
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            synchronized (lock) {
                // One timestamp per request, written into X-C1B-TIMESTAMP and therefore into the
                // signed string.
                long timestamp = new Date().getTime();

                Request.Builder requestBuilder = chain.request().newBuilder();
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("Accept-Type", "application/json");
                requestBuilder.addHeader("Accept-Language", "en");
                requestBuilder.addHeader("Cache-control", "no-cache, no-store");
                if (TextHelper.isOktaEnabled()) {
                    requestBuilder.addHeader("Authorization", "Bearer " + getAuthToken());
                }
                if (velleVel != null) {
                    List<String> cookieNames = velleVel.getUserRoles();
                    if (cookieNames != null && !cookieNames.isEmpty()) {
                        for (String cookieName : cookieNames) {
                            requestBuilder.addHeader("Cookie", cookieName);
                        }
                    }
                }
                // Same signed-in split as the signing key: stored SESSION_ID when signed out,
                // account id when signed in; when null, X-C1B-SID is omitted and so not signed.
                String sessionId = null;
                if (velleVel != null) {
                    if (!velleVel.isSignedIn()) {
                        sessionId = storage.getString("SESSION_ID");
                    } else {
                        sessionId = velleVel.getAccountId();
                    }
                }

                if (sessionId != null) {
                    requestBuilder.addHeader("X-C1B-SID", sessionId.trim());
                }

                requestBuilder.addHeader("X-C1B-APIKEY", "YOUR_API_KEY");
                requestBuilder.addHeader("X-C1B-CVERSION", "24.03.1");
                requestBuilder.addHeader("X-C1B-TIMESTAMP", String.valueOf(timestamp));
                requestBuilder.addHeader("X-C1B-CMOBILENM", "Android");
                // Signing must stay last so every X-C1B header above, including X-C1B-SID, is part
                // of the signed string.
                requestBuilder = signRequest(requestBuilder);

                return chain.proceed(requestBuilder.build());
            }
        }
    }
}
