/*
 * Confirmation screen shown after a bank account is removed. It inflates the layout with a close
 * button, binds its views, then creates a BankAccountConfirmationPresenter that reads the fragment
 * arguments and drives the screen through the view methods. Button taps are forwarded to the
 * presenter, and finishWithResult ends the host activity with RESULT_OK.
 */
package com.raldevan.mobile.phase2.confirmationscreen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import contract.BankAccountRemovedPresenter;
import contract.BankAccountRemovedView;

import confirmation.BankAccountConfirmationPresenter;

import app.ui.base2.BaseWebFragment;

public class BankAccountRemovedConfirmationFragment extends BaseWebFragment implements BankAccountRemovedView {

    @BindView(R.id.close_button)
    ImageView btnClose;
    @BindView(R.id.tv_description)
    OpenSansTextView descriptionTv;
    @BindView(R.id.go_back_home)
    Button goBackHomeButton;
    @BindView(R.id.btn_next_screen)
    Button nextScreenButton;
    @BindView(R.id.tv_title)
    OpenSansTextView titleTv;
    private BankAccountRemovedPresenter presenter;

    /**
     * The arguments passed here are what the presenter reads in onViewCreated.
     */
    public static BankAccountRemovedConfirmationFragment newInstance(Bundle args) {
        BankAccountRemovedConfirmationFragment bankAccountRemovedConfirmationFragment = new BankAccountRemovedConfirmationFragment();
        bankAccountRemovedConfirmationFragment.setArguments(args);
        return bankAccountRemovedConfirmationFragment;
    }

    @Override
    public void showNextScreenButton(String buttonText, int visibility) {
        nextScreenButton.setVisibility(visibility);
        nextScreenButton.setText(buttonText);
    }

    @Override
    public void finishWithResult(Intent data) {
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void setTitleAndDescription(String title, String description) {
        titleTv.setText(title);
        descriptionTv.setText(description);
    }

    @Override
    public void hideGoBackHomeButton() {
        goBackHomeButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.close_button)
    void onCloseButtonClick() {
        presenter.onCloseClicked();
    }

    @OnClick(R.id.go_back_home)
    void onConfirmationClick() {
        presenter.onGoHomeClicked();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_confirmation_screen_with_close, container, false);
        // bindViews must run before returning so the bound fields exist before the presenter
        // starts calling the view methods.
        bindViews(view);
        return view;
    }

    @OnClick(R.id.btn_next_screen)
    void onNextScreenButtonClick() {
        presenter.onActionClicked();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenter creation must come before readArguments, and the click handlers rely on this
        // field being set by now.
        presenter = new BankAccountConfirmationPresenter(getApp(), this);
        presenter.readArguments(getArguments());
    }
}
