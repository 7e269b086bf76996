/*
 * Stand-in for the Samsung Pay partner SDK (com.samsung.android.sdk.samsungpay.v2), which no
 * registry serves. The wallet is not rebuilt: SamsungPay and CardManager in this folder keep one
 * in-memory Samsung Pay wallet on this device, ready for use, that cards can be added to.
 */
package com.samsung.android.sdk.samsungpay.v2;

public abstract class SpaySdk {

    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;

    public static final int ERROR_NONE = 0;
    public static final int ERROR_SPAY_INTERNAL = -1;
    public static final int ERROR_INVALID_INPUT = -2;
    public static final int ERROR_NOT_SUPPORTED = -3;
    public static final int ERROR_NOT_FOUND = -4;
    public static final int ERROR_ALREADY_DONE = -5;
    public static final int ERROR_NOT_ALLOWED = -6;
    public static final int ERROR_USER_CANCELED = -7;

    public enum ServiceType {
        INAPP_PAYMENT,
        APP2APP,
        WEB_PAYMENT
    }

    protected final PartnerInfo partnerInfo;

    protected SpaySdk(PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }
}
