/*
 * Builds a Retrofit client for the loyalty API at a fixed base URL, with Gson conversion and
 * RxJava 2 call adapters. The OkHttp client allows only TLS 1.2 with the modern cipher spec, waits
 * up to 60 seconds to connect or read, and uses TlsSocketFactory when it can be constructed. Each
 * request first passes SignatureInterceptor, which appends a client query parameter and then an
 * HMAC signature of the resulting path and query, and then ApiCallInterceptor. The constructor
 * builds the service at once, so getServices returns it right after construction.
 */
package app.network;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.raldevan.mobile.api.retrofit.services.AugeoServices;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.net.auth.ApiCallInterceptor;
import app.logging.DebugLogger;
import app.logging.HmacSigner;

import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AugeoProvider {
    private Context context;
    private AugeoServices augeoServices;

    public AugeoProvider(Context context) {
        this.context = context;
        createService();
    }

    private OkHttpClient createHttpClient() {
        TlsSocketFactory tlsSocketFactory = null;
        // If the custom factory cannot be created the error is only logged, and the null check
        // below keeps OkHttp's default socket factory.
        try {
            tlsSocketFactory = new TlsSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            DebugLogger.logInfo("AugeoProvider", e.getMessage());
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .build();

        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);

        // Application interceptors run in the order added, so the URL is already signed when
        // ApiCallInterceptor sees the request.
        builder.addInterceptor(new SignatureInterceptor());
        builder.addInterceptor(new ApiCallInterceptor(context, true));

        builder.connectionSpecs(Collections.singletonList(spec));

        if (tlsSocketFactory != null) {
            builder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.defaultTrustManager());
        }
        return builder.build();
    }

    public AugeoServices getServices() {
        return this.augeoServices;
    }

    /**
     * Each call creates a fresh OkHttp client and replaces augeoServices.
     */
    public void createService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.loyalty.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createHttpClient())
                .build();

        this.augeoServices = retrofit.create(AugeoServices.class);
    }

    private class SignatureInterceptor implements Interceptor {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            String signature;
            HttpUrl original = chain.request().url();

            HttpUrl.Builder originalBuilder = original.newBuilder();
            originalBuilder.addQueryParameter("client", "example-client");
            // The signature is taken over this URL, before the signature parameter exists;
            // originalBuilder is then reused so the final URL carries client followed by
            // signature.
            HttpUrl urlWithClientQueryParam = originalBuilder.build();
            signature = computeSignature(urlWithClientQueryParam.url());

            HttpUrl finalUrl = originalBuilder.addEncodedQueryParameter("signature", signature).build();
            DebugLogger.logDebug("AugeoProvider", finalUrl.toString());
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.url(finalUrl);
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }

        private String computeSignature(@NonNull URL url) {
            final byte[] secretKey = Base64.decode("Q3WkMNB2NY0nKZWoiZMghn==", Base64.DEFAULT);
            // Every "/portal" segment is removed from the path (File.separatorChar is '/' on
            // Android) and the query is appended, e.g. path /portal/v1/points with query
            // client=example-client signs as /v1/points?client=example-client.
            String data = url.getPath().replace(File.separatorChar + "portal", "") + "?" + url.getQuery();
            String hmac = null;
            // On an algorithm or key error the failure is only logged and null is returned to
            // intercept.
            try {
                hmac = HmacSigner.hmacSha1UrlSafe(data, secretKey);
            } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                DebugLogger.logDebug("AugeoProvider", e.getMessage());
            }
            DebugLogger.logDebug("AugeoProvider", hmac);
            return hmac;
        }
    }
}
