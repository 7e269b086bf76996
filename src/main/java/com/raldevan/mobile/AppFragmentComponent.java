/*
 * Connects one fragment to Hilt's object graph and answers that fragment's requests for
 * dependencies. The nested Builder is handed the activity's component, takes the fragment, checks
 * it and constructs the component. From then on the two final fields never change, and they are
 * the only state the methods read. From the parent component it pulls the singleton and retained
 * parts for view models and the activity for a layout. Views get a builder that points back to
 * this component. The fragment must be supplied before build. Nothing here depends on the order
 * the inject methods run in, since none writes to the component's own fields.
 */
package com.raldevan.mobile;

import dagger.hilt.internal.GeneratedComponent;

import androidx.fragment.app.Fragment;

import com.raldevan.mobile.phase3.okta.fragment.FragmentDependencyInjector;
import com.raldevan.mobile.phase3.onboarding.fragments.FragmentFieldSetters;
import com.raldevan.mobile.views.CustomLayout;

import config.AppConfig;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.internal.Preconditions;

import viewmodel.ViewModelFactoryWrapper;

/**
 * The fragment component: one per fragment, below its activity's component. It builds the
 * components of views inflated with the fragment's context, and gives Hilt's view-model factory
 * the view-model keys and the view-model component builder.
 * <p>
 * Each fragment base casts this component to its injector and calls it once. Only two fragments
 * have fields to set, through their field setters: SignInFragment (its CustomLayout and the Okta
 * configuration) and MFACodeVerificationFragment (the Okta configuration). The others declare no
 * injected fields, so their injection sets nothing.
 */
final class AppFragmentComponent extends BaseFragment implements FragmentComponent, GeneratedComponent,
        ViewModelFactoryWrapper.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        base.hilt.FragmentInjector,
        com.raldevan.mobile.phase2.account.fragment.AccountFragmentInjector,
        com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationFragmentInjector,
        com.raldevan.mobile.phase2.bankaccountverification.fragment.FragmentInjector,
        com.raldevan.mobile.phase2.bankaccountverification.fragment.FragmentSwitchListener,
        com.raldevan.mobile.phase2.bankaccountverification.fragment.HostScreenListener,
        com.raldevan.mobile.phase2.instantVerification.fragment.FragmentComponentInjector,
        com.raldevan.mobile.phase2.instantVerification.fragment.HiltFragmentInjector,
        com.raldevan.mobile.phase2.onboarding.fragment.FragmentInjector,
        com.raldevan.mobile.phase2.profile.fragments.BankAccountDetailFragmentInjector,
        com.raldevan.mobile.phase2.profile.fragments.BankAccountFragmentInjector,
        com.raldevan.mobile.phase2.profile.fragments.BankAccountInformationFragmentInjector,
        com.raldevan.mobile.phase2.profile.fragments.SaveAndUpdateBankAccountInformationFragmentInjector,
        com.raldevan.mobile.phase2.settings.fragments.SettingsFragmentNewInjector,
        com.raldevan.mobile.phase2.webview.fragment.ExpressPaymentChatFragmentCallback,
        com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateCardChoiceFragmentCallback,
        com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateFragmentCallback,
        com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateIncomeFragmentCallback,
        com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateSuccessFragmentCallback,
        com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateUpdateAddressFragmentCallback,
        com.raldevan.mobile.phase3.autopay.fragments.AutoPayCancelFragmentInjector,
        com.raldevan.mobile.phase3.autopay.fragments.AutoPayConfirmFragmentInjector,
        com.raldevan.mobile.phase3.autopay.fragments.AutoPayDetailsFragmentInjector,
        com.raldevan.mobile.phase3.autopay.fragments.AutoPayNoBankAccountFragmentInjector,
        com.raldevan.mobile.phase3.autopay.fragments.AutoPayPreviewFragmentInjector,
        com.raldevan.mobile.phase3.autopay.fragments.AutoPayTermsConditionFragmentInjector,
        com.raldevan.mobile.phase3.autopay.fragments.AutopayDebitCardFragmentInjector,
        com.raldevan.mobile.phase3.autopay.fragments.OtherAmountAutoPayFragmentInjector,
        com.raldevan.mobile.phase3.autopay.fragments.SetUpAutoPayFragmentInjector,
        com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentFiveInjector,
        com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentFourInjector,
        com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentOneInjector,
        com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentThreeInjector,
        com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentTwoInjector,
        com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountVerificationFragmentInjector,
        com.raldevan.mobile.phase3.cardEllipses.fragment.CardEllipsesFragmentInjector,
        com.raldevan.mobile.phase3.cardactivation.fragments.CardActivationErrorFragmentComponent,
        com.raldevan.mobile.phase3.cardactivation.fragments.CardActivationSuccessFragmentComponent,
        com.raldevan.mobile.phase3.cardactivation.fragments.EnterCardPinFragmentComponent,
        com.raldevan.mobile.phase3.cashbackRewards.fragments.CashbackDetailFragmentInjector,
        com.raldevan.mobile.phase3.cashbackRewards.fragments.CashbackRewardsFragmentInjector,
        com.raldevan.mobile.phase3.ceaseAndDesist.fragments.CeaseAndDesistFragmentInjector,
        com.raldevan.mobile.phase3.ceaseAndDesist.fragments.CeaseAndDesistSecondaryFragmentInjector,
        com.raldevan.mobile.phase3.debitcard.fragment.DebitCardFragmentInjector,
        com.raldevan.mobile.phase3.digitalwallets.fragments.DigitalWalletFragmentInjector,
        com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsFragmentInjectorA,
        com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsFragmentInjectorB,
        com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsFragmentInjectorC,
        com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsFragmentInjectorD,
        com.raldevan.mobile.phase3.features.fragments.FragmentEntryPointOne,
        com.raldevan.mobile.phase3.features.fragments.FragmentEntryPointThree,
        com.raldevan.mobile.phase3.features.fragments.FragmentEntryPointTwo,
        com.raldevan.mobile.phase3.forgotusernamepassword.fragment.FragmentEntryPointFour,
        com.raldevan.mobile.phase3.instantverification.fragments.InstantVerificationFragmentInjectorA,
        com.raldevan.mobile.phase3.instantverification.fragments.InstantVerificationFragmentInjectorB,
        com.raldevan.mobile.phase3.instantverification.fragments.InstantVerificationFragmentInjectorC,
        com.raldevan.mobile.phase3.messages.fragment.MessageCentreFragmentInjector,
        com.raldevan.mobile.phase3.offers.fragment.CreditProtectionEnrollmentFragmentInjector,
        com.raldevan.mobile.phase3.offers.fragment.CreditProtectionFragmentInjector,
        com.raldevan.mobile.phase3.offers.fragment.CreditProtectionPrimingFragmentInjector,
        com.raldevan.mobile.phase3.offers.fragment.ESignConsentFragmentInjector,
        com.raldevan.mobile.phase3.offers.fragment.MafPersonalInformationFragmentInjector,
        com.raldevan.mobile.phase3.offers.fragment.MafTransitionFragmentInjector,
        com.raldevan.mobile.phase3.offers.fragment.OptionalESignReviewFragmentInjector,
        com.raldevan.mobile.phase3.offers.fragment.PdfOffersFragmentInjector,
        com.raldevan.mobile.phase3.offers.fragment.PendingActionFragmentInjector,
        com.raldevan.mobile.phase3.okta.fragment.AltFragmentInjector,
        com.raldevan.mobile.phase3.okta.fragment.FourthFragmentInjector,
        com.raldevan.mobile.phase3.okta.fragment.OktaFragmentInjector,
        com.raldevan.mobile.phase3.okta.fragment.ThirdFragmentInjector,
        com.raldevan.mobile.phase3.onboarding.fragments.OnBoardingFragmentInjector,
        com.raldevan.mobile.phase3.onboarding.fragments.ProfileFragmentInjector,
        com.raldevan.mobile.phase3.onboarding.fragments.ResultFragmentInjector,
        com.raldevan.mobile.phase3.onboarding.fragments.ReviewFragmentInjector,
        com.raldevan.mobile.phase3.onboarding.fragments.ScreenFragmentInjector,
        com.raldevan.mobile.phase3.paybill.bottomsheetfragments.SignInFirstTimeSheetInjector,
        com.raldevan.mobile.phase3.paybill.bottomsheetfragments.SplashSheetInjector,
        com.raldevan.mobile.phase3.paybill.fragments.BottomSheetInjectorOne,
        com.raldevan.mobile.phase3.paybill.fragments.BottomSheetInjectorTwo,
        com.raldevan.mobile.phase3.paybill.fragments.DialogInjector,
        com.raldevan.mobile.phase3.paybill.fragments.FormInjector,
        com.raldevan.mobile.phase3.paybill.fragments.FragmentInjector,
        com.raldevan.mobile.phase3.paymenthistory.fragments.PaymentHistoryFragmentInjector,
        com.raldevan.mobile.phase3.phoneandemail.fragments.PhoneAndEmailFragmentAInjector,
        com.raldevan.mobile.phase3.phoneandemail.fragments.PhoneAndEmailFragmentBInjector,
        com.raldevan.mobile.phase3.phoneandemail.fragments.PhoneAndEmailFragmentCInjector,
        com.raldevan.mobile.phase3.quariVo.fragments.QuariVoFragmentInjector,
        com.raldevan.mobile.phase3.quariVo.fragments.QuariVoSecondaryFragmentInjector,
        com.raldevan.mobile.phase3.rewards.dialog.RewardsDialogInjector,
        com.raldevan.mobile.phase3.rewards.fragments.RewardsFragment2Injector,
        com.raldevan.mobile.phase3.rewards.fragments.RewardsFragmentInjector,
        com.raldevan.mobile.phase3.rewards.fragments.RewardsLandingFragmentInjector,
        com.raldevan.mobile.phase3.rewards.fragments.RewardsRedeemedFragmentInjector,
        com.raldevan.mobile.phase3.rewards.fragments.RewardsRedemptionWebFragmentInjector,
        com.raldevan.mobile.phase3.setupaccountaccess.fragment.ForgotPasswordFragmentInjector,
        com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountAccessErrorFragmentInjector,
        com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountFragmentInjector,
        com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountWithoutCardFragmentInjector,
        com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupUsernamePasswordFragmentInjector,
        com.raldevan.mobile.phase3.supporthelp.fragment.CallbackFragmentInjector,
        com.raldevan.mobile.phase3.supporthelp.fragment.ContactFragmentInjector,
        com.raldevan.mobile.phase3.supporthelp.fragment.FeedbackFragmentInjector,
        com.raldevan.mobile.phase3.supporthelp.fragment.LegacyFragmentInjector,
        com.raldevan.mobile.phase3.supporthelp.fragment.TopicFragmentInjector,
        com.raldevan.mobile.phase3.transaction.fragments.BottomSheetInjector,
        com.raldevan.mobile.phase3.transaction.fragments.TransactionBottomSheetInjector,
        com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreAvailabilityStatusInjector,
        com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentInjector,
        com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentV2Injector,
        com.raldevan.mobile.phase3.ui.home.fragments.AccountFragmentInjector,
        com.raldevan.mobile.phase3.ui.home.fragments.HomeFragmentInjector,
        com.raldevan.mobile.phase3.ui.offers.fragments.OffersFragmentNewInjector,
        com.raldevan.mobile.phase3.ui.offers.fragments.OffersInjector,
        com.raldevan.mobile.phase3.webview.fragment.HiltWebViewFragmentAltInjector,
        com.raldevan.mobile.phase3.webview.fragment.HiltWebViewFragmentInjector,
        com.raldevan.mobile.phase3.webviewscreen.fragment.ScreenFragmentInjector,
        com.raldevan.mobile.ui.home.fragments.AcceptOfferFragmentInjector,
        com.raldevan.mobile.ui.home.fragments.OfferFragmentInjector,
        com.raldevan.mobile.ui.home.fragments.TaskFragmentInjector,
        fragment.BottomSheetInjector,
        fragment.FragmentInjector {

    // Parent component, also reachable from every view component built from this one. Its
    // singleton and retained parts feed the view-model builder, and its activity feeds the sign-in
    // layout. These must already be set before either of those methods runs; this class only reads
    // them.
    final AppActivityComponent activityComponent;
    // The fragment this component serves. It is never null: Builder.fragment rejects null, and
    // build refuses to run until the fragment has been set.
    final Fragment fragment;

    // Private, so Builder.build is the only way to make one, and the builder's checks always run
    // first. Both arguments are stored as given.
    private AppFragmentComponent(AppActivityComponent activityComponent, Fragment fragment) {
        this.activityComponent = activityComponent;
        this.fragment = fragment;
    }

    // Gives Hilt's view-model factory two things: the set of view-model keys, and a builder for
    // the view-model component. Each call makes a new builder over the parent's singleton and
    // retained parts. This fragment component is not passed in, so a view model made through that
    // builder depends on those two parts only, not on this fragment or its activity.
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // keySet is a static call on the view-model component, so a view model added there changes
        // what the factory accepts with no edit to this method.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                AppViewModelComponent.keySet(),
                new AppViewModelComponent.Builder(activityComponent.singleton, activityComponent.retained));
    }

    // Returns a fresh builder on every call, with this component as its parent. The view component
    // it makes can therefore reach this fragment component and, through activityComponent, the
    // activity's component. Nothing is cached, so two calls give two independent builders.
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        return new AppViewWithFragmentComponent.Builder(this);
    }

    // Most inject methods from here on have empty bodies, so calling one leaves the target exactly
    // as it was. If such a fragment gains a field that should come from this component, its body
    // here has to set it, or the field stays untouched by injection.
    @Override
    public void injectFragment(base.hilt.SavingsAccountFragment target) {
    }

    @Override
    public void injectAccountsFragment(com.raldevan.mobile.phase2.account.fragment.AccountsFragment target) {
    }

    // BankAccountVerificationFragment comes in here, while BankAccountVerificationFragment2 has
    // its own method, attachHost, below. The parameter type decides which body runs, and both are
    // empty.
    @Override
    public void inject(com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountAddedFragment target) {
    }

    // navigateTo and the following attachHost carry their interfaces' names but do no more than
    // the plainly named inject methods. Both bodies are empty and neither touches its target.
    @Override
    public void navigateTo(com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationStatusFragment target) {
    }

    @Override
    public void attachHost(com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationFragment2 target) {
    }

    // Overloads are picked by the argument's static type at compile time. There are two classes
    // called YodleeWebFragment: the phase2.instantVerification one lands here, and the
    // phase3.instantverification one has its own method, inject6. The same split holds for
    // YodleeExitLoadingFragment.
    @Override
    public void injectFragment(com.raldevan.mobile.phase2.instantVerification.fragment.YodleeWebFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase2.instantVerification.fragment.YodleeExitLoadingFragment target) {
    }

    // QuickViewFragment also exists twice. This is the phase2.onboarding class; the
    // phase3.onboarding one goes to its own inject overload further down. Both are empty.
    @Override
    public void inject(com.raldevan.mobile.phase2.onboarding.fragment.QuickViewFragment target) {
    }

    @Override
    public void injectBankAccountDetailFragment(com.raldevan.mobile.phase2.profile.fragments.BankAccountDetailFragment target) {
    }

    @Override
    public void injectBankAccountFragment(com.raldevan.mobile.phase2.profile.fragments.BankAccountSuccessFragment target) {
    }

    @Override
    public void injectBankAccountInformationFragment(com.raldevan.mobile.phase2.profile.fragments.BankAccountInformationFragment target) {
    }

    @Override
    public void injectSaveAndUpdateBankAccountInformationFragment(com.raldevan.mobile.phase2.profile.fragments.SaveAndUpdateBankAccountInformationFragment target) {
    }

    // Settings, like the profile bank-account screens above it, gets a method named after its
    // interface and sets nothing on the target.
    @Override
    public void injectSettingsFragment(com.raldevan.mobile.phase2.settings.fragments.SettingsFragmentNew target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.webview.fragment.ExpressPaymentChatFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateCardChoiceFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateVerifyMailingAddressFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateIncomeFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateSuccessFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateUpdateAddressFragment target) {
    }

    // The AutoPay fragments below come in through inject overloads, except the two taken by
    // handle. Each overload is bound to its target by parameter type, and all are empty.
    @Override
    public void inject(com.raldevan.mobile.phase3.autopay.fragments.AutoPayCancelFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.autopay.fragments.AutoPayConfirmFragment target) {
    }

    // handle is overloaded for two AutoPay targets, details and no-bank-account. Java tells them
    // apart by argument type, and neither writes to its target.
    @Override
    public void handle(com.raldevan.mobile.phase3.autopay.fragments.AutoPayDetailsFragment target) {
    }

    @Override
    public void handle(com.raldevan.mobile.phase3.autopay.fragments.AutoPayNoBankAccountFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.autopay.fragments.AutoPayPreviewFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.autopay.fragments.AutoPayTermsConditionFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.autopay.fragments.AutopayDebitCardFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.autopay.fragments.OtherAmountAutoPayFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.autopay.fragments.SetUpAutoPayFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.bankaccountverification.fragments.MicroDepositConfirmationFragment target) {
    }

    // This phase3 BankAccountVerificationStatusFragment is a different class from the phase2 one
    // reached through navigateTo. The full package of the argument decides which method runs.
    @Override
    public void inject(com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountVerificationStatusFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountVerificationDepositFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.bankaccountverification.fragments.AccountVerificationFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountVerificationRequiredFragment target) {
    }

    // Second entry point for SaveAndUpdateBankAccountInformationFragment, beside
    // injectSaveAndUpdateBankAccountInformationFragment above. Both bodies are empty, so the
    // outcome is the same whichever interface the caller goes through.
    @Override
    public void inject(com.raldevan.mobile.phase2.profile.fragments.SaveAndUpdateBankAccountInformationFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.cardEllipses.fragment.MoreOptionsFragment target) {
    }

    // Names with numeric suffixes, such as injectFragment3, inject10, inject9 and inject8, are
    // kept exactly as their interfaces declare them, because an implementation has to match those
    // names. All of these bodies are empty.
    @Override
    public void injectFragment3(com.raldevan.mobile.phase3.cardactivation.fragments.CardActivationSuccessFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.cardactivation.fragments.EnterCardPinFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.cardactivation.fragments.CardActivationErrorFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.cashbackRewards.fragments.CashbackRewardsFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.cashbackRewards.fragments.AutoRedemptionHelpFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.ceaseAndDesist.fragments.CeaseAndDesistAccountFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.ceaseAndDesist.fragments.ResumeNotificationsFragment target) {
    }

    @Override
    public void inject10(com.raldevan.mobile.phase3.debitcard.fragment.DebitCardDetailsFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.digitalwallets.fragments.DigitalWalletPrimingFragment target) {
    }

    // Documents and statements mix plain inject overloads, for EnrollmentStatusFragment and
    // PaperlessTermsFragment, with the numbered ones. None sets anything.
    @Override
    public void inject(com.raldevan.mobile.phase3.documentsandstatements.fragments.EnrollmentStatusFragment target) {
    }

    @Override
    public void inject9(com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsAndStatementsFragment target) {
    }

    @Override
    public void inject8(com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsStatementsFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.documentsandstatements.fragments.PaperlessTermsFragment target) {
    }

    // CreditProtectionFragment exists in both phase3.features and phase3.offers. Each goes to its
    // own injectFragment overload, here and further down, and neither sets anything.
    @Override
    public void injectFragment(com.raldevan.mobile.phase3.features.fragments.CreditProtectionFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.features.fragments.CreditProtectionFragment2 target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.features.fragments.ConfirmationSuccessFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.forgotusernamepassword.fragment.ForgotUserNamePasswordFragment target) {
    }

    @Override
    public void inject7(com.raldevan.mobile.phase3.instantverification.fragments.InstantVerificationStartFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.instantverification.fragments.YodleeExitLoadingFragment target) {
    }

    @Override
    public void inject6(com.raldevan.mobile.phase3.instantverification.fragments.YodleeWebFragment target) {
    }

    @Override
    public void inject5(com.raldevan.mobile.phase3.messages.fragment.MessageListFragment2 target) {
    }

    // The offers fragments below all share the injectFragment name; the parameter type alone picks
    // the method, and every body is empty.
    @Override
    public void injectFragment(com.raldevan.mobile.phase3.offers.fragment.CreditProtectionEnrollmentFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.offers.fragment.CreditProtectionFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.offers.fragment.CreditProtectionPrimingFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.offers.fragment.ESignConsentFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.offers.fragment.MafPersonalInformationFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.offers.fragment.MafTransitionFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.offers.fragment.OptionalESignReviewFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.offers.fragment.PdfOffersFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.offers.fragment.PendingActionFragment target) {
    }

    // Passes the target and the static AppConfig.INSTANCE to
    // FragmentDependencyInjector.injectDependency. No object is made here, so every
    // MFACodeVerificationFragment receives whatever that static field holds when injection runs.
    @Override
    public void injectAltFragment(com.raldevan.mobile.phase3.okta.fragment.MFACodeVerificationFragment target) {
        // AppConfig.INSTANCE is read from a static field, not from activityComponent, so the value
        // handed over is the same whichever activity hosts the fragment.
        FragmentDependencyInjector.injectDependency(target, AppConfig.INSTANCE);
    }

    // The remaining Okta targets, taken by injectFourthFragment, injectOktaFragment and
    // injectThirdFragment, get nothing from this component; all three bodies are empty.
    @Override
    public void injectFourthFragment(com.raldevan.mobile.phase3.okta.fragment.OktaWebFragment target) {
    }

    @Override
    public void injectOktaFragment(com.raldevan.mobile.phase3.okta.fragment.OktaAccountLockedFragment target) {
    }

    @Override
    public void injectThirdFragment(com.raldevan.mobile.phase3.okta.fragment.MFAVerifyIdentityFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.onboarding.fragments.QuickViewFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.onboarding.fragments.SignInFirstTimeFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.onboarding.fragments.QuickViewPrimingFragment target) {
    }

    // Builds a new CustomLayout from activityComponent.activity on every call, using the activity
    // held by the parent rather than this.fragment, and then sets the style config. A second call
    // on the same fragment would make a second layout. The parent must already hold its activity,
    // because the value is read at this moment and not cached.
    @Override
    public void inject(com.raldevan.mobile.phase3.onboarding.fragments.SignInFragment target) {
        FragmentFieldSetters.setCustomLayout(target, new CustomLayout(activityComponent.activity));
        // This is the same static AppConfig.INSTANCE the MFA code verification injection hands
        // over, so both fragments are given one shared config object.
        FragmentFieldSetters.setStyleConfig(target, AppConfig.INSTANCE);
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.onboarding.fragments.WelcomeBackFragment target) {
    }

    // The pay-bill sheets and screens below use the injector names their interfaces declare:
    // injectSignInFirstTimeSheet, injectSplashSheet, injectOne, injectDialog, injectTwo and
    // injectForm. The target type, not the name, identifies the fragment, and every body is empty.
    @Override
    public void injectSignInFirstTimeSheet(com.raldevan.mobile.phase3.paybill.bottomsheetfragments.AccountSelectionBottomSheet target) {
    }

    @Override
    public void injectSplashSheet(com.raldevan.mobile.phase3.paybill.bottomsheetfragments.ExpressPaymentBottomSheetFragment target) {
    }

    @Override
    public void injectOne(com.raldevan.mobile.phase3.paybill.fragments.PayBillHomeFragment target) {
    }

    // injectDialog is overloaded: this one takes PayBillFragment and a later one takes
    // RewardsFilterBottomSheetFragment. Each is reached only with its own argument type.
    @Override
    public void injectDialog(com.raldevan.mobile.phase3.paybill.fragments.PayBillFragment target) {
    }

    @Override
    public void injectTwo(com.raldevan.mobile.phase3.paybill.fragments.PaymentPreviewFragment target) {
    }

    @Override
    public void injectForm(com.raldevan.mobile.phase3.paybill.fragments.SelectPaymentDateFragment2 target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.paybill.fragments.OtherAmountFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.paymenthistory.fragments.PaymentHistoryFragment2 target) {
    }

    // The three phone-and-email fragments share the injectFragment name with many others above;
    // their distinct types keep the overloads apart.
    @Override
    public void injectFragment(com.raldevan.mobile.phase3.phoneandemail.fragments.PhoneAndEmailFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.phoneandemail.fragments.UpdateEmailFragment target) {
    }

    @Override
    public void injectFragment(com.raldevan.mobile.phase3.phoneandemail.fragments.EditPhoneFragment target) {
    }

    // inject4 takes AddCardToWalletFragment, and the plain inject overload below takes
    // AddCardToWalletFragment2. Both are empty.
    @Override
    public void inject4(com.raldevan.mobile.phase3.quariVo.fragments.AddCardToWalletFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.quariVo.fragments.AddCardToWalletFragment2 target) {
    }

    @Override
    public void injectDialog(com.raldevan.mobile.phase3.rewards.dialog.RewardsFilterBottomSheetFragment target) {
    }

    // Each rewards fragment has a method named after it, and none of those methods writes to its
    // target.
    @Override
    public void injectRewardsFragment2(com.raldevan.mobile.phase3.rewards.fragments.RewardsFragment2 target) {
    }

    @Override
    public void injectRewardsFragment(com.raldevan.mobile.phase3.rewards.fragments.RewardsFragment target) {
    }

    @Override
    public void injectRewardsLandingFragment(com.raldevan.mobile.phase3.rewards.fragments.RewardsLandingFragment target) {
    }

    @Override
    public void injectRewardsRedeemedFragment(com.raldevan.mobile.phase3.rewards.fragments.RewardsRedeemedFragment target) {
    }

    @Override
    public void injectRewardsRedemptionWebFragment(com.raldevan.mobile.phase3.rewards.fragments.RewardsRedemptionWebFragment target) {
    }

    // The setup-account-access fragments all go through plain inject overloads, one per type, each
    // with an empty body.
    @Override
    public void inject(com.raldevan.mobile.phase3.setupaccountaccess.fragment.ForgotPasswordFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountAccessErrorFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountWithoutCardFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupUsernamePasswordFragment target) {
    }

    // Support and referral fragments come in through injectCallbackFragment,
    // injectContactFragment, injectFeedbackFragment, injectLegacyFragment and injectTopicFragment.
    // The target type shows which fragment each serves, and none writes to it.
    @Override
    public void injectCallbackFragment(com.raldevan.mobile.phase3.supporthelp.fragment.SupportFragment target) {
    }

    @Override
    public void injectContactFragment(com.raldevan.mobile.phase3.supporthelp.fragment.ReferAFriendFragment2 target) {
    }

    @Override
    public void injectFeedbackFragment(com.raldevan.mobile.phase3.supporthelp.fragment.SupportFaqFragment target) {
    }

    @Override
    public void injectLegacyFragment(com.raldevan.mobile.phase3.supporthelp.fragment.ReferAFriendBottomSheet target) {
    }

    @Override
    public void injectTopicFragment(com.raldevan.mobile.phase3.supporthelp.fragment.ReferAFriendFragment target) {
    }

    // inject3 takes the time-period bottom sheet, while TransactionsFragment uses the plain inject
    // overload next to it. Both are empty.
    @Override
    public void inject3(com.raldevan.mobile.phase3.transaction.fragments.TimePeriodTransactionBottomSheetFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.transaction.fragments.TransactionsFragment target) {
    }

    // The three credit-score targets are separate types, so each plain inject overload serves
    // exactly one of them.
    @Override
    public void inject(com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreAvailabilityStatusFragmentNew target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreAuthFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentV2 target) {
    }

    // This AccountFragment is the phase3.ui.home class, separate from the phase2 AccountsFragment
    // that injectAccountsFragment takes near the top.
    @Override
    public void inject(com.raldevan.mobile.phase3.ui.home.fragments.AccountFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.ui.home.fragments.AccountOverviewFragment2 target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.ui.offers.fragments.OffersFragmentNew target) {
    }

    // inject2 is the last of the numbered names. It takes MultipleCardSelectionFragment and leaves
    // it unchanged.
    @Override
    public void inject2(com.raldevan.mobile.phase3.ui.offers.fragments.MultipleCardSelectionFragment target) {
    }

    // The web-view fragments from two packages each get a plain inject overload, and none is given
    // any value here.
    @Override
    public void inject(com.raldevan.mobile.phase3.webview.fragment.WebPhase3Fragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.webview.fragment.ChangePinFragment target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.webviewscreen.fragment.BillPayWebFragment target) {
    }

    // The three fragments from the top-level ui.home package each have a method of their own, and
    // all are empty.
    @Override
    public void injectAcceptOffer(com.raldevan.mobile.ui.home.fragments.AcceptOfferFragment target) {
    }

    @Override
    public void injectOffer(com.raldevan.mobile.ui.home.fragments.CliApplicationLetterFragment target) {
    }

    @Override
    public void injectTask(com.raldevan.mobile.ui.home.fragments.CLIOfferFragment target) {
    }

    // The last two cover classes in the plain fragment package. Like most methods here, they
    // return without touching the target.
    @Override
    public void injectBottomSheet(fragment.InjectedBottomSheet target) {
    }

    @Override
    public void injectFragment(fragment.InjectedFragment target) {
    }

    // Hilt's builder for this component. It holds the parent from construction and the fragment
    // once given. build may be called more than once, and each call makes a new component around
    // whatever fragment was last set. For example, fragment(a).build() and then
    // fragment(b).build() give two components, one per fragment, sharing one parent.
    static final class Builder implements FragmentComponentBuilder {
        /**
         * Fixed at construction and passed to every component this builder builds.
         */
        private final AppActivityComponent activityComponent;
        /**
         * Null until fragment is called; build checks for this before making a component.
         */
        private Fragment fragment;

        /**
         * Package-private, so only code in this package can create a builder. The parent is stored
         * as given; only the fragment gets a null check.
         */
        Builder(AppActivityComponent activityComponent) {
            this.activityComponent = activityComponent;
        }

        @Override
        public Builder fragment(Fragment fragment) {
            // Rejects null at once with a NullPointerException, so the failure points at the
            // caller that passed it rather than at build.
            this.fragment = Preconditions.checkNotNull(fragment);
            // Returns the same builder so the call can be chained straight into build.
            return this;
        }

        @Override
        public FragmentComponent build() {
            // Throws IllegalStateException, naming Fragment, if fragment was never called. Since
            // fragment already rules out null, this check only catches a missing call.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new AppFragmentComponent(activityComponent, fragment);
        }
    }
}
