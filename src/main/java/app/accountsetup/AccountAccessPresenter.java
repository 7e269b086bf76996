/*
 * AccountAccessPresenter collects account-access details from the launching Intent and hands them
 * on as a parcelable user-details object. launchIntent shows the navigation title. When opened
 * from settings it passes the extras straight to the view; otherwise it reads the name, email,
 * password, username, SSN and either a verification code or card details into fields. saveState
 * later packs those fields into a RegisterAccountAccessUserDetails under "userDetail", but only
 * when the four required fields are non-empty. When the Intent carries the setup-account flag, the
 * flag and any security-question model are kept, and finishFlow subscribes to the event bus so
 * that a newer SecurityQuestionBaseModel replaces the stored one. extractBundle writes both values
 * back into an outgoing bundle.
 */
package app.accountsetup;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.welrovex.model.RegisterAccountAccessUserDetails;

import app.welrovex.view.BackNavigationView;
import app.welrovex.view.IntentResultView;
import app.logging.EventBus;
import app.model2.SecurityQuestionBaseModel;

public class AccountAccessPresenter extends ParentPresenter implements IntentResultView {
    /**
     * Set only by launchIntent when the Intent has the setup-account extra; extractBundle copies
     * it into every bundle it builds.
     */
    private Boolean isFromSetupAccount = false;
    private BackNavigationView view;
    private String name;
    private String email;
    private String ssn;
    private String username;
    private String password;
    private String cardNumber;
    private String goodThruDate;
    private String signaturePanelCode;
    private String verificationCode;
    /**
     * Read by saveState to choose which credential fields go into the user details;
     * readIntentExtras sets it whenever it stores the required fields.
     */
    private int authenticationMethod;
    /**
     * Filled from the Intent extras by restoreSecurityQuestions, or replaced by bus events after
     * finishFlow; if neither happens it stays null and extractBundle stores a null parcelable.
     */
    private SecurityQuestionBaseModel securityQuestionModel;

    public AccountAccessPresenter(Application application, BackNavigationView view) {
        super(application);
        this.view = view;
    }

    private void readIntentExtras(Intent intent) {
        // All four of name, username, email and password must be present, or no field changes and
        // earlier values stay; ssn is optional and may be read as null.
        if (intent.hasExtra("name") && intent.hasExtra("username") && intent.hasExtra("email")
                && intent.hasExtra("password")) {
            name = intent.getStringExtra("name");
            email = intent.getStringExtra("email");
            password = intent.getStringExtra("password");
            username = intent.getStringExtra("username");
            ssn = intent.getStringExtra("ssn");
            // A verification code means PIN authentication (2), otherwise card details are used (1)
            if (intent.hasExtra("verificationCode")) {
                authenticationMethod = 2;
                verificationCode = intent.getStringExtra("verificationCode");
            } else {
                authenticationMethod = 1;
                cardNumber = intent.getStringExtra("cardNumber");
                goodThruDate = intent.getStringExtra("goodThruDate");
                signaturePanelCode = intent.getStringExtra("signaturePanelCode");
            }
        }
    }

    private void restoreSecurityQuestions(Bundle arguments) {
        // Requires both the setup flag inside the bundle to be true and a non-null model;
        // otherwise the stored model is left as it is.
        if (arguments != null && arguments.getBoolean("IS_FROM_SETUP_ACCOUNT")
                && arguments.getParcelable("SECURITY_QUESTION_BASE_MODEL_TYPE") != null) {
            securityQuestionModel = arguments.getParcelable("SECURITY_QUESTION_BASE_MODEL_TYPE");
        }
    }

    /**
     * Used as the bus consumer in finishFlow; the throws clause matches the RxJava Consumer
     * signature that subscribe expects.
     */
    private void setSecurityQuestionModel(SecurityQuestionBaseModel securityQuestionModel) throws Exception{
        this.securityQuestionModel = securityQuestionModel;
    }

    @Override
    public boolean isPermissionGranted(int itemSelected) {
        // Only the toolbar home item is consumed; any other id returns false.
        if (itemSelected == android.R.id.home) {
            view.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh2() {
        dispose();
    }

    @Override
    public void finishFlow() {
        // Each SecurityQuestionBaseModel posted later overwrites the stored model; the
        // subscription joins the presenter's disposables so onRefresh2 ends it, and calling
        // finishFlow again adds a second subscription.
        addDisposable(EventBus.INSTANCE.observe(SecurityQuestionBaseModel.class).subscribe(this::setSecurityQuestionModel));
    }

    @Override
    public void launchIntent(Intent intent) {
        if (intent != null && intent.hasExtra("navigation_title")) {
            // "is_from_settings" defaults to false when absent, and the same value both goes to
            // showMessage and picks the branch below.
            view.showMessage(intent.getStringExtra("navigation_title"), intent.getBooleanExtra("is_from_settings", false));
            if (intent.getBooleanExtra("is_from_settings", false)) {
                // The settings path does not read the user fields, so a later saveState finds them
                // empty and falls back to handleArguments.
                view.saveState(intent.getExtras());
            } else {
                readIntentExtras(intent);
                view.showExitDialog();
            }
            // Only the presence of this extra is checked here; restoreSecurityQuestions then
            // re-reads it from the extras and needs it to be true.
            if (intent.hasExtra("IS_FROM_SETUP_ACCOUNT")) {
                isFromSetupAccount = true;
                restoreSecurityQuestions(intent.getExtras());
            }
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        // TextUtils.isEmpty treats null and "" alike, so any missing required field routes the
        // bundle to handleArguments instead.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(email)) {
            RegisterAccountAccessUserDetails user = new RegisterAccountAccessUserDetails();
            user.setAuthenticationMethod(authenticationMethod);
            user.setUsername(username);
            user.setEmail(email);
            user.setPassword(password);
            user.setSsn(ssn);
            user.setName(name);
            // Method 1 copies the card number, good-thru date and signature panel code; any other
            // value copies only the verification code.
            if (authenticationMethod == 1) {
                user.setCardNumber(cardNumber);
                user.setGoodThruDate(goodThruDate);
                user.setSignaturePanelCode(signaturePanelCode);
            } else {
                user.setVerificationCode(verificationCode);
            }
            bundle.putParcelable("userDetail", user);
            view.restoreState(bundle);
        } else {
            view.handleArguments(bundle);
        }
    }

    @Override
    public Bundle extractBundle(Intent intent) {
        // When the Intent has extras, they form the base of the result; otherwise a fresh bundle
        // holds only the two entries below.
        Bundle bundle = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            bundle = intent.getExtras();
        }
        bundle.putBoolean("IS_FROM_SETUP_ACCOUNT", isFromSetupAccount);
        bundle.putParcelable("SECURITY_QUESTION_BASE_MODEL_TYPE", securityQuestionModel);
        return bundle;
    }
}
