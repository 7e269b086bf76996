/*
 * Builds the app-wide object graph by hand: the constructor only stores the ApplicationModule, and
 * each binding is a method that asks the *Provider factories when it is called. The API services
 * sit in Provider fields whose lambdas build a Retrofit when first needed; repositories and Okta
 * use cases are created per call on top of those services. Two HTTP stacks exist: retrofit() over
 * the main client for the bank services, and oktaRetrofit() over the secondary client for
 * OktaAuthService. Builder must receive the module before build() is called.
 */
package com.raldevan.mobile;

import android.app.Application;

import com.raldevan.base.remote.repository.CredOneRepository;
import com.raldevan.base.remote.repository.data.AccountReInstateRepositoryImpl;
import com.raldevan.base.remote.repository.data.AemRepositoryImpl;
import com.raldevan.base.remote.repository.data.AutoPayRepositoryImpl;
import com.raldevan.base.remote.repository.data.BAVRepositoryImpl;
import com.raldevan.base.remote.repository.data.CardActivationRepositoryImpl;
import com.raldevan.base.remote.repository.data.CeaseAndDesistRepositoryImpl;
import com.raldevan.base.remote.repository.data.CreditProtectionRepositoryImpl;
import com.raldevan.base.remote.repository.data.DocumentsStatementsRepositoryImpl;
import com.raldevan.base.remote.repository.data.RewardsRepositoryImpl;
import com.raldevan.base.remote.repository.data.SupportRepositoryImpl;
import com.raldevan.base.remote.repository.data.UpdatePhoneAndEmailRepositoryImpl;
import com.raldevan.base.remote.services.AEMService;
import com.raldevan.base.remote.services.AccountReInstateApiService;
import com.raldevan.base.remote.services.AutoPayApiService;
import com.raldevan.base.remote.services.BAVApiService;
import com.raldevan.base.remote.services.CardActivationApiService;
import com.raldevan.base.remote.services.CeaseAndDesistApiService;
import com.raldevan.base.remote.services.CredOneService;
import com.raldevan.base.remote.services.CreditProtectionService;
import com.raldevan.base.remote.services.DocumentsStatementsApiService;
import com.raldevan.base.remote.services.RewardsApiService;
import com.raldevan.base.remote.services.SupportService;
import com.raldevan.base.remote.services.UpdatePhoneAndEmailService;
import com.vellevel.okta.auth.repository.OktaAuthRepository;
import com.vellevel.okta.auth.service.OktaAuthService;
import com.vellevel.okta.auth.usecases.ConstructAuthorizationUrlUseCase;
import com.vellevel.okta.auth.usecases.MintAccessTokenUseCase;
import com.vellevel.okta.auth.usecases.OAuthTokenUseCase;
import com.vellevel.okta.auth.usecases.PrimaryAuthenticationUseCase;
import com.vellevel.okta.auth.usecases.SmsEmailChallengeUseCase;
import com.vellevel.okta.auth.usecases.VerifyOneTimePasscodeUseCase;

import java.util.Collections;
import java.util.Set;

import api.AccountApi;
import api.AuthApi;
import api.CardApi;
import api.DocumentApi;
import api.ESignApi;
import api.LoanApi;
import api.OfferApi;
import api.PaymentApi;
import api.ProfileApi;
import api.StatementApi;
import api.UploadApi;
import app.auth.factory.AuthRepositoryModule;
import app.auth.factory.SessionModule;
import app.di.ScopedProvider;
import app.di.providers.AccountReInstateServiceProvider;
import app.di.providers.AemServiceProvider;
import app.di.providers.ApiKeyProvider;
import app.di.providers.AutoPayServiceProvider;
import app.di.providers.AuxRetrofitProvider;
import app.di.providers.BavServiceProvider;
import app.di.providers.CardActivationServiceProvider;
import app.di.providers.CeaseAndDesistServiceProvider;
import app.di.providers.CertificatePinnerProvider;
import app.di.providers.ConfigProvider;
import app.di.providers.ConnectionSpecProvider;
import app.di.providers.CookieJarProvider;
import app.di.providers.CookieStoreProvider;
import app.di.providers.CredOneServiceProvider;
import app.di.providers.CreditProtectionServiceProvider;
import app.di.providers.DocumentsStatementsServiceProvider;
import app.di.providers.GsonProvider;
import app.di.providers.HttpClientProvider;
import app.di.providers.HttpLoggingInterceptorProvider;
import app.di.providers.InterceptorProvider;
import app.di.providers.OktaAuthServiceProvider;
import app.di.providers.PreferenceStoreProvider;
import app.di.providers.RetrofitProvider;
import app.di.providers.RewardsServiceProvider;
import app.di.providers.SecondaryHttpClientProvider;
import app.di.providers.SupportServiceProvider;
import app.di.providers.UpdatePhoneAndEmailServiceProvider;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.components.SingletonComponent;
import dagger.internal.Preconditions;

import modules.ApplicationModule;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * The application component, written by hand in the shape Hilt generates. BaseApplication builds
 * it; the activity-retained, activity, fragment, view and view-model components hang off it
 * (AppRetainedComponent, AppActivityComponent, AppFragmentComponent, AppViewComponent,
 * AppViewWithFragmentComponent, AppViewModelComponent).
 * <p>
 * Bindings follow ApiModule, ConfigModule and OktaModule through their *Provider factories: the
 * services marked @Singleton there are built once, everything else (clients, Retrofit instances,
 * Gson, the dispatcher provider, the repositories) anew for each injection.
 */
public final class DaggerAppComponent extends BaseActivity implements SingletonComponent {

    /**
     * Source of the Application that the preference store inside httpClient() needs; set once by
     * the constructor from Builder.
     */
    private final ApplicationModule applicationModule;

    /**
     * Field initializers run before the constructor body assigns applicationModule, so these
     * lambdas must stay deferred: they only call retrofit(), and through it application(), when
     * get() is called, and by then the module is set. Each lambda is wrapped by ScopedProvider.of
     * through scoped().
     */
    private final Provider<CredOneService> credOneService = scoped(() -> CredOneServiceProvider.provide(retrofit()));
    private final Provider<AccountReInstateApiService> accountReInstateApiService = scoped(() -> AccountReInstateServiceProvider.provide(retrofit()));
    private final Provider<RewardsApiService> rewardsApiService = scoped(() -> RewardsServiceProvider.provide(retrofit()));
    private final Provider<CardActivationApiService> cardActivationApiService = scoped(() -> CardActivationServiceProvider.provide(retrofit()));
    private final Provider<AutoPayApiService> autoPayApiService = scoped(() -> AutoPayServiceProvider.provide(retrofit()));
    private final Provider<CeaseAndDesistApiService> ceaseAndDesistApiService = scoped(() -> CeaseAndDesistServiceProvider.provide(retrofit()));
    private final Provider<DocumentsStatementsApiService> documentsStatementsApiService = scoped(() -> DocumentsStatementsServiceProvider.provide(retrofit()));
    private final Provider<BAVApiService> bavApiService = scoped(() -> BavServiceProvider.provide(retrofit()));
    private final Provider<AEMService> aemService = scoped(() -> AemServiceProvider.provide(retrofit()));
    private final Provider<CreditProtectionService> creditProtectionService = scoped(() -> CreditProtectionServiceProvider.provide(retrofit()));
    private final Provider<SupportService> supportService = scoped(() -> SupportServiceProvider.provide(retrofit()));
    private final Provider<UpdatePhoneAndEmailService> updatePhoneAndEmailService = scoped(() -> UpdatePhoneAndEmailServiceProvider.provide(retrofit()));
    /**
     * Unlike the other services, this one is built on oktaRetrofit(), so Okta calls go through the
     * secondary client and the session rather than the main client with its pinner and
     * interceptors.
     */
    private final Provider<OktaAuthService> oktaAuthService = scoped(() -> OktaAuthServiceProvider.provide(oktaRetrofit()));

    private DaggerAppComponent(ApplicationModule applicationModule) {
        this.applicationModule = applicationModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Routes every service provider through ScopedProvider.of, which keeps each field declaration
     * to a single expression.
     */
    private static <T> Provider<T> scoped(Provider<T> provider) {
        return ScopedProvider.of(provider);
    }

    /**
     * VelleVel declares no injected fields, so there is nothing to set.
     */
    @Override
    public void accept(VelleVel app) {
    }

    /**
     * The app does not bind the flag that disables Hilt's fragment context fix.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        // An empty set leaves Hilt's fragment context fix at its default.
        return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Passes this component so the retained component, and those below it, can reach the
        // app-wide bindings.
        return new AppRetainedComponent.Builder(this);
    }

    Application application() {
        // Read on each call, so the module's provideApplication() runs every time a main HTTP
        // client is built.
        return applicationModule.provideApplication();
    }

    /**
     * The main client: pinned, TLS 1.2 only, signing, logging and host selection (ApiModule).
     */
    private OkHttpClient httpClient() {
        // Each call asks every factory again and wraps the results in one client; the preference
        // store is the only piece that needs the Application.
        return HttpClientProvider.provide(
                HttpLoggingInterceptorProvider.provide(),
                CookieJarProvider.provide(),
                CertificatePinnerProvider.provide(),
                InterceptorProvider.provide(),
                ConnectionSpecProvider.provide(),
                CookieStoreProvider.provide(),
                PreferenceStoreProvider.provide(application()));
    }

    /**
     * The "velleVel" Retrofit, on the base URL as it stands when it is built.
     */
    private Retrofit retrofit() {
        // Asks httpClient() again on every call rather than reusing a client; ApiKeyProvider
        // supplies the key passed in beside it.
        return AuxRetrofitProvider.provide(httpClient(), ApiKeyProvider.provide());
    }

    private Retrofit oktaRetrofit() {
        // The Okta client takes only the logging interceptor and the session from SessionModule,
        // none of the main client's cookie, pinning or interceptor pieces.
        OkHttpClient oktaClient = SecondaryHttpClientProvider.provide(
                HttpLoggingInterceptorProvider.provide(), SessionModule.provideSession());
        // The base URL comes from oktaDomain() at the moment this Retrofit is built, so a later
        // remote-config change does not reach an Okta service that has already been built.
        return RetrofitProvider.provide(oktaClient, oktaDomain());
    }

    /**
     * The Okta domain is the auth URL of the okta_urls remote configuration; without one, the
     * empty domain makes OktaModule fall back to the configured Okta base URL.
     */
    private String oktaDomain() {
        // Any RuntimeException from reading remote config or parsing the JSON, such as malformed
        // text, yields the empty domain instead of failing the build of the Okta service.
        try {
            com.raldevan.base.models.OktaUrls urls = GsonProvider.provide().fromJson(
                    com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("okta_urls"),
                    com.raldevan.base.models.OktaUrls.class);
            // A null parse result or a missing oktaAuth gives the empty domain; a present oktaAuth
            // returns its URL as is, even when that URL is null or empty.
            return urls == null || urls.getOktaAuth() == null ? "" : urls.getOktaAuth().getUrl();
        } catch (RuntimeException e) {
            return "";
        }
    }

    CredOneRepository credOneRepository() {
        // Each call wraps the service from its provider in a new repository; every repository
        // method below follows the same pattern.
        return new CredOneRepository(credOneService.get());
    }

    DocumentApi accountReInstateRepository() {
        return new AccountReInstateRepositoryImpl(accountReInstateApiService.get());
    }

    AuthApi aemRepository() {
        return new AemRepositoryImpl(aemService.get());
    }

    UploadApi autoPayRepository() {
        return new AutoPayRepositoryImpl(autoPayApiService.get());
    }

    AccountApi bavRepository() {
        // The only repository that needs more than its service: it also gets the config and a Gson
        // from their factories, both asked for again on each call.
        return new BAVRepositoryImpl(bavApiService.get(), ConfigProvider.provide(), GsonProvider.provide());
    }

    CardApi cardActivationRepository() {
        return new CardActivationRepositoryImpl(cardActivationApiService.get());
    }

    LoanApi ceaseAndDesistRepository() {
        return new CeaseAndDesistRepositoryImpl(ceaseAndDesistApiService.get());
    }

    OfferApi creditProtectionRepository() {
        return new CreditProtectionRepositoryImpl(creditProtectionService.get());
    }

    ESignApi documentsStatementsRepository() {
        return new DocumentsStatementsRepositoryImpl(documentsStatementsApiService.get());
    }

    PaymentApi rewardsRepository() {
        return new RewardsRepositoryImpl(rewardsApiService.get());
    }

    ProfileApi supportRepository() {
        return new SupportRepositoryImpl(supportService.get());
    }

    StatementApi updatePhoneAndEmailRepository() {
        return new UpdatePhoneAndEmailRepositoryImpl(updatePhoneAndEmailService.get());
    }

    private OktaAuthRepository oktaAuthRepository() {
        // Builds the repository on the service from oktaAuthService; it is private because only
        // the use cases below consume it.
        return AuthRepositoryModule.provideAuthRepository(oktaAuthService.get());
    }

    PrimaryAuthenticationUseCase primaryAuthenticationUseCase() {
        // Each Okta use case gets its own repository from oktaAuthRepository(), but all six wrap
        // the service returned by the oktaAuthService provider.
        return new PrimaryAuthenticationUseCase(oktaAuthRepository());
    }

    MintAccessTokenUseCase mintAccessTokenUseCase() {
        return new MintAccessTokenUseCase(oktaAuthRepository());
    }

    VerifyOneTimePasscodeUseCase verifyOneTimePasscodeUseCase() {
        return new VerifyOneTimePasscodeUseCase(oktaAuthRepository());
    }

    ConstructAuthorizationUrlUseCase constructAuthorizationUrlUseCase() {
        return new ConstructAuthorizationUrlUseCase(oktaAuthRepository());
    }

    OAuthTokenUseCase oAuthTokenUseCase() {
        return new OAuthTokenUseCase(oktaAuthRepository());
    }

    SmsEmailChallengeUseCase smsEmailChallengeUseCase() {
        return new SmsEmailChallengeUseCase(oktaAuthRepository());
    }

    /**
     * The only way to create the component, since its constructor is private; applicationModule
     * has no default.
     */
    public static final class Builder {
        private ApplicationModule applicationModule;

        private Builder() {
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            // Rejects null at once with a NullPointerException instead of waiting for build().
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public DaggerAppComponent build() {
            // Throws IllegalStateException if applicationModule() was never called, so no
            // component exists without its module.
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            return new DaggerAppComponent(applicationModule);
        }
    }
}
