/*
 * Builds an SSO authentication client whose requests are signed with HMAC-MD5 and whose JSON body
 * gains a RequestedOffer field chosen by offerType. init reads BASE_URL and, only when it exists,
 * creates the Retrofit service and the AppKeyChain store; otherwise getServices returns null.
 * SsoSigningInterceptor stamps a timestamp, signs method, URL, timestamp and the caller's body,
 * adds an optional bearer token, then rewrites the body before ApiCallInterceptor runs. setToken
 * supplies the offer value used when offerType is 1 and must be called before such a request.
 */
package app.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.raldevan.mobile.api.retrofit.services.SSOAuthenticationApiServices;
import com.raldevan.mobile.utils.TextHelper;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.net.auth.ApiCallInterceptor;
import app.config.AppConfig;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.logging.HmacSigner;

import keychain.AppKeyChain;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SSOAuthProvider {
    private Context context;
    private SSOAuthenticationApiServices ssoServices;
    /**
     * 0 selects the balance-transfer page, 1 the SSO token plus a debit session key, 3 the PIN
     * page; any other value sends the body unchanged.
     */
    private int offerType;
    /**
     * Read at request time, so setToken affects later requests; if never set, String.format writes
     * the text null into the body.
     */
    private String ssoToken;
    private AppKeyChain storage;

    public SSOAuthProvider(Context context, int offerType) {
        this.offerType = offerType;
        this.context = context;
        init();
    }

    private String getAuthToken() {
        return AppConfig.Companion.getInstance().getTitle();
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        TlsSocketFactory tlsSocketFactory = null;
        try {
            tlsSocketFactory = new TlsSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            DebugLogger.logInfo("SSOAuthenticationApiProvider", e.getMessage());
        }
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .build();
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.connectionSpecs(Collections.singletonList(spec));

        if (tlsSocketFactory != null) {
            builder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.defaultTrustManager());
        }

        // This later call overrides the true set at the top, so the client does not retry after
        // connection failures.
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new SsoSigningInterceptor());
        builder.addInterceptor(new ApiCallInterceptor(context, true));
        return builder.build();
    }

    private void init() {
        String xmlBaseUrl = AppPreferences.getString("BASE_URL");
        // Without a stored base URL nothing is built: ssoServices and storage both stay null.
        if (xmlBaseUrl == null) return;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(xmlBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createHttpClient())
                .build();
        ssoServices = retrofit.create(SSOAuthenticationApiServices.class);
        storage = new AppKeyChain.AppKeyChainBuilder()
                .withDefaults()
                .setName("credit_one_mobile")
                .build();
    }

    public SSOAuthenticationApiServices getServices() {
        return ssoServices;
    }

    public void setToken(String token) {
        this.ssoToken = token;
    }

    private class SsoSigningInterceptor implements Interceptor {
        /**
         * try-with-resources closes the buffer on every path; a null body or a write failure
         * returns an empty string.
         */
        private String readBody(RequestBody body) {
            okio.Buffer okioBuffer;
            try (okio.Buffer buffer = new okio.Buffer()) {
                okioBuffer = buffer;
                if (body != null) {
                    body.writeTo(buffer);
                    return okioBuffer.readUtf8();
                }
            } catch (IOException ignored) {
            }
            return "";
        }

        private Request.Builder signRequest(@NonNull Request.Builder requestBuilder) {
            Request request = requestBuilder.build();
            StringBuilder toBeSigned = new StringBuilder();
            toBeSigned.append(request.method());
            toBeSigned.append(request.url());
            // Only the timestamp header is signed, written as X-C1B-TIMESTAMP:<millis> between URL
            // and body with no separators.
            toBeSigned.append("X-C1B-TIMESTAMP:");
            toBeSigned.append(request.header("X-C1B-TIMESTAMP"));

            if (request.body() != null) {
                String body = readBody(request.body());
                if (body.length() > 0) {
                    toBeSigned.append(body);
                }
            }
            String signature = null;
            try {
                // The signature is computed here, before intercept rewrites the body, so it covers
                // the caller's body rather than the one sent.
                signature = HmacSigner.hmacMd5("YOUR_SIGNING_KEY", toBeSigned.toString());
            } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                DebugLogger.logInfo("SSOAuthenticationApiProvider", e.getMessage());
            }
            if (signature != null) {
                requestBuilder.addHeader("X-C1B-SIGNATURE", signature.trim());
            }
            if (TextHelper.isOktaEnabled()) {
                // Unlike the other providers, the bearer header is skipped when the token is null
                // or empty.
                if (getAuthToken() != null && !getAuthToken().isEmpty()) {
                    requestBuilder.addHeader("Authorization", "Bearer " + getAuthToken());
                }
            }
            return requestBuilder;
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            long timestamp = new Date().getTime();
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addHeader("X-C1B-TIMESTAMP", String.valueOf(timestamp));
            // signRequest receives the builder before the post calls below replace its body.
            requestBuilder = signRequest(requestBuilder);

            // Appends the requested offer to the original JSON body, depending on the offer type.
            if (offerType == 0) {
                // Every closing brace is stripped and one is re-added after the new field, e.g.
                // {"a":"1"} becomes {"a":"1","RequestedOffer":"WebSiteBalanceTransfersPage"}, so a
                // flat object body is expected; an empty body yields text starting with a comma,
                // and post also sets the method to POST.
                requestBuilder.post(RequestBody.create(String.format("%s,\"%s\":\"%s\"}",
                                readBody(chain.request().body()).replace("}", ""), "RequestedOffer", "WebSiteBalanceTransfersPage"),
                        MediaType.parse("application/json")));
            } else if (offerType == 1) {
                String bodyString = readBody(chain.request().body()).replace("}", "");
                // DebitSessionKey comes from the key chain's AUTH_TOKEN and follows
                // RequestedOffer, e.g. {"a":"1"} becomes
                // {"a":"1","RequestedOffer":"<token>","DebitSessionKey":"<auth>"}.
                String debitSessionKey = String.format("\"%s\":\"%s\"", "DebitSessionKey", storage.getString("AUTH_TOKEN"));
                requestBuilder.post(RequestBody.create(String.format("%s,\"%s\":\"%s\",%s}", bodyString, "RequestedOffer", ssoToken, debitSessionKey),
                        MediaType.parse("application/json")));
            } else if (offerType == 3) {
                requestBuilder.post(RequestBody.create(String.format("%s,\"%s\":\"%s\"}",
                                readBody(chain.request().body()).replace("}", ""), "RequestedOffer", "WebSitePinNowPage"),
                        MediaType.parse("application/json")));
            }
            return chain.proceed(requestBuilder.build());
        }
    }
}
