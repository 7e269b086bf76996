/*
 * Shows the support footer. setupItem writes a version line built from the SupportItem's version
 * code and name. Taps on the privacy, security-fraud and terms views go to matching
 * HomeItemListener callbacks, and touch events go to a TouchGestureDetector that calls
 * onVersionGesture when it reports a gesture.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import gestures.TouchGestureDetector;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ui.home.model.SupportItem;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import app.logging.DebugLogger;

import home.HomeItemListener;

import common.result.BaseViewHolder;

public class SupportItemViewHolder extends BaseViewHolder {

    @BindView(R.id.txt_privacy)
    OpenSansTextView txtPrivacy;

    @BindView(R.id.txt_terms_of_use)
    OpenSansTextView txtTermsOfUse;

    @BindView(R.id.txt_version)
    OpenSansTextView txtVersion;

    @BindView(R.id.txt_security_fraud)
    OpenSansTextView txtSecurityFraud;

    private HomeItemListener listener;

    public SupportItemViewHolder(@NonNull View itemView, HomeItemListener mListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        listener = mListener;
    }

    /**
     * Created in a field initialiser, so it exists before the constructor body runs. Its callback
     * reads listener only when a gesture fires and skips it if null.
     */
    private TouchGestureDetector touchHandler = new TouchGestureDetector() {
        @Override
        public void onGestureDetected() {
            if (listener != null) {
                listener.onVersionGesture();
            }
        }
    };

    @Override
    public void setupItem(int position, Object item, View view) {
        SupportItem supportItem = (SupportItem) item;
        txtVersion.setText(AppUtils.formatVersion(supportItem.getVersionCode(), supportItem.getVersionName()));
    }

    @OnTouch
    public boolean onTouch(View view, MotionEvent event) {
        // Returns whatever the detector reports, which tells Android whether the touch was
        // consumed.
        return touchHandler.handleTouch(event);
    }

    @OnClick
    public void onViewClicked(View view) {
        // With no listener, the method returns before any id check or logging.
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.txt_privacy) {
            listener.onPrivacyClick();
        } else if (id == R.id.txt_security_fraud) {
            listener.onSecurityFraudClick();
        } else if (id == R.id.txt_terms_of_use) {
            listener.onTermsOfUseClick();
        } else {
            DebugLogger.logDebug("SupportItemViewHolder", view.getContext().getString(R.string.invalid_view));
        }
    }
}
