/*
 * Builds the networking graph for the account APIs. A TLS 1.2 OkHttp client with certificate pins
 * and signing, logging and host-selection interceptors backs the Retrofit named velleVel, and that
 * Retrofit creates each singleton API service interface. A second client has the same socket
 * factory but no pinner or connection spec; it adds a cached API key header and backs a Retrofit
 * on the content base URL. The @Named values tie each provider to its consumer, so a rename must
 * be made on both sides. Loading the object also resets logging.
 */
package app.di.providers

import android.content.Context
import app.cache.ObjectCache
import app.config.TlsSocketFactory
import app.environment.LogTree
import app.logging.BaseUrlProvider
import app.logging.ContentOrchestratorUrl
import app.net.auth.ApiCallInterceptor
import app.net.auth.HostSelectionInterceptor
import app.net.auth.SignedRequestInterceptor
import com.raldevan.base.remote.services.AEMService
import com.raldevan.base.remote.services.AccountReInstateApiService
import com.raldevan.base.remote.services.AutoPayApiService
import com.raldevan.base.remote.services.BAVApiService
import com.raldevan.base.remote.services.CardActivationApiService
import com.raldevan.base.remote.services.CeaseAndDesistApiService
import com.raldevan.base.remote.services.CredOneService
import com.raldevan.base.remote.services.CreditProtectionService
import com.raldevan.base.remote.services.DocumentsStatementsApiService
import com.raldevan.base.remote.services.RewardsApiService
import com.raldevan.base.remote.services.SupportService
import com.raldevan.base.remote.services.UpdatePhoneAndEmailService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.schedulers.Schedulers
import app.log.Timber

object ApiModule {

    /**
     * Exposes the object as a static field for Java callers; it is the same reference as the
     * object itself.
     */
    @JvmField
    val instance: ApiModule = this

    @Provides
    fun provideGson(): Gson {
        // Pretty printing only changes output formatting, and setVersion(1.0) makes Gson skip
        // fields marked @Since with a higher version. The Retrofit converters below create their
        // own Gson, so this instance does not shape API parsing.
        return GsonBuilder()
            .setPrettyPrinting()
            .setVersion(1.0)
            .create()
    }

    @Provides
    //provides OKHTTP Interceptor to Log Request/Response
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        // Returned at its default level, which in OkHttp logs nothing until some caller sets a
        // level.
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        return httpLoggingInterceptor
    }

    @Provides
    // provides OKHTTP Interceptor to Log Request/Response
    fun provideApiLogInterceptor(@ApplicationContext appContext: Context): ApiCallInterceptor {
        val httpLoggingInterceptor = ApiCallInterceptor(appContext)
        return httpLoggingInterceptor
    }

    @Provides
    fun provideAuthRequestInterceptor(): SignedRequestInterceptor {
        return SignedRequestInterceptor()
    }

    @Provides
    //OKHTTP builder for provideRetrofit builder to build the Retrofit API Service
    fun provideOkHttpClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        hostSelectionInterceptor: HostSelectionInterceptor,
        certificatePinner: CertificatePinner,
        tlsSocketFactory: TlsSocketFactory,
        connectionSpec: ConnectionSpec,
        authRequestInterceptor: SignedRequestInterceptor,
        apiLogInterceptor: ApiCallInterceptor
    ): OkHttpClient {
        // OkHttp runs these interceptors in the order they are added, so the signing interceptor
        // sees the request first and host selection sees it last, and responses pass back in
        // reverse order. Reordering them changes what each one sees. Only this one connection spec
        // is allowed, so a server that cannot negotiate TLS 1.2 fails the handshake. The socket
        // factory and trust manager come from the same object because OkHttp checks certificate
        // chains with the trust manager it is given. The binding is unscoped, so each injection
        // builds a new client.
        val okHttpClient = OkHttpClient.Builder()
            .certificatePinner(certificatePinner)
            .connectionSpecs(listOf(connectionSpec))
            .sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager())
            .addInterceptor(authRequestInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(apiLogInterceptor)
            .addInterceptor(hostSelectionInterceptor)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()

        return okHttpClient
    }
    @Provides
    fun provideCertificatePinner(): CertificatePinner {
        // Hosts that match the one-level wildcard pattern, or the exact www host, must present a
        // chain containing at least one of the listed SHA-256 key hashes. Otherwise the call fails
        // with SSLPeerUnverifiedException. The single star matches exactly one subdomain label, so
        // the bare domain is not covered by that entry. A new server key must be added here before
        // the old pin is removed.
        return CertificatePinner.Builder()
            .add(
                "*.issuer.example",
                "sha256/OQSGZIgZVDx0376vk45Z6v3QX4oBPVIZvoWHsRg9Mb8=",
                "sha256/VdqDMlGuvK/EUuYC3BZdQj2u135XsrVOW+Itqn5xYJw=",
                "sha256//SFZqnrRNMybOELfHsS+PBv2IG8RMf0E11xAi/Ll4H0=",
                "sha256/tPEnmGDeZvumkeHk35xj/I3k0U8wHaPx3fWtzH9b2Yk=",
                "sha256/rW/0tk8qYVyCYy2PxSiB6Y5rWQpezxO/r48ALOXuBlY=",
                "sha256/mZsbAlO5+dvAcP2NJ44myKeMbXc4i5Ap+h+BiVB7KWM="
            )
            .add(
                "www.cardissuer.example",
                "sha256/UhfPmCG45qrBcFMYanXvzbu7mCDj5DpZfUyD+wWOO2s=",
                "sha256/n5+o6fZboamj1GY05YJJVPqCBczPwP17Lb10uewwC2Q=",
                "sha256/YdYp8eT87KT32pjopaqVciHQxVLf7q7lT2Yo9RAmqDM=",
                "sha256/pKe8h+LEORGaoftzJERYS7520D+rcjVNgzdw4UTEkNA=",
                "sha256/1j9Y3ZOJ44mPKbY/FQaGIU9HTF29gGzzsFnbsz3333M="
            )
            .build()
    }
    @Provides
    fun provideConnectionSpec(): ConnectionSpec {
        // Starts from OkHttp's modern cipher suites but limits the protocols to TLS 1.2, so TLS
        // 1.3 is not offered.
        return ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2).build()
    }
    @Provides
    fun provideTlsSocketFactory(): TlsSocketFactory {
        return TlsSocketFactory()
    }

    @Provides
    fun provideHostSelectionInterceptor(): HostSelectionInterceptor {
        return HostSelectionInterceptor()
    }

    @Provides
    @Named(
        "velleVel"
    )
    /**
     * Uses the pinned client and the base_url_two value. Retrofit throws from build() if that URL
     * does not end in a slash. The call adapter subscribes every RxJava call on the io scheduler,
     * so callers do not need to choose one.
     */
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        @Named("base_url_two") url: String
    ): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(url).client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
            ).build()
        return retrofitBuilder
    }









    /**
     * Unscoped, so BaseUrlProvider is read again each time a Retrofit is built and gives whatever
     * value it holds at that moment.
     */
    @Provides
    @Named("base_url_two")
    fun getVelleVelBaseUrl(): String {
        return getApiBaseUrl()
    }

    /**
     * A plain helper, not a binding, that keeps the base URL lookup in one place.
     */
    fun getApiBaseUrl(): String {
        return BaseUrlProvider.baseUrl
    }

    @Provides
    @Named(
        "VelleVelService"
    )
    @Singleton
    fun provideCredOneService(@Named("velleVel") retrofit: Retrofit): CredOneService {
        return retrofit.create(CredOneService::class.java)
    }

    @Provides
    @Singleton
    @Named("AccountReInstateApi")
    fun provideAccountReInstateApiService(@Named("velleVel") retrofit: Retrofit): AccountReInstateApiService =
        retrofit.create(
            AccountReInstateApiService::class.java
        )

    /**
     * Builds the rewards service from the velleVel Retrofit. A Retrofit is also bound under the
     * name reward, but the two bindings differ in type, so Dagger keeps them apart.
     */
    @Provides
    @Singleton
    @Named(
        "reward"
    )
    fun provideRewardsApiService(@Named("velleVel") retrofit: Retrofit): RewardsApiService =
        retrofit.create(
            RewardsApiService::class.java
        )

    @Provides
    @Singleton
    @Named(
        "CardActivationApi"
    )
    fun provideCardActivationApiService(@Named("velleVel") retrofit: Retrofit): CardActivationApiService =
        retrofit.create(
            CardActivationApiService::class.java
        )

    @Provides
    @Singleton
    @Named("AutoPay")
    fun provideAutoPayApiService(@Named("velleVel") retrofit: Retrofit): AutoPayApiService =
        retrofit.create(
            AutoPayApiService::class.java
        )

    @Provides
    @Singleton
    @Named("CeaseAndDesist")
    fun provideCeaseAndDesistApiService(@Named("velleVel") retrofit: Retrofit): CeaseAndDesistApiService =
        retrofit.create(
            CeaseAndDesistApiService::class.java
        )

    @Provides
    @Singleton
    @Named("Documents")
    fun provideDocumentsStatementsApiService(@Named("velleVel") retrofit: Retrofit): DocumentsStatementsApiService =
        retrofit.create(
            DocumentsStatementsApiService::class.java
        )

    @Provides
    @Singleton
    @Named("BankAccountVerification")
    fun provideBAVApiService(@Named("velleVel") retrofit: Retrofit): BAVApiService =
        retrofit.create(
            BAVApiService::class.java
        )

    /**
     * Uses the velleVel Retrofit and therefore base_url_two, not the base_url_one content URL.
     */
    @Provides
    @Singleton
    @Named("Aem")
    fun provideAEMService(@Named("velleVel") retrofit: Retrofit): AEMService =
        retrofit.create(
            AEMService::class.java
        )

    @Provides
    @Singleton
    @Named(
        "CreditProtection"
    )
    fun provideCreditProtectionService(@Named("velleVel") retrofit: Retrofit): CreditProtectionService =
        retrofit.create(
            CreditProtectionService::class.java
        )

    @Provides
    @Named("base_url_one")
    fun getAemBaseUrl(): String {
        // Supplies the content base URL for the secondary Retrofit. The binding is unscoped, so
        // the URL is read on each injection.
        return ContentOrchestratorUrl.getBaseUrl()
    }

    @Provides
    @Singleton
    @Named(
        "support"
    )
    fun provideSupportService(@Named("velleVel") retrofit: Retrofit): SupportService {
        return retrofit.create(SupportService::class.java)
    }

    @Provides
    @Singleton
    @Named(
        "updatePhoneEmail"
    )
    fun provideUpdatePhoneAndEmailService(@Named("velleVel") retrofit: Retrofit): UpdatePhoneAndEmailService {
        return retrofit.create(UpdatePhoneAndEmailService::class.java)
    }

    @Provides
    @Singleton
    @Named("app")
    fun provideAppOkHttpClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        tlsSocketFactory: TlsSocketFactory
    ): OkHttpClient {
        // This binding is @Singleton, so one client and its connection pool serve every user of
        // the app binding. No connection spec is set, so OkHttp's default specs apply. The API key
        // interceptor is added before logging, so the logged request already carries the header.
        val okHttpClient = OkHttpClient.Builder()
            .sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager())
            .addInterceptor(ApiKeyInterceptor())
            .addInterceptor(httpLoggingInterceptor)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()

        return okHttpClient
    }

    @Provides
    @Named("reward")
    fun provideRetrofitSecondary(
        @Named("app") okHttpClient: OkHttpClient,
        @Named("base_url_one") url: String
    ): Retrofit {
        // Same converter and scheduler setup as the velleVel Retrofit, but it uses the app client
        // and the content base URL. Inject it with @Named("reward") and the Retrofit type.
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(url).client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(
                    Schedulers.io()
                )
            ).build()
        return retrofitBuilder
    }

    // Removes all log trees and plants the app's tree only when enabled
    private fun setupLogging(enableLogTree: Boolean) {
        Timber.uproot()
        if (enableLogTree) {
            Timber.plant(LogTree())
        }
    }

    init {
        // Runs once, the first time the object is accessed. Passing false removes any trees
        // planted before that point and plants none in their place.
        setupLogging(false)
    }

    // Adds the cached Apigee key as the "apiKey" header when one is present
    class ApiKeyInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            // The as? cast yields null when the key is missing or holds a non-String value, and
            // the request then goes out without the header.
            val apiKey = ObjectCache.getInstance().get("ApigeeCode") as? String
            if (apiKey != null) {
                builder.addHeader("apiKey", apiKey)
            }
            return chain.proceed(builder.build())
        }
    }
}
