package com.raldevan.mobile.phase2.instantVerification.fragment;

/**
 * InstantVerificationHiltFragment.injectOnce casts its generated component to this type.
 */
public interface HiltFragmentInjector {
    // Implemented by the generated component that injects YodleeExitLoadingFragment.
    void injectFragment(YodleeExitLoadingFragment paymentsFragment);
}
