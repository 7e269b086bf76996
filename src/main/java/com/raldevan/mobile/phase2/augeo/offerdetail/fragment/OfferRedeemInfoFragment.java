/*
 * Fragment that shows the customer service number on the offer redeem screen and, when the number
 * is tapped, routes the call flow through a telephone permission presenter. The presenter is
 * created in onCreateView with this fragment as its IntentView. It is told of taps and of
 * permission results. It calls back either with an Intent to start, or with onIntentCleared, which
 * asks the base fragment for call permission.
 */
package com.raldevan.mobile.phase2.augeo.offerdetail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.SupportUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import app.ui.base2.BaseWebFragment;

import app.offer.map.PermissionView;
import app.offer.map.IntentView;

import app.phone.TelephonePermissionPresenter;

public class OfferRedeemInfoFragment extends BaseWebFragment implements IntentView {

    @BindView(R.id.txt_service_number)
    OpenSansTextView txtServiceNumber;
    /**
     * Declared as PermissionView but holds a TelephonePermissionPresenter. It stays null until
     * onCreateView runs, so the click and permission callbacks depend on the view having been
     * created.
     */
    private PermissionView presenter;

    /**
     * Creates the fragment with the given arguments.
     *
     * @param b Bundle data
     * @return Fragment
     */
    public static OfferRedeemInfoFragment newInstance(Bundle b) {
        // Arguments are set before the fragment is attached, so the framework keeps them when it
        // recreates the fragment.
        OfferRedeemInfoFragment f = new OfferRedeemInfoFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Starts whatever Intent the presenter builds, from this fragment.
        startActivity(intent);
    }

    @Override
    public void onIntentCleared() {
        // Hands off to the base fragment's permission request; the result comes back through
        // onRequestPermissionsResult below.
        super.requestCallPermission();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offer_redeem_info, container, false);
        bindViews(view);
        presenter = new TelephonePermissionPresenter(getApp(), this);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Base handling runs first, then the request code and grant results go to the presenter to
        // decide the next step.
        presenter.onPermissionsResult(requestCode, grantResults);
    }

    @OnClick
    void onServiceNumberClick() {
        presenter.onPermissionsGranted();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the inflated view, so txtServiceNumber is set by
        // now. The support phone number is formatted into the service_number string resource.
        txtServiceNumber.setText(getString(R.string.service_number, SupportUtils.getCustomerServicePhone()));
    }
}
