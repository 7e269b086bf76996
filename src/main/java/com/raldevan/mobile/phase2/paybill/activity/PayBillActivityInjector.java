package com.raldevan.mobile.phase2.paybill.activity;

/**
 * HiltInjectableActivity casts the result of generatedComponent() to this type before injecting.
 */
public interface PayBillActivityInjector {
    void inject(PayBillActivityNew payBillActivity);
}
