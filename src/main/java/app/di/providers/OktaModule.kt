/*
 * Wires the Okta authentication API. Configuration values come from the AppConfig object, and a
 * plain OkHttp client applies a user-agent interceptor before logging. A Retrofit built on that
 * client creates the singleton OktaAuthService. Its base URL comes from the OktaDomain binding,
 * with the configured Okta URL as fallback.
 */
package app.di.providers

import config.AppConfig
import auth.useragent.UserAgentInterceptor
import com.vellevel.okta.auth.service.OktaAuthService
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.schedulers.Schedulers

object OktaModule {

    @JvmField
    val instance: OktaModule = this

    /**
     * AppConfig is a Kotlin object, so the same instance is returned every time. It shares its
     * name with the String URL binding, and the different types keep the two bindings distinct.
     */
    @Provides
    @Named("oktaBaseUrl")
    fun getOktaConfig(): AppConfig = AppConfig

    @Provides
    @Named("oktaBaseUrl")
    fun getOktaBaseUrl(): String = getOktaConfig().getOktaBaseUrl()

    @Provides
    @Named("oktaClientId")
    fun getOktaClientId(): String = getOktaConfig().getOktaClientId()

    @Provides
    @Named("oktaClient")
    fun provideOktaOkHttpClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        userAgentInterceptor: UserAgentInterceptor
    ): OkHttpClient {
        // Only interceptors are set, so OkHttp's default TLS settings and timeouts apply. The
        // user-agent interceptor runs before logging, so logged requests already include its
        // changes.
        return OkHttpClient.Builder()
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .build()
    }

    @Provides
    @Named("oktaRetrofit")
    fun provideOktaRetrofit(
        @Named("oktaClient") okHttpClient: OkHttpClient,
        @Named("OktaDomain") oktaUrl: String
    ): Retrofit {

        // For example, an empty OktaDomain value makes getOktaBaseUrl supply the URL. Whichever
        // URL is chosen must end in a slash, or Retrofit throws from build().
        val oktaUrlValue = if (oktaUrl.isEmpty()) {
            getOktaBaseUrl()
        } else {
            oktaUrl
        }
        // Falls back to the configured Okta base URL when no domain is given.
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl("$oktaUrlValue")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()

        return retrofitBuilder
    }

    @Provides
    @Singleton
    fun provideOktaAuthService(@Named("oktaRetrofit") retrofit: Retrofit): OktaAuthService {
        return retrofit.create(OktaAuthService::class.java)
    }
}
