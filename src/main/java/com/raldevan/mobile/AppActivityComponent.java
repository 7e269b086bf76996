/*
 * Builder is given the application-wide and retained components, then one activity, and build
 * returns a component holding all three. The component passes itself to every fragment and view
 * builder it makes. It passes only singleton and retained to the view-model builder, so view
 * models get nothing from the activity component. Activities reach it through the injector
 * interfaces it implements, each of which adds an inject-style method taking one activity type.
 */
package com.raldevan.mobile;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import viewmodel.ViewModelFactoryWrapper;

/**
 * The activity component: one per activity. It builds the fragment and view components, and gives
 * Hilt's view-model factory the view-model keys and the view-model component builder.
 * <p>
 * Each activity base casts this component to its injector and calls it once. No field setter
 * names any of these activities (they declare no injected fields), so their injection sets
 * nothing.
 */
final class AppActivityComponent implements ActivityComponent, GeneratedComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        ViewModelFactoryWrapper.ActivityEntryPoint,
        com.raldevan.mobile.phase2.account.activity.HomeNavigationInjector,
        com.raldevan.mobile.phase2.bankaccountverification.activity.BankAccountVerificationActivityInjector,
        com.raldevan.mobile.phase2.confirmation.activity.ConfirmationActivityInjector,
        com.raldevan.mobile.phase2.creditscore.activities.CreditScoreEnrollInjector,
        com.raldevan.mobile.phase2.debitcard.activity.DebitCardInjector,
        com.raldevan.mobile.phase2.documentstatements.activity.DocumentsAndStatementsInjector,
        com.raldevan.mobile.phase2.features.activity.SettingsFeaturesInjector,
        com.raldevan.mobile.phase2.paybill.activity.PayBillActivityInjector,
        com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivityInjector,
        com.raldevan.mobile.phase2.resendtempcode.activity.RequestTempCodeActivityInjector,
        com.raldevan.mobile.phase2.rewards.activity.RewardsActivityInjector,
        com.raldevan.mobile.phase2.rewards.activity.RewardsLandingActivityInjector,
        com.raldevan.mobile.phase2.savingsaccount.activity.SavingsAccountInjector,
        com.raldevan.mobile.phase2.services.activity.ServicesInjector,
        com.raldevan.mobile.phase2.settings.activity.AccountNotificationsInjector,
        com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessInjector,
        com.raldevan.mobile.phase2.supporthelp.activity.FaqSupportActivityEntryPoint,
        com.raldevan.mobile.phase2.webview.activity.WebViewActivityCallback,
        com.raldevan.mobile.phase2.webviewscreen.activity.WebViewScreenActivityCallback,
        com.raldevan.mobile.phase2.welrovex.activity.SecurityQuestionSetupInjector,
        com.raldevan.mobile.phase3.accountReinstatement.activity.AccountReinstatementActivityCallback,
        com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityInjector,
        com.raldevan.mobile.phase3.base.activity.HomeNavigationScreenInjector,
        com.raldevan.mobile.phase3.cardactivation.activity.CardActivationActivityInjector,
        com.raldevan.mobile.phase3.cashbackRewards.activity.CashbackRewardsLandingInjector,
        com.raldevan.mobile.phase3.documentsandstatements.activity.DocumentsActivityInjector,
        com.raldevan.mobile.phase3.forgotusernamepassword.activity.ActivityEntryPoint,
        com.raldevan.mobile.phase3.messages.activity.MessageCentreActivityInjector,
        com.raldevan.mobile.phase3.okta.activity.OktaActivityInjector,
        com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreenInjector,
        com.raldevan.mobile.phase3.onboarding.activity.SplashScreenInjector,
        com.raldevan.mobile.phase3.paymenthistory.activity.PaymentHistoryActivityInjector,
        com.raldevan.mobile.phase3.quariVo.activity.QuariVoActivityInjector,
        com.raldevan.mobile.phase3.rewards.activity.RewardsActivityInjector,
        com.raldevan.mobile.phase3.rewards.activity.RewardsLandingActivityInjector,
        com.raldevan.mobile.phase3.supporthelp.activity.ReferAFriendActivityInjector,
        com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityInjector,
        com.raldevan.mobile.phase3.transaction.activity.TransactionActivityInjector,
        com.raldevan.mobile.ui.home.activities.AddAuthorizedUserInjector,
        com.raldevan.mobile.ui.home.activities.CLIOfferInjector,
        com.raldevan.mobile.ui.home.activities.CreditScoreInjector,
        com.raldevan.mobile.utils.medallia.activities.FeedbackLoadingInjector {

    // The application-wide component, handed on to each view-model builder made here.
    final DaggerAppComponent singleton;
    // The retained component, handed on together with singleton to the view-model builder.
    final AppRetainedComponent retained;
    // The activity this component was built for. It is never null, since Builder.activity rejects
    // null and build requires it.
    final Activity activity;

    // Private, so Builder.build is the only way to create one.
    private AppActivityComponent(DaggerAppComponent singleton, AppRetainedComponent retained,
            Activity activity) {
        this.singleton = singleton;
        this.retained = retained;
        this.activity = activity;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call makes a new factory over the view-model key set and a new view-model builder.
        // That builder gets singleton and retained, but not this component or the activity.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                AppViewModelComponent.keySet(), new AppViewModelComponent.Builder(singleton, retained));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // A new builder on each call, holding this component.
        return new AppFragmentComponent.Builder(this);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        // As for fragments, a new builder on each call, holding this component.
        return new AppViewComponent.Builder(this);
    }

    // Each inject-style method below fills one interface method. The names differ (inject,
    // injectActivity, injectScreen, injectOktaActivity and others) because each matches the name
    // its interface declares.
    @Override
    public void inject(com.raldevan.mobile.phase2.account.activity.HomeNavigationActivityNew target) {
    }

    // Both the phase2 and phase3 packages have a BankAccountVerificationActivityInjector. This
    // method belongs to the phase2 one; inject with BankAccountVerificationActivityNew below
    // belongs to the phase3 one.
    @Override
    public void injectActivity(com.raldevan.mobile.phase2.bankaccountverification.activity.BankAccountVerificationActivity target) {
    }

    @Override
    public void injectActivity(com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.creditscore.activities.CreditScoreEnrollActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.debitcard.activity.DebitCardActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.documentstatements.activity.DocumentsAndStatementsActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity target) {
    }

    @Override
    public void injectRequestTempCodeActivity(com.raldevan.mobile.phase2.resendtempcode.activity.RequestTempCodeActivity target) {
    }

    // The phase2 rewards injectors declare injectRewardsActivity and injectRewardsLandingActivity.
    // The phase3 injectors with the same names declare injectActivity for the New activities.
    @Override
    public void injectRewardsActivity(com.raldevan.mobile.phase2.rewards.activity.RewardsActivity target) {
    }

    @Override
    public void injectRewardsLandingActivity(com.raldevan.mobile.phase2.rewards.activity.RewardsLandingActivity target) {
    }

    // injectActivity is overloaded across many injectors, and each call resolves by the declared
    // type of the activity passed.
    @Override
    public void injectActivity(com.raldevan.mobile.phase2.savingsaccount.activity.SavingsAccountActivity target) {
    }

    @Override
    public void injectActivity(com.raldevan.mobile.phase2.services.activity.ServicesActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.settings.activity.AccountNotificationsActivity target) {
    }

    @Override
    public void injectActivity(com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.supporthelp.activity.FAQSupportActivity target) {
    }

    // Two classes named WebActivityNew, in the webview and webviewscreen packages, give two inject
    // overloads. Java picks one by the argument's declared type.
    @Override
    public void inject(com.raldevan.mobile.phase2.webview.activity.WebActivityNew target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase2.welrovex.activity.SecurityQuestionSetupActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew target) {
    }

    // Takes the base screen class, so it accepts an instance of any subclass of
    // BaseHomeNavigationScreen.
    @Override
    public void injectScreen(com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen target) {
    }

    @Override
    public void injectActivity(com.raldevan.mobile.phase3.cardactivation.activity.CardActivationActivity target) {
    }

    @Override
    public void injectActivity(com.raldevan.mobile.phase3.cashbackRewards.activity.CashbackRewardsLandingActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.documentsandstatements.activity.DocumentsAndStatementsActivityNew target) {
    }

    @Override
    public void injectActivity(com.raldevan.mobile.phase3.forgotusernamepassword.activity.ForgotUsernamePasswordActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.messages.activity.MessageCentreActivityNew target) {
    }

    @Override
    public void injectOktaActivity(com.raldevan.mobile.phase3.okta.activity.OktaActivity target) {
    }

    // OnBoardingScreen and SplashScreen share the name inject and are told apart only by parameter
    // type.
    @Override
    public void inject(com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.onboarding.activity.SplashScreen target) {
    }

    @Override
    public void injectActivity(com.raldevan.mobile.phase3.paymenthistory.activity.PaymentHistoryActivityNew target) {
    }

    @Override
    public void injectActivity(com.raldevan.mobile.phase3.quariVo.activity.QuariVoActivity target) {
    }

    @Override
    public void injectActivity(com.raldevan.mobile.phase3.rewards.activity.RewardsActivityNew target) {
    }

    @Override
    public void injectActivity(com.raldevan.mobile.phase3.rewards.activity.RewardsLandingActivityNew target) {
    }

    @Override
    public void injectReferAFriend(com.raldevan.mobile.phase3.supporthelp.activity.ReferAFriendActivityNew target) {
    }

    // ReferAFriendActivityNew and SupportAndHelpActivityNew come from two injectors in the same
    // package, each with its own method name.
    @Override
    public void injectSupportAndHelp(com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew target) {
    }

    @Override
    public void inject(com.raldevan.mobile.phase3.transaction.activity.TransactionActivityNew target) {
    }

    @Override
    public void injectAddAuthorizedUser(com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity target) {
    }

    @Override
    public void injectCLIOffer(com.raldevan.mobile.ui.home.activities.CLIOfferActivity target) {
    }

    @Override
    public void injectCreditScore(com.raldevan.mobile.ui.home.activities.CreditScoreActivity target) {
    }

    @Override
    public void inject(com.raldevan.mobile.utils.medallia.activities.FeedbackLoadingActivity target) {
    }

    // Filled in two steps. The constructor takes singleton and retained, activity(...) supplies
    // the activity, and build() checks it and creates the component.
    static final class Builder implements ActivityComponentBuilder {
        /**
         * Fixed at construction and passed unchanged to every component this builder builds.
         */
        private final DaggerAppComponent singleton;
        private final AppRetainedComponent retained;
        /**
         * Not final, because activity(...) sets it after construction; a second call replaces it.
         */
        private Activity activity;

        Builder(DaggerAppComponent singleton, AppRetainedComponent retained) {
            this.singleton = singleton;
            this.retained = retained;
        }

        @Override
        public Builder activity(Activity activity) {
            // A null activity fails here with NullPointerException, not later at build.
            this.activity = Preconditions.checkNotNull(activity);
            // Returns this so the call can be chained into build().
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Throws IllegalStateException if activity(...) was never called.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // Each build creates a new component, so building twice with the same activity gives
            // two separate components.
            return new AppActivityComponent(singleton, retained, activity);
        }
    }
}
