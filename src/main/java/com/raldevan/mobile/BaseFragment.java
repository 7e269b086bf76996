package com.raldevan.mobile;

import com.raldevan.mobile.phase2.account.fragment.AccountFragmentInjector;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationFragmentInjector;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationParentFragmentInjector;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.FragmentSwitchListener;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.HostScreenListener;
import com.raldevan.mobile.phase2.instantVerification.fragment.FragmentComponentInjector;
import com.raldevan.mobile.phase2.instantVerification.fragment.HiltInstantVerificationHostInjector;
import com.raldevan.mobile.phase2.onboarding.fragment.OnboardingFragmentInjector;
import com.raldevan.mobile.phase2.profile.fragments.BankAccountDetailFragmentInjector;
import com.raldevan.mobile.phase2.profile.fragments.BankAccountFragmentInjector;
import com.raldevan.mobile.phase2.profile.fragments.BankAccountInformationFragmentInjector;
import com.raldevan.mobile.phase2.profile.fragments.SaveAndUpdateBankAccountInformationFragmentInjector;
import com.raldevan.mobile.phase2.settings.fragments.SettingsFragmentNewInjector;
import com.raldevan.mobile.phase2.webview.fragment.WebViewFragmentInjector;
import com.raldevan.mobile.phase3.accountReinstatement.fragments.CardConsent;
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ContactInfo;
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateCardAccount;
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstatementDetailsScreen;
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ShippingAddressScreen;
import com.raldevan.mobile.phase3.autopay.fragments.AutopayBaseFragmentAComponent;
import com.raldevan.mobile.phase3.autopay.fragments.AutopayBaseFragmentBComponent;
import com.raldevan.mobile.phase3.autopay.fragments.AutopayBaseFragmentCComponent;
import com.raldevan.mobile.phase3.autopay.fragments.AutopayBaseFragmentDComponent;
import com.raldevan.mobile.phase3.autopay.fragments.AutopayBaseFragmentEComponent;
import com.raldevan.mobile.phase3.autopay.fragments.AutopayBaseFragmentFComponent;
import com.raldevan.mobile.phase3.autopay.fragments.AutopayFragmentAComponent;
import com.raldevan.mobile.phase3.autopay.fragments.AutopayFragmentBComponent;
import com.raldevan.mobile.phase3.autopay.fragments.AutopayFragmentCallbackX;
import com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentFiveInjector;
import com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentFourInjector;
import com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentOneInjector;
import com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentSixInjector;
import com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentThreeInjector;
import com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountFragmentTwoInjector;
import com.raldevan.mobile.phase3.cardEllipses.fragment.CardEllipsesFragmentInjector;
import com.raldevan.mobile.phase3.cardactivation.fragments.CardActivationErrorFragmentComponent;
import com.raldevan.mobile.phase3.cardactivation.fragments.CardActivationSuccessFragmentComponent;
import com.raldevan.mobile.phase3.cardactivation.fragments.EnterCardPinFragmentComponent;
import com.raldevan.mobile.phase3.cashbackRewards.fragments.CashbackDetailFragmentInjector;
import com.raldevan.mobile.phase3.cashbackRewards.fragments.CashbackRewardsFragmentInjector;
import com.raldevan.mobile.phase3.ceaseAndDesist.fragments.CeaseAndDesistPreAuthorizationFragmentInjector;
import com.raldevan.mobile.phase3.ceaseAndDesist.fragments.CeaseAndDesistSecondaryFragmentInjector;
import com.raldevan.mobile.phase3.debitcard.fragment.DebitCardFragmentInjector;
import com.raldevan.mobile.phase3.digitalwallets.fragments.DigitalWalletFragmentInjector;
import com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsFragmentInjectorA;
import com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsFragmentInjectorB;
import com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsFragmentInjectorC;
import com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsFragmentInjectorD;
import com.raldevan.mobile.phase3.features.fragments.FragmentEntryPointOne;
import com.raldevan.mobile.phase3.features.fragments.FragmentEntryPointThree;
import com.raldevan.mobile.phase3.features.fragments.FragmentEntryPointTwo;
import com.raldevan.mobile.phase3.forgotusernamepassword.fragment.ForgotUsernamePasswordFragmentInjector;
import com.raldevan.mobile.phase3.instantverification.fragments.InstantVerificationFragmentInjectorA;
import com.raldevan.mobile.phase3.instantverification.fragments.InstantVerificationFragmentInjectorB;
import com.raldevan.mobile.phase3.instantverification.fragments.InstantVerificationFragmentInjectorC;
import com.raldevan.mobile.phase3.messages.fragment.MessagesFragmentInjector;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorAlpha;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorBravo;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorCharlie;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorDelta;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorEcho;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorFoxtrot;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorGolf;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorHotel;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorIndia;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorLima;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorMike;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorOscar;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorQuebec;
import com.raldevan.mobile.phase3.offers.fragment.FragmentInjectorTango;
import com.raldevan.mobile.phase3.okta.fragment.AltFragmentInjector;
import com.raldevan.mobile.phase3.okta.fragment.FourthFragmentInjector;
import com.raldevan.mobile.phase3.okta.fragment.OktaFragmentInjector;
import com.raldevan.mobile.phase3.okta.fragment.ThirdFragmentInjector;
import com.raldevan.mobile.phase3.paybill.fragments.FormInjector;
import com.raldevan.mobile.phase3.onboarding.fragments.OnBoardingInjector;
import com.raldevan.mobile.phase3.onboarding.fragments.ProfileFragmentInjector;
import com.raldevan.mobile.phase3.onboarding.fragments.ReviewFragmentInjector;
import com.raldevan.mobile.phase3.onboarding.fragments.ScreenFragmentInjector;
import com.raldevan.mobile.phase3.paybill.bottomsheetfragments.BottomSheetInjector;
import com.raldevan.mobile.phase3.paybill.bottomsheetfragments.BottomSheetInjectorAlt;
import com.raldevan.mobile.phase3.paybill.fragments.BottomSheetInjectorOne;
import com.raldevan.mobile.phase3.paybill.fragments.BottomSheetInjectorTwo;
import com.raldevan.mobile.phase3.paybill.fragments.PayBillFragmentInjector;
import com.raldevan.mobile.phase3.paybill.fragments.PayBillFragmentInjectorThree;
import com.raldevan.mobile.phase3.paybill.fragments.PayBillFragmentInjectorTwo;
import com.raldevan.mobile.phase3.paymenthistory.fragments.PaymentHistoryFragmentInjector;
import com.raldevan.mobile.phase3.phoneandemail.fragments.PhoneAndEmailFragmentAInjector;
import com.raldevan.mobile.phase3.phoneandemail.fragments.PhoneAndEmailFragmentBInjector;
import com.raldevan.mobile.phase3.phoneandemail.fragments.PhoneAndEmailFragmentCInjector;
import com.raldevan.mobile.phase3.quariVo.fragments.QuariVoFragmentInjector;
import com.raldevan.mobile.phase3.quariVo.fragments.QuariVoFragmentInjectorTwo;
import com.raldevan.mobile.phase3.rewards.dialog.RewardsDialogFragmentInjector;
import com.raldevan.mobile.phase3.rewards.fragments.RewardsFragmentInjectorA;
import com.raldevan.mobile.phase3.rewards.fragments.RewardsFragmentInjectorB;
import com.raldevan.mobile.phase3.rewards.fragments.RewardsFragmentInjectorC;
import com.raldevan.mobile.phase3.rewards.fragments.RewardsFragmentInjectorD;
import com.raldevan.mobile.phase3.rewards.fragments.RewardsFragmentInjectorE;
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.FragmentInjectorA;
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.FragmentInjectorB;
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.FragmentInjectorC;
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.FragmentInjectorD;
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.FragmentInjectorE;
import com.raldevan.mobile.phase3.supporthelp.fragment.CallbackFragmentInjector;
import com.raldevan.mobile.phase3.supporthelp.fragment.ContactFragmentInjector;
import com.raldevan.mobile.phase3.supporthelp.fragment.FeedbackInjector;
import com.raldevan.mobile.phase3.supporthelp.fragment.SupportHomeFragmentInjector;
import com.raldevan.mobile.phase3.supporthelp.fragment.TopicFragmentInjector;
import com.raldevan.mobile.phase3.transaction.fragments.TransactionBottomSheetInjector;
import com.raldevan.mobile.phase3.transaction.fragments.TransactionFragmentInjector;
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreAvailabilityStatusInjector;
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentSingleton;
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentV2Injector;
import com.raldevan.mobile.phase3.ui.home.fragments.AccountFragmentSingletonInjector;
import com.raldevan.mobile.phase3.ui.home.fragments.HomeFragmentInjector;
import com.raldevan.mobile.phase3.ui.offers.fragments.OffersFragmentInjector;
import com.raldevan.mobile.phase3.ui.offers.fragments.OffersInjector;
import com.raldevan.mobile.phase3.webview.fragment.HiltWebViewFragmentInjector;
import com.raldevan.mobile.phase3.webview.fragment.WebViewFragmentInjectorAlt;
import com.raldevan.mobile.phase3.webviewscreen.fragment.WebViewScreenFragmentInjector;
import com.raldevan.mobile.ui.home.fragments.BaseMajorFragmentInjector;
import com.raldevan.mobile.ui.home.fragments.HomeFragmentInjectorAlt;
import com.raldevan.mobile.ui.home.fragments.MajorFragmentInjector;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import fragments.FragmentInjector;
import fragments.FragmentInjectorAlt;

import injectors.FragmentScopeInjector;

import rewards.RewardsFragmentInjector;

import viewmodel.ViewModelFactoryWrapper;

/**
 * Declares no members, so every concrete subclass must implement every abstract method of every
 * interface listed here, and any reference to one can be cast to any of them. Removing an
 * interface breaks code that casts to it. Adding one fails to compile if it declares a method
 * whose signature matches another interface's but whose return type is incompatible. Java rejects
 * naming the same interface twice in this list. All imports share one namespace of simple names,
 * so a second import with an existing simple name from another package will not compile; such a
 * type must be written fully qualified. For example, the RewardsFragmentInjector imported from the
 * rewards package sits alongside RewardsFragmentInjectorA through E. The nested types are written
 * through their outer class.
 */
public abstract class BaseFragment implements AccountFragmentInjector,
		BankAccountVerificationParentFragmentInjector, BankAccountVerificationFragmentInjector, HostScreenListener, FragmentSwitchListener,
		HiltInstantVerificationHostInjector, FragmentComponentInjector,
		OnboardingFragmentInjector, BankAccountDetailFragmentInjector,
		BankAccountInformationFragmentInjector, BankAccountFragmentInjector, SaveAndUpdateBankAccountInformationFragmentInjector, RewardsFragmentInjector,
		SettingsFragmentNewInjector, WebViewFragmentInjector,
		ContactInfo, ReinstateCardAccount, CardConsent, ShippingAddressScreen, ReinstatementDetailsScreen,
		AutopayFragmentAComponent, AutopayFragmentBComponent,
		AutopayFragmentCallbackX, AutopayBaseFragmentAComponent, AutopayBaseFragmentBComponent, AutopayBaseFragmentCComponent,
		AutopayBaseFragmentDComponent, AutopayBaseFragmentEComponent, AutopayBaseFragmentFComponent,
		BankAccountFragmentOneInjector, BankAccountFragmentTwoInjector, BankAccountFragmentThreeInjector, BankAccountFragmentFourInjector,
		BankAccountFragmentFiveInjector, BankAccountFragmentSixInjector,
		CardEllipsesFragmentInjector,
		EnterCardPinFragmentComponent, CardActivationErrorFragmentComponent, CardActivationSuccessFragmentComponent,
		CashbackRewardsFragmentInjector,
		CashbackDetailFragmentInjector,
		CeaseAndDesistPreAuthorizationFragmentInjector, CeaseAndDesistSecondaryFragmentInjector,
		DebitCardFragmentInjector, DigitalWalletFragmentInjector,
		DocumentsFragmentInjectorA,
		DocumentsFragmentInjectorB,
		DocumentsFragmentInjectorC, DocumentsFragmentInjectorD,
		FragmentEntryPointOne, FragmentEntryPointTwo,
		FragmentEntryPointThree, ForgotUsernamePasswordFragmentInjector,
		InstantVerificationFragmentInjectorA,
		InstantVerificationFragmentInjectorB, InstantVerificationFragmentInjectorC,
		MessagesFragmentInjector, FragmentInjectorGolf, FragmentInjectorQuebec,
		FragmentInjectorBravo, FragmentInjectorEcho,
		FragmentInjectorMike, FragmentInjectorLima, FragmentInjectorCharlie, FragmentInjectorHotel, FragmentInjectorTango, FragmentInjectorIndia,
		FragmentInjectorFoxtrot, FragmentInjectorOscar, FragmentInjectorAlpha, FragmentInjectorDelta, OktaFragmentInjector,
		AltFragmentInjector, ThirdFragmentInjector, FourthFragmentInjector,
		OnBoardingInjector,
		FormInjector, ProfileFragmentInjector, ReviewFragmentInjector, ScreenFragmentInjector,
		BottomSheetInjector,
		BottomSheetInjectorAlt,
		PayBillFragmentInjector, PayBillFragmentInjectorTwo,
		BottomSheetInjectorOne, BottomSheetInjectorTwo, PayBillFragmentInjectorThree,
		PaymentHistoryFragmentInjector,
		PhoneAndEmailFragmentAInjector,
		PhoneAndEmailFragmentBInjector, PhoneAndEmailFragmentCInjector,
		QuariVoFragmentInjector,
		QuariVoFragmentInjectorTwo,
		RewardsDialogFragmentInjector, RewardsFragmentInjectorA, RewardsFragmentInjectorB,
		RewardsFragmentInjectorC, RewardsFragmentInjectorD, RewardsFragmentInjectorE,
		FragmentInjectorA, FragmentInjectorE, FragmentInjectorC, FragmentInjectorD, FragmentInjectorB,
		SupportHomeFragmentInjector,
		FeedbackInjector, TopicFragmentInjector, ContactFragmentInjector, CallbackFragmentInjector,
		TransactionFragmentInjector,
		TransactionBottomSheetInjector,
		CreditScoreFragmentSingleton, CreditScoreAvailabilityStatusInjector, CreditScoreFragmentV2Injector, AccountFragmentSingletonInjector,
		HomeFragmentInjector, OffersInjector,
		OffersFragmentInjector, HiltWebViewFragmentInjector,
		WebViewFragmentInjectorAlt,
		WebViewScreenFragmentInjector, BaseMajorFragmentInjector,
		HomeFragmentInjectorAlt, MajorFragmentInjector, FragmentInjector, FragmentInjectorAlt,
		FragmentScopeInjector, ViewModelFactoryWrapper.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {

}
