/*
 * Implemented by the generated component; ReinstateFragmentBase.inject casts to it and passes
 * itself.
 */
package com.raldevan.mobile.phase3.accountReinstatement.fragments;

public interface ReinstateFragmentCallback {

    public void inject(ReinstateVerifyMailingAddressFragment instance);
}
