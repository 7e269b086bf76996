/*
 * Maps each view model's key string to a factory that builds that view model from the
 * application-wide component, and offers this table both as a plain key set and, for each
 * component instance, as a map of providers. The table is a static, insertion-ordered map that is
 * filled once when the class initializes, so every key lookup on the key classes runs at that
 * moment and all instances share the result. Hilt's factory creates a component through Builder,
 * which needs a saved-state handle and a view-model lifecycle, then calls getHiltViewModelMap and
 * uses the provider under the requested key. Each call to a provider runs its factory against this
 * component's singleton, so every call yields a new view model.
 */
package com.raldevan.mobile;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.inject.Provider;

import app.di.providers.ConfigProvider;
import app.di.providers.GsonProvider;

import config.AppConfig;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * The view-model component: Hilt's view-model factory builds one per view model and asks it for
 * the map below, keyed by the view model's class name (the keys come from the *ViewModelKey,
 * *KeyProvider, *NameProvider, *Lookup classes beside each view model). The same keys form the
 * key set that tells Hilt's factory which view models it builds (DefaultViewModelFactories).
 * Each view model gets its repository, dispatcher provider, Gson and application as its
 * constructor asks.
 */
final class AppViewModelComponent implements ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /**
     * Values take the component as their argument, so each view model draws its dependencies from
     * whichever instance asks for it. LinkedHashMap keeps insertion order, so keySet and
     * getHiltViewModelMap both list the keys in the order of the puts below. A second put under an
     * existing key replaces that factory but keeps the first one's position, so two key methods
     * that return the same string leave only the later view model reachable. LinkedHashMap also
     * accepts a null key.
     */
    private static final Map<String, Function<AppViewModelComponent, ViewModel>> FACTORIES =
            new LinkedHashMap<>();

    static {
        // The view models of the Yodlee module, which has no key classes of its own, by class name.
        FACTORIES.put("com.raldevan.module.yodlee.ui.bankAccountDetails.BankAccountViewModel",
                c -> new com.raldevan.module.yodlee.ui.bankAccountDetails.BankAccountViewModel(c.singleton.credOneRepository()));
        // Each entry in this run takes only the repository from singleton. The getter call sits
        // inside the lambda, so it runs each time a view model is built, not when the class loads.
        FACTORIES.put("com.raldevan.module.yodlee.ui.yodlee.YodleeFlowViewModel",
                c -> new com.raldevan.module.yodlee.ui.yodlee.YodleeFlowViewModel(c.singleton.credOneRepository()));
        FACTORIES.put("com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel",
                c -> new com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel(c.singleton.credOneRepository()));
        FACTORIES.put("com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel",
                c -> new com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel(c.singleton.credOneRepository()));
        FACTORIES.put("com.raldevan.module.yodlee.ui.yodleePayment.YodleeStandardPaymentViewModel",
                c -> new com.raldevan.module.yodlee.ui.yodleePayment.YodleeStandardPaymentViewModel(c.singleton.credOneRepository()));
        FACTORIES.put("com.raldevan.module.yodlee.ui.yodleeSaveBank.YodleeSaveBankViewModel",
                c -> new com.raldevan.module.yodlee.ui.yodleeSaveBank.YodleeSaveBankViewModel(c.singleton.credOneRepository()));
        FACTORIES.put("com.raldevan.module.yodlee.ui.yodleeWeb.YodleeWebViewModel",
                c -> new com.raldevan.module.yodlee.ui.yodleeWeb.YodleeWebViewModel(c.singleton.credOneRepository()));
        // The exit view model of instant verification, also keyed by its class name.
        FACTORIES.put("com.raldevan.mobile.phase3.instantverification.viewmodels.YodleeExitLoadingViewModel",
                c -> new com.raldevan.mobile.phase3.instantverification.viewmodels.YodleeExitLoadingViewModel(c.singleton.application(), GsonProvider.provide()));
        // This key comes from ViewModelNameResolver.getViewModelName() rather than from a key
        // class beside the view model. The view model takes no constructor arguments, so this
        // factory never reads c.
        FACTORIES.put(app.quavozo.ViewModelNameResolver.getViewModelName(),
                c -> new com.raldevan.mobile.phase2.webview.viewmodels.AddOrEditCardViewModel());
        // From here on, the keys come from static calls on key classes. Each call runs once, while
        // the class initializes. If any of them throws, initialization fails with
        // ExceptionInInitializerError, and every later use of the class fails with
        // NoClassDefFoundError. Like ReinstateIncomeViewModel and
        // ReinstateUpdateMailingAddressViewModel, this view model takes accountReInstateRepository
        // together with config, Gson and the application.
        FACTORIES.put(com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateAccountApiViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateAccountApiViewModel(c.singleton.accountReInstateRepository(), ConfigProvider.provide(), GsonProvider.provide(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateAccountSuccessViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateAccountSuccessViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateChooseCardViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateChooseCardViewModel(GsonProvider.provide(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateIncomeViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateIncomeViewModel(c.singleton.accountReInstateRepository(), ConfigProvider.provide(), GsonProvider.provide(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateUpdateMailingAddressViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateUpdateMailingAddressViewModel(c.singleton.accountReInstateRepository(), ConfigProvider.provide(), GsonProvider.provide(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateVerifyMailingAddressViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateVerifyMailingAddressViewModel(GsonProvider.provide(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateViewModel(c.singleton.application()));
        // Passes the method reference c.singleton::aemRepository instead of a repository. The
        // getter therefore runs only when the view model invokes the reference, and again on each
        // invocation, not when the view model is built.
        FACTORIES.put(com.raldevan.mobile.phase3.aem.viewmodel.AEMViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.aem.viewmodel.AEMViewModel(c.singleton::aemRepository, ConfigProvider.provide(), GsonProvider.provide()));
        // The autopay keys come from getViewModelKey(). Eight of the nine autopay view models here
        // take no constructor arguments, so their factories ignore c entirely.
        FACTORIES.put(com.raldevan.mobile.phase3.autopay.viewmodels.APModifySettingsConfirmationViewModelKey.getViewModelKey(),
                c -> new com.raldevan.mobile.phase3.autopay.viewmodels.APModifySettingsConfirmationViewModel());
        FACTORIES.put(com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayDetailsViewModelKey.getViewModelKey(),
                c -> new com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayDetailsViewModel());
        FACTORIES.put(com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayNoBankAccountViewModelKey.getViewModelKey(),
                c -> new com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayNoBankAccountViewModel());
        FACTORIES.put(com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayPreviewViewModelKey.getViewModelKey(),
                c -> new com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayPreviewViewModel());
        // The only autopay view model with dependencies: autoPayRepository from singleton, plus
        // config and Gson from their static provide() methods, all called again on each build.
        FACTORIES.put(com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayTermsConditionViewModelKey.getViewModelKey(),
                c -> new com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayTermsConditionViewModel(c.singleton.autoPayRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.autopay.viewmodels.OtherAmountAutoPayViewModelKey.getViewModelKey(),
                c -> new com.raldevan.mobile.phase3.autopay.viewmodels.OtherAmountAutoPayViewModel());
        FACTORIES.put(com.raldevan.mobile.phase3.autopay.viewmodels.PaymentCancelStatusViewModelKey.getViewModelKey(),
                c -> new com.raldevan.mobile.phase3.autopay.viewmodels.PaymentCancelStatusViewModel());
        FACTORIES.put(com.raldevan.mobile.phase3.autopay.viewmodels.SetUpAutoPayViewModelKey.getViewModelKey(),
                c -> new com.raldevan.mobile.phase3.autopay.viewmodels.SetUpAutoPayViewModel());
        FACTORIES.put(com.raldevan.mobile.phase3.autopay.viewmodels.SetupAutoPayConfirmViewModelKey.getViewModelKey(),
                c -> new com.raldevan.mobile.phase3.autopay.viewmodels.SetupAutoPayConfirmViewModel());
        // The bank account verification keys come from key().
        // BankAccountVerificationRequiredViewModel and MicroDepositConfirmationViewModel also take
        // bavRepository and config; the other four take only the application.
        FACTORIES.put(com.raldevan.mobile.phase3.bankaccountverification.viewmodel.AccountVerificationViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.bankaccountverification.viewmodel.AccountVerificationViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BAVSelectionViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BAVSelectionViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BAVViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BAVViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BankAccountVerificationRequiredViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BankAccountVerificationRequiredViewModel(c.singleton.application(), c.singleton.bavRepository(), ConfigProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BankAccountVerificationViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BankAccountVerificationViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.bankaccountverification.viewmodel.MicroDepositConfirmationViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.bankaccountverification.viewmodel.MicroDepositConfirmationViewModel(c.singleton.application(), c.singleton.bavRepository(), ConfigProvider.provide()));
        // The name of the key method differs from group to group (getKey, getViewModelKey, key,
        // get, className, getClassName, getDecodedClassName, and the per-model rewards methods). A
        // new entry must therefore call whatever its own key class declares.
        FACTORIES.put(com.raldevan.mobile.phase3.base.viewmodel.BaseNavigationViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.base.viewmodel.BaseNavigationViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.base.viewmodel.DeepLinkNavigationViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.base.viewmodel.DeepLinkNavigationViewModel(c.singleton.application()));
        // Unlike every other entry, this factory is a block: construction goes through
        // LoginViewModelFactory.createLoginViewModel, and a field is set before the instance is
        // returned.
        FACTORIES.put(com.raldevan.mobile.phase3.base.viewmodel.LoginViewModelKey.key(),
                c -> {
            // Two of the four arguments are method references on singleton. The two authentication
            // use cases are therefore fetched only when the view model invokes those references,
            // not at construction.
            com.raldevan.mobile.phase3.base.viewmodel.LoginViewModel viewModel =
                    com.raldevan.mobile.phase3.base.viewmodel.LoginViewModelFactory.createLoginViewModel(
                            c.singleton.credOneRepository(), c.singleton::primaryAuthenticationUseCase,
                            c.singleton::mintAccessTokenUseCase, c.singleton.application());
            // Sets the AppConfig field after construction and before the return, so a
            // LoginViewModel leaves this factory with the field already set. If this call were
            // moved out of the lambda, instances built here would not get it.
            com.raldevan.mobile.phase3.base.viewmodel.LoginViewModelFieldInjector.injectField(viewModel, AppConfig.INSTANCE);
            return viewModel;
        });
        // The card-ellipses and card-activation keys come from getKey() on *KeyProvider classes.
        // MoreOptionsViewModel and CardActivationErrorViewModel need no dependencies, so their
        // factories ignore c.
        FACTORIES.put(com.raldevan.mobile.phase3.cardEllipses.viewmodel.MoreOptionsViewModelKeyProvider.getKey(),
                c -> new com.raldevan.mobile.phase3.cardEllipses.viewmodel.MoreOptionsViewModel());
        FACTORIES.put(com.raldevan.mobile.phase3.cardactivation.viewmodels.CSPhoneNumberFetchViewModelKeyProvider.getKey(),
                c -> new com.raldevan.mobile.phase3.cardactivation.viewmodels.CSPhoneNumberFetchViewModel(GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.cardactivation.viewmodels.CardActivationErrorViewModelKeyProvider.getKey(),
                c -> new com.raldevan.mobile.phase3.cardactivation.viewmodels.CardActivationErrorViewModel());
        // This entry and the next are the two that call cardActivationRepository. Each build calls
        // that singleton getter again, along with the static config and Gson providers.
        FACTORIES.put(com.raldevan.mobile.phase3.cardactivation.viewmodels.CardActivationSuccessViewModelKeyProvider.getKey(),
                c -> new com.raldevan.mobile.phase3.cardactivation.viewmodels.CardActivationSuccessViewModel(c.singleton.cardActivationRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.cardactivation.viewmodels.EnterCardPinViewModelKeyProvider.getKey(),
                c -> new com.raldevan.mobile.phase3.cardactivation.viewmodels.EnterCardPinViewModel(c.singleton.cardActivationRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.cashbackRewards.viewmodel.AutoRedemptionHelpViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.cashbackRewards.viewmodel.AutoRedemptionHelpViewModel(GsonProvider.provide()));
        // The three cashback entries that use rewardsRepository go through the same singleton
        // getter as the rewards landing activity entry further down. AutoRedemptionHelpViewModel
        // takes only Gson.
        FACTORIES.put(com.raldevan.mobile.phase3.cashbackRewards.viewmodel.CashbackRewardsActivityViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.cashbackRewards.viewmodel.CashbackRewardsActivityViewModel(c.singleton.rewardsRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.cashbackRewards.viewmodel.CashbackRewardsLandingViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.cashbackRewards.viewmodel.CashbackRewardsLandingViewModel(c.singleton.rewardsRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.cashbackRewards.viewmodel.RewardsRedemptionUrlApiViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.cashbackRewards.viewmodel.RewardsRedemptionUrlApiViewModel(c.singleton.rewardsRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.NotificationAttorneyOffViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.NotificationAttorneyOffViewModel(GsonProvider.provide()));
        // ResumeNotificationsViewModel and ScreenDecisionViewModel take ceaseAndDesistRepository.
        // UserDetailsViewModel, in the same group, takes the general repository from singleton
        // instead, and NotificationAttorneyOffViewModel takes only Gson.
        FACTORIES.put(com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.ResumeNotificationsViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.ResumeNotificationsViewModel(c.singleton.ceaseAndDesistRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.ScreenDecisionViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.ScreenDecisionViewModel(c.singleton.ceaseAndDesistRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.UserDetailsViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.UserDetailsViewModel(c.singleton.credOneRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.debitcard.viewmodels.DebitCardDetailsViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.debitcard.viewmodels.DebitCardDetailsViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.digitalwallets.viewmodels.DigitalWalletConfirmationViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.digitalwallets.viewmodels.DigitalWalletConfirmationViewModel());
        // The documents-and-statements keys come from key(). Two view models share
        // documentsStatementsRepository, and PaperlessTermsWebViewModel takes only config.
        FACTORIES.put(com.raldevan.mobile.phase3.documentsandstatements.viewmodels.DocumentsAndStatementsViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.documentsandstatements.viewmodels.DocumentsAndStatementsViewModel(c.singleton.documentsStatementsRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.documentsandstatements.viewmodels.EnrollmentStatusViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.documentsandstatements.viewmodels.EnrollmentStatusViewModel(c.singleton.documentsStatementsRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.documentsandstatements.viewmodels.PaperlessTermsWebViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.documentsandstatements.viewmodels.PaperlessTermsWebViewModel(ConfigProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.features.viewmodels.ConfirmationViewModelKey.key(),
                c -> new com.raldevan.mobile.phase3.features.viewmodels.ConfirmationViewModel());
        // Takes two repositories, creditProtectionRepository and the general one from singleton,
        // as AccountViewModel and OffersViewModel below also do. Gson comes first and config last
        // in this constructor, so the argument order follows each view model's own constructor,
        // not a shared pattern.
        FACTORIES.put(com.raldevan.mobile.phase3.features.viewmodels.CreditProtectionVMKey.key(),
                c -> new com.raldevan.mobile.phase3.features.viewmodels.CreditProtectionVM(GsonProvider.provide(), c.singleton.creditProtectionRepository(), c.singleton.credOneRepository(), ConfigProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.forgotusernamepassword.viewmodel.ForgotUserNamePasswordViewModelKeyProvider.key(),
                c -> new com.raldevan.mobile.phase3.forgotusernamepassword.viewmodel.ForgotUserNamePasswordViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.messages.viewmodels.MessageCenterViewModelKeyProvider.key(),
                c -> new com.raldevan.mobile.phase3.messages.viewmodels.MessageCenterViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.messages.viewmodels.MessageListViewModelKeyProvider.key(),
                c -> new com.raldevan.mobile.phase3.messages.viewmodels.MessageListViewModel(c.singleton.application()));
        // The offers fragment keys come from getClassName() on *NameProvider classes. If a
        // provider returned a string other than the one Hilt's factory asks for, the entry would
        // sit in the map and never be reached.
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.CHAWebViewModelNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.CHAWebViewModel(ConfigProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.ESignConsentViewModelNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.ESignConsentViewModel());
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFApplicationDeclinedVMNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFApplicationDeclinedVM(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFAuthorizedUserVMNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFAuthorizedUserVM(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFCreditProtectionVMNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFCreditProtectionVM(c.singleton.application(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModelNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFErrorValidationVMNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFErrorValidationVM(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFIncomeInformationViewModelNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFIncomeInformationViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFRejectionLetterViewModelNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFRejectionLetterViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFTransitionViewModelNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFTransitionViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFViewModelNameProvider.getClassName(),
                c -> new com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFViewModel(c.singleton.application()));
        // The key from MfaCodeVerificationViewModelKey maps to MFACodeVerificationViewModel; the
        // two names differ in case, so renaming one does not rename the other. Three use cases are
        // fetched at build time, while primaryAuthenticationUseCase is passed as a method
        // reference, deferred as in the login entry.
        FACTORIES.put(com.raldevan.mobile.phase3.okta.viewModel.MfaCodeVerificationViewModelKey.className(),
                c -> new com.raldevan.mobile.phase3.okta.viewModel.MFACodeVerificationViewModel(c.singleton.verifyOneTimePasscodeUseCase(), c.singleton.constructAuthorizationUrlUseCase(), c.singleton.oAuthTokenUseCase(), c.singleton::primaryAuthenticationUseCase, c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.okta.viewModel.MfaVerifyIdentityViewModelKey.className(),
                c -> new com.raldevan.mobile.phase3.okta.viewModel.MFAVerifyIdentityViewModel(c.singleton.smsEmailChallengeUseCase(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.okta.viewModel.OktaViewModelKey.className(),
                c -> new com.raldevan.mobile.phase3.okta.viewModel.OktaViewModel(GsonProvider.provide()));
        // The onboarding keys come from getKey(). SplashViewModel is the only one in this group
        // that takes Gson, and OnBoardingViewModel is the only one without the application.
        FACTORIES.put(com.raldevan.mobile.phase3.onboarding.viewmodel.OnBoardingViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.onboarding.viewmodel.OnBoardingViewModel(c.singleton.credOneRepository()));
        FACTORIES.put(com.raldevan.mobile.phase3.onboarding.viewmodel.PrimingViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.onboarding.viewmodel.PrimingViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.onboarding.viewmodel.QuickViewScreenViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.onboarding.viewmodel.QuickViewScreenViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.onboarding.viewmodel.SignInFirstTimeViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.onboarding.viewmodel.SignInFirstTimeViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.onboarding.viewmodel.SignInViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.onboarding.viewmodel.SignInViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.onboarding.viewmodel.SplashViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.onboarding.viewmodel.SplashViewModel(c.singleton.credOneRepository(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.onboarding.viewmodel.WelcomeBackViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.onboarding.viewmodel.WelcomeBackViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        // The paybill keys come from get() and span two packages, viewmodel and viewmodels. Both
        // packages feed the same map, so their key strings must not collide.
        FACTORIES.put(com.raldevan.mobile.phase3.paybill.viewmodel.OtherAmountViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.paybill.viewmodel.OtherAmountViewModel());
        FACTORIES.put(com.raldevan.mobile.phase3.paybill.viewmodel.PaymentPreviewViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.paybill.viewmodel.PaymentPreviewViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.paybill.viewmodel.SelectPaymentDateViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.paybill.viewmodel.SelectPaymentDateViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.paybill.viewmodels.AccountSelectionViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.paybill.viewmodels.AccountSelectionViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.paybill.viewmodels.ExpressPaymentSelectViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.paybill.viewmodels.ExpressPaymentSelectViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.paybill.viewmodels.PayBillDetailViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.paybill.viewmodels.PayBillDetailViewModel(c.singleton.application(), c.singleton.credOneRepository()));
        FACTORIES.put(com.raldevan.mobile.phase3.paybill.viewmodels.PayBillHomeViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.paybill.viewmodels.PayBillHomeViewModel(c.singleton.application()));
        // This SSOAuthenticationViewModel and the one in ui.home.viewModels are different classes
        // keyed by different key classes. If both keys ever returned the same string, the later
        // ui.home put would replace this factory.
        FACTORIES.put(com.raldevan.mobile.phase3.paybill.viewmodels.SSOAuthenticationViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.paybill.viewmodels.SSOAuthenticationViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.paymenthistory.viewmodels.PaymentHistoryViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.paymenthistory.viewmodels.PaymentHistoryViewModel(c.singleton.application(), c.singleton.credOneRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        // PhoneAndEmailAddressViewModel takes config, Gson and updatePhoneAndEmailRepository. The
        // two update view models below take only config and that repository.
        FACTORIES.put(com.raldevan.mobile.phase3.phoneandemail.viewmodels.PhoneAndEmailAddressViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.phoneandemail.viewmodels.PhoneAndEmailAddressViewModel(ConfigProvider.provide(), GsonProvider.provide(), c.singleton.updatePhoneAndEmailRepository()));
        FACTORIES.put(com.raldevan.mobile.phase3.phoneandemail.viewmodels.UpdateEmailViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.phoneandemail.viewmodels.UpdateEmailViewModel(ConfigProvider.provide(), c.singleton.updatePhoneAndEmailRepository()));
        FACTORIES.put(com.raldevan.mobile.phase3.phoneandemail.viewmodels.UpdatePhoneViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.phoneandemail.viewmodels.UpdatePhoneViewModel(ConfigProvider.provide(), c.singleton.updatePhoneAndEmailRepository()));
        FACTORIES.put(com.raldevan.mobile.phase3.quariVo.viewmodels.AddCardToWalletListingViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.quariVo.viewmodels.AddCardToWalletListingViewModel());
        // Each rewards key provider names its method after its view model.
        // RewardsActivityViewModel needs no dependencies.
        FACTORIES.put(com.raldevan.mobile.phase3.rewards.viewmodels.RewardsActivityViewModelKeyProvider.getRewardsActivityViewModelKey(),
                c -> new com.raldevan.mobile.phase3.rewards.viewmodels.RewardsActivityViewModel());
        FACTORIES.put(com.raldevan.mobile.phase3.rewards.viewmodels.RewardsFilterBottomSheetViewModelKeyProvider.getRewardsFilterBottomSheetViewModelKey(),
                c -> new com.raldevan.mobile.phase3.rewards.viewmodels.RewardsFilterBottomSheetViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.rewards.viewmodels.RewardsLandingActivityViewModelKeyProvider.getRewardsLandingActivityViewModelKey(),
                c -> new com.raldevan.mobile.phase3.rewards.viewmodels.RewardsLandingActivityViewModel(c.singleton.rewardsRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.rewards.viewmodels.RewardsLandingViewModelKeyProvider.getRewardsLandingViewModelKey(),
                c -> new com.raldevan.mobile.phase3.rewards.viewmodels.RewardsLandingViewModel(c.singleton.credOneRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.rewards.viewmodels.RewardsRedeemedViewModelKeyProvider.getRewardsRedeemedViewModelKey(),
                c -> new com.raldevan.mobile.phase3.rewards.viewmodels.RewardsRedeemedViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.rewards.viewmodels.RewardsRedemptionWebViewModelKeyProvider.getRewardsRedemptionWebViewModelKey(),
                c -> new com.raldevan.mobile.phase3.rewards.viewmodels.RewardsRedemptionWebViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.rewards.viewmodels.RewardsViewModelKeyProvider.getRewardsViewModelKey(),
                c -> new com.raldevan.mobile.phase3.rewards.viewmodels.RewardsViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        // The setup-account-access keys come from getDecodedClassName() on *Lookup classes.
        // FullNameSsnViewModelLookup's key maps to FullNameSsnVMViewModel, whose name does not
        // match the lookup class.
        FACTORIES.put(com.raldevan.mobile.phase3.setupaccountaccess.viewModel.FullNameSsnViewModelLookup.getDecodedClassName(),
                c -> new com.raldevan.mobile.phase3.setupaccountaccess.viewModel.FullNameSsnVMViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountAccessErrorViewModelLookup.getDecodedClassName(),
                c -> new com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountAccessErrorViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountAccessViewModelLookup.getDecodedClassName(),
                c -> new com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountAccessViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountUsernamePasswordViewModelLookup.getDecodedClassName(),
                c -> new com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountUsernamePasswordViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountWithoutCardViewModelLookup.getDecodedClassName(),
                c -> new com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountWithoutCardViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.supporthelp.viewmodel.CustomBottomSheetRAFViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.supporthelp.viewmodel.CustomBottomSheetRAFViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.supporthelp.viewmodel.FAQSupportViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.supporthelp.viewmodel.FAQSupportViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.supporthelp.viewmodel.ReferAFriendViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.supporthelp.viewmodel.ReferAFriendViewModel(c.singleton.application()));
        // SupportViewModel is the only support view model with a repository, supportRepository.
        // The other three take only the application.
        FACTORIES.put(com.raldevan.mobile.phase3.supporthelp.viewmodel.SupportViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.supporthelp.viewmodel.SupportViewModel(c.singleton.supportRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        // The key from TimePeriodTransactionBottomSheetViewModelKey maps to
        // TimePeriodTransactionBottomSheetFragmentViewModel, so the key class name and the view
        // model name differ here as well.
        FACTORIES.put(com.raldevan.mobile.phase3.transaction.viewmodels.TimePeriodTransactionBottomSheetViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.transaction.viewmodels.TimePeriodTransactionBottomSheetFragmentViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.transaction.viewmodels.TransactionActivityViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.transaction.viewmodels.TransactionActivityViewModel(c.singleton.application(), ConfigProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.transaction.viewmodels.TransactionDetailsViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.transaction.viewmodels.TransactionDetailsViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.transaction.viewmodels.TransactionSearchViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.transaction.viewmodels.TransactionSearchViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.transaction.viewmodels.TransactionViewModelKey.get(),
                c -> new com.raldevan.mobile.phase3.transaction.viewmodels.TransactionViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.ui.creditscore.viemodels.CreditScoreAuthViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ui.creditscore.viemodels.CreditScoreAuthViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.ui.creditscore.viemodels.CreditScoreAvailabilityStatusViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ui.creditscore.viemodels.CreditScoreAvailabilityStatusViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.ui.creditscore.viemodels.CreditScoreViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ui.creditscore.viemodels.CreditScoreViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        // AccountOverviewViewModel takes config but not Gson. AccountViewModel, next, takes the
        // application, both repositories, config and Gson.
        FACTORIES.put(com.raldevan.mobile.phase3.ui.home.viewModels.AccountOverviewViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ui.home.viewModels.AccountOverviewViewModel(c.singleton.credOneRepository(), ConfigProvider.provide(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.ui.home.viewModels.AccountViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ui.home.viewModels.AccountViewModel(c.singleton.credOneRepository(), c.singleton.application(), c.singleton.creditProtectionRepository(), ConfigProvider.provide(), GsonProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.ui.home.viewModels.SSOAuthenticationViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ui.home.viewModels.SSOAuthenticationViewModel(c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.phase3.ui.offers.viewmodels.MultipleCardSelectionViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ui.offers.viewmodels.MultipleCardSelectionViewModel(c.singleton.application()));
        // OffersViewModel takes the application first, then the two repositories, then Gson before
        // config. Each factory passes arguments in its own constructor's order.
        FACTORIES.put(com.raldevan.mobile.phase3.ui.offers.viewmodels.OffersViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.ui.offers.viewmodels.OffersViewModel(c.singleton.application(), c.singleton.credOneRepository(), c.singleton.creditProtectionRepository(), GsonProvider.provide(), ConfigProvider.provide()));
        FACTORIES.put(com.raldevan.mobile.phase3.webviewscreen.viewmodel.BillPayWebViewModelKey.getKey(),
                c -> new com.raldevan.mobile.phase3.webviewscreen.viewmodel.BillPayWebViewModel(ConfigProvider.provide()));
        // The last two puts, from the ui.home.viewmodel package outside phase3. They therefore
        // come last in both keySet() and the provider map.
        FACTORIES.put(com.raldevan.mobile.ui.home.viewmodel.CLIAgreementAndLetterViewModelKey.getKey(),
                c -> new com.raldevan.mobile.ui.home.viewmodel.CLIAgreementAndLetterViewModel(c.singleton.credOneRepository(), c.singleton.application()));
        FACTORIES.put(com.raldevan.mobile.ui.home.viewmodel.CLILandingViewModelKey.getKey(),
                c -> new com.raldevan.mobile.ui.home.viewmodel.CLILandingViewModel(c.singleton.credOneRepository(), c.singleton.application()));
    }

    /**
     * Package-private because every factory reads it as c.singleton. Every view model built
     * through this component takes its repositories, use cases and application from here.
     */
    final DaggerAppComponent singleton;
    private final AppRetainedComponent retained;
    private final SavedStateHandle savedStateHandle;
    private final ViewModelLifecycle viewModelLifecycle;

    private AppViewModelComponent(DaggerAppComponent singleton, AppRetainedComponent retained,
            SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
        this.singleton = singleton;
        this.retained = retained;
        this.savedStateHandle = savedStateHandle;
        this.viewModelLifecycle = viewModelLifecycle;
    }

    /**
     * Returns a read-only view of the static key set, in the order of the puts, so callers cannot
     * add or remove keys. FACTORIES is private and filled only in the static block, so the view
     * does not change once the class has initialized.
     */
    static Set<String> keySet() {
        return Collections.unmodifiableSet(FACTORIES.keySet());
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // A new map on every call rather than a cached one, because each provider must capture
        // this particular instance so that its factory draws from this component's singleton.
        Map<String, Provider<ViewModel>> map = new LinkedHashMap<>();
        for (Map.Entry<String, Function<AppViewModelComponent, ViewModel>> entry : FACTORIES.entrySet()) {
            Function<AppViewModelComponent, ViewModel> factory = entry.getValue();
            // Nothing is built here. Each provider runs its factory only when get() is called, and
            // it runs the factory again on every call, so two get() calls on one provider give two
            // separate view models.
            map.put(entry.getKey(), () -> factory.apply(this));
        }
        return map;
    }

    /**
     * Receives singleton and retained from whoever creates it. Both setters must then be called
     * before build().
     */
    static final class Builder implements ViewModelComponentBuilder {
        private final DaggerAppComponent singleton;
        private final AppRetainedComponent retained;
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;

        Builder(DaggerAppComponent singleton, AppRetainedComponent retained) {
            this.singleton = singleton;
            this.retained = retained;
        }

        @Override
        public Builder savedStateHandle(SavedStateHandle handle) {
            // A null handle fails here with a NullPointerException, before build() is reached.
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public Builder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            // A null lifecycle likewise fails here with a NullPointerException.
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // Throws IllegalStateException for any value that was never set. The handle is checked
            // first, so when both are missing the error names SavedStateHandle.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // Passes retained through unchanged, so each view-model component sits under the
            // activity-retained component that created its builder.
            return new AppViewModelComponent(singleton, retained, savedStateHandle, viewModelLifecycle);
        }
    }
}
