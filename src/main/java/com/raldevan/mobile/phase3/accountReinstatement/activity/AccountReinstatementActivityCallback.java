/*
 * Implemented by the generated component; ReinstateFlowActivityBase.inject casts to it and passes
 * itself.
 */
package com.raldevan.mobile.phase3.accountReinstatement.activity;

public interface AccountReinstatementActivityCallback {

    public void inject(ReinstateFlowActivityNew instance);
}
