/*
 * Shows an account's authorised-user state and lets the user start adding one. After the view is
 * created, the presenter restores state from the fragment arguments and calls back. showRejection
 * hides the add button and shows the user name with the account number, onDeclineClicked shows the
 * button again, setOfferAccepted picks which analytics page to record, and showOfferDetails shows
 * an in-progress dialog that finishes the activity on OK. Tapping the add button notifies the host
 * through SimpleCallback only when the host implements it.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.views.OpenSansTextView;

import callbacks.SimpleCallback;

import app.feature.offers.OfferAcceptanceView;
import app.feature.offers.SettingsBundleView;

import authoriseduser.ui.AuthorisedUserDetailPresenter;

import app.ui.base2.BaseWebFragment;

public class AuthorizedUserDetailFragment extends BaseWebFragment implements OfferAcceptanceView {

    @BindView(R.id.btn_add_authorised_user) Button btnAddAuthorisedUser;
    @BindView(R.id.txt_authorised_user) OpenSansTextView txtAuthorisedUser;
    @BindView(R.id.fl_progress_user_layout) FrameLayout progressUserLayout;

    /**
     * Stays null when the host context does not implement SimpleCallback.
     */
    private SimpleCallback listener;
    /**
     * Null between onDestroyView and the next onCreateView.
     */
    private SettingsBundleView presenter;

    public static AuthorizedUserDetailFragment newInstance(Bundle bundle) {
        AuthorizedUserDetailFragment fragment = new AuthorizedUserDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setOfferAccepted(Boolean offerAccepted) {
        // true records the in-progress page and false records the added page; a null Boolean
        // throws NullPointerException when unboxed here.
        if (offerAccepted) {
            String subSubCategory = getString(R.string.sub_sub_category_auth_user_in_progress);
            String pageName = getString(R.string.page_name_auth_user_in_progress);
            trackPage(subSubCategory,pageName);
        } else {
            String subSubCategory = getString(R.string.sub_sub_category_auth_user_added);
            String pageName = getString(R.string.page_name_auth_user_added);
            trackPage(subSubCategory,pageName);
        }
    }

    @Override
    public void showOfferDetails() {
        // No negative button text is given; OK finishes the host activity and cancel does nothing.
        DialogUtil.INSTANCE.showPromptDialog(
                getActivity(),
                getString(R.string.confirmation_authorised_user),
                getString(R.string.authorised_user_request_is_in_progress),
                getString(R.string.ok),
                null,
                new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // instanceof is also false for a null context, so the listener is left unset in that case.
        if (context instanceof SimpleCallback)
            listener = (SimpleCallback) context;
    }

    @OnClick(R.id.btn_add_authorised_user)
    void onAuthorisedUserClick() {
        // Does nothing when the host gave no callback.
        if (listener != null) listener.onDone();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached fragment, because getActivity is dereferenced.
        presenter = new AuthorisedUserDetailPresenter(getActivity().getApplication(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_authorized_user_detail, container, false);
        bindViews(rootView);
        // onDestroyView nulls the presenter while the fragment can survive, so it is rebuilt when
        // the view is recreated.
        if (presenter == null) {
            presenter = new AuthorisedUserDetailPresenter(getActivity().getApplication(), this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showStep(R.string.ua_add_authorized_user);
        // The step is recorded before the presenter restores its state and starts calling back.
        presenter.restoreState(getArguments());
    }

    @Override
    public void showRejection(String userName, String accountNumber) {
        btnAddAuthorisedUser.setVisibility(View.GONE);
        txtAuthorisedUser.setVisibility(View.VISIBLE);
        // Fills the string resource template with the user name and the account number.
        txtAuthorisedUser.setText(AppUtils.formatThreePart(getString(R.string.authorised_user_for_account), userName, accountNumber));
    }

    @Override
    public void onDeclineClicked() {
        btnAddAuthorisedUser.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // The presenter is told to clean up before the reference is dropped.
        presenter.onRefresh2();
        presenter = null;
        super.onDestroyView();
    }

    private void trackPage(String subSubCategory,String pageName){
        // Category and sub-category are fixed, and the sub-sub-sub level is the empty-category
        // string.
        showAlertDialog(
                getString(R.string.category),
                getString(R.string.sub_category_add_authorized_user),
                subSubCategory,
                getString(R.string.sub_sub_subcategory_empty),
                pageName
        );
    }
}
