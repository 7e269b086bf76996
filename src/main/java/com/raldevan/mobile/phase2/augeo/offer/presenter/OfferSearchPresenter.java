/*
 * Validates zip code input for an offer search screen and reports the result to the ZipCodeView. A
 * full check chooses between showing an error and finishing with the code. A lighter check on each
 * keystroke only enables or disables saving.
 */
package com.raldevan.mobile.phase2.augeo.offer.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.raldevan.mobile.phase2.base.BasePresenter;
import com.raldevan.mobile.utils.AmountFormatter;

import contract.ZipCodePresenter;
import contract.ZipCodeView;

public class OfferSearchPresenter extends BasePresenter implements ZipCodePresenter {

    private ZipCodeView view;

    public OfferSearchPresenter(Application application, ZipCodeView view) {
        super(application);
        this.view = view;
    }

    @Override
    public void onInputChanged(String input) {
        // Any input that AmountFormatter.isAtLeastFiveChars rejects shows the error. Any input it
        // accepts finishes the view with the zip code.
        if (!AmountFormatter.isAtLeastFiveChars(input)) {
            view.showZipCodeError();
        } else {
            view.finishWithZipCode();
        }
    }

    @Override
    public void onTextChanged(String input1) {
        // TextUtils.isEmpty treats both null and "" as empty, so save stays disabled until at
        // least one character is entered.
        if (TextUtils.isEmpty(input1)) {
            view.setSaveEnabled(false);
        } else {
            view.setSaveEnabled(true);
        }
    }
}
