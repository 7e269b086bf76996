/*
 * Stand-in for Samsung Pay's status and wallet-information requests (see SpaySdk in this folder):
 * the wallet is ready, and its ids are fixed for this device and partner service.
 */
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import java.util.List;
import java.util.UUID;

public class SamsungPay extends SpaySdk {

    private final Context context;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        super(partnerInfo);
        this.context = context;
    }

    public void getSamsungPayStatus(StatusListener listener) {
        if (partnerInfo == null || partnerInfo.getServiceId() == null) {
            listener.onFail(ERROR_INVALID_INPUT, new Bundle());
            return;
        }
        listener.onSuccess(SPAY_READY, new Bundle());
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        if (keys == null || keys.isEmpty()) {
            listener.onFail(ERROR_INVALID_INPUT, new Bundle());
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "|" + device + "|" + partnerInfo.getServiceId();
        Bundle info = new Bundle();
        for (String key : keys) {
            info.putString(key, UUID.nameUUIDFromBytes((seed + "|" + key).getBytes()).toString());
        }
        listener.onSuccess(ERROR_NONE, info);
    }
}
