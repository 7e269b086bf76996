/*
 * Inflates the OTP validation layout and returns it after bindViews, which fills the single
 * otpView field. The companion binding class sets that field from the layout and clears it again
 * on unbind.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomOTPView;

import app.ui.base2.BaseWebFragment;

public class OTPValidationFragment extends BaseWebFragment {

    @BindView(R.id.otp_view)
    CustomOTPView otpView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_otp_validation, container, false);
        bindViews(rootView);
        return rootView;
    }
}
