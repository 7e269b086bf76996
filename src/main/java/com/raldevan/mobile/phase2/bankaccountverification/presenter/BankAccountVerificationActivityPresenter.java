/*
 * Drives the bank-account verification host screen, choosing what to show from a navigation type
 * carried in the launch intent. launchIntent also sets the title and the returnToHomeOnBack flag.
 * Back-stack changes, position changes and menu items later feed those values back to the view.
 * updateTitle is the shared last step: it shows the title and, for the amount-selection title,
 * calls goBack instead of clearInputs.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountNotAddedFragment;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationFailedFragment;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationStatusFragment;

import app.config.AppConfig;
import app.contract.FlowCallbacks;
import app.contract.NavigationCallbacks;

public class BankAccountVerificationActivityPresenter extends ParentPresenter
        implements NavigationCallbacks {

    private final FlowCallbacks view;

    private String title;
    /**
     * Once true it forces selectPosition to hide progress whatever id it gets.
     */
    private boolean returnToHomeOnBack = false;

    public BankAccountVerificationActivityPresenter(Application application, FlowCallbacks view) {
        super(application);
        this.view = view;
    }

    private void updateTitle(String title) {
        // String match against the amount-selection resource. Any other title clears inputs.
        if (title.equals(getString(R.string.select_amount_to_verify))){
            view.goBack();
        } else {
            view.clearInputs();
        }
        view.showMessage(title);
    }

    @Override
    public void launchIntent(Intent intent) {
        // An intent without extras changes nothing, and title keeps its previous value.
        if(intent == null || intent.getExtras() == null) return;
        title = getString(R.string.bank_account_verification_title);
        // Missing extra reads as 0, which matches no branch. Only the default title is then
        // applied.
        int type = intent.getIntExtra("BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION", 0);
        if (type == 1) {
            title = getString(R.string.select_amount_to_verify);
            view.applyDefaults(intent.getExtras());
        } else if (type == 2 || type == 7) {
            if (AppConfig.Companion.getInstance().isCardFlow()) {
                    view.restoreState(intent.getExtras());
            } else {
                view.onBundleError(intent.getExtras());
            }
        } else if(type == 3) {
            view.populateFields(intent.getExtras());
        } else if(type == 4) {
            // Type 4 writes the bundle unless in card flow and not completed. That case instead
            // marks returnToHomeOnBack and reports a bundle error.
            if (AppConfig.Companion.getInstance().isCardFlow()) {
                if (AppConfig.Companion.getInstance().isCompleted()) {
                    view.writeToBundle(intent.getExtras());
                } else {
                    returnToHomeOnBack = true;
                    view.onBundleError(intent.getExtras());
                }
            } else {
                view.writeToBundle(intent.getExtras());
            }
        } else if(type == 5) {
            view.onBundleReady(intent.getExtras());
        }else if(type == 7) {
            view.persistState(intent.getExtras(), false);
        }else if(type == 9) {
            returnToHomeOnBack = true;
            view.onBundleError(intent.getExtras());
        } else if(type == 8) {
            view.handleArguments(intent.getExtras());
        }else if(type == 11) {
            view.readFromBundle(intent.getExtras());
        }
        // Runs after every recognised or unrecognised type. Type 1 ends in goBack and the rest in
        // clearInputs.
        updateTitle(title);

    }

    @Override
    public boolean isItemVisible(int itemId) {
        // Only the home item is consumed and dismisses the dialog. Other ids return false.
        if (itemId == android.R.id.home) {
            view.dismissDialog();
            return true;
        }
        return false;
    }

    @Override
    public void selectPosition(int id) {
        if (returnToHomeOnBack) {
            view.hideProgress();
        } else {
            // Positive ids show progress, and zero or negative hide it.
            if (id > 0) {
                view.showProgress();
            } else {
                view.hideProgress();
            }
        }
    }

    @Override
    public void handleBackStackEntry(FragmentManager.BackStackEntry backStackEntry) {
        if (backStackEntry == null || TextUtils.isEmpty(backStackEntry.getName())) {
            return;
        }
        // The back-stack entry name doubles as the title passed to updateTitle.
        String title = backStackEntry.getName();
        if (title == null) {
            view.setStep(0);
            view.showMessage(getString(R.string.bank_account_verification_title));
        } else if (title.equals(BankAccountVerificationStatusFragment.getFragmentTag())) {
            // The status fragment sets step 8 but leaves the title as is.
            view.setStep(8);
        } else if (!(title.equals("AutoPay Status") || title.equals(BankAccountNotAddedFragment.getFragmentTag())
                || title.equals(BankAccountVerificationFailedFragment.getFragmentTag()))) {
            // Entries other than the three excluded names reset to step 0 and retitle.
            view.setStep(0);
            updateTitle(title);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (position > 0) {
            // Positions are shifted down by one, e.g. 3 shows error code 2.
            view.showErrorCode(position -1);
        } else {
            // Zero or negative returns to step 0 with the title stored by launchIntent.
            view.setStep(0);
            updateTitle(title);
        }
    }
}
