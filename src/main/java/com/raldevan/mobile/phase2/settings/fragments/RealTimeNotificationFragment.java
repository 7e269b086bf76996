/*
 * Shows a real-time notification description and, when the submit button is tapped, opens a
 * notification alerts page through the base class's openPdfPage. The description is an HTML string
 * resource, parsed into styled text after the view is created. The page address comes from stored
 * preferences, with a built-in default when none is stored.
 */
package com.raldevan.mobile.phase2.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import app.logging.AppPreferences;

import app.ui.base2.BaseWebFragment;

/**
 * Realtime Notification Fragment
 */

public class RealTimeNotificationFragment extends BaseWebFragment {

    @BindView(R.id.text_real_time_desc)
    OpenSansTextView textRealTimeDesc;

    public static RealTimeNotificationFragment newInstance() {
        RealTimeNotificationFragment realTimeNotificationFragment = new RealTimeNotificationFragment();
        return realTimeNotificationFragment;
    }

    /**
     * Method to parse realtime description and setting to textview
     */
    private void setRealTimeDescription() {
        // textRealTimeDesc is bound in onCreateView, which runs before onViewCreated calls this.
        textRealTimeDesc.setText(AppUtils.parseHtml(getString(R.string.html_real_time_desc)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_realtime_notification, container, false);
        bindViews(view);
        return view;
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {

        // no prefix needs to be added to this url
        String notificationUrl = AppPreferences.getString("notification_alert_url") != null ? AppPreferences.getString(
                "notification_alert_url") : "https://notifications.example/Landing/ISSUER";
        // A null preference falls back to the default address above; the flag is written before
        // openPdfPage is called.
        AppPreferences.putBoolean2("is_web_url_prefix_not_needed", true);
        openPdfPage(getString(R.string.real_time_notifications), notificationUrl, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRealTimeDescription();
        showStep(R.string.ua_account_notifications_realtime_notification_alerts);
    }
}
