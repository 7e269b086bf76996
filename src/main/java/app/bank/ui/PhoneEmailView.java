/*
 * Declares phone and email editing callbacks that combine BaseView and MessageCallback, so an
 * implementer must supply the members of both. Errors arrive as string resource ids. Phone and
 * email each have their own loading, edit, empty and saved states, next to shared
 * code-verification, editor and submit controls.
 */
package app.bank.ui;

import com.raldevan.mobile.api.models.phase2.profile.response.PhoneEmailResponse;
import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.phase2.base.MessageCallback;

public interface PhoneEmailView extends BaseView, MessageCallback {
    void setPhoneError(int textResId);

    void setCodeError(int textResId);

    void setEmailError(int textResId);

    void setPhoneNumber(String phoneNumber);

    void setEmailAddress(String emailAddress);

    void setVerifyStep(int step);

    void setSubmitEnabled(boolean enabled);

    void navigateBack();

    void showEmailLoading();

    void showEmailEdit();

    void showEmailEmpty();

    void showEmailSaved();

    void showPhoneLoading();

    void showPhoneEdit();

    void showPhoneEmpty();

    void showPhoneSaved();

    void showResendCode();

    void showCodeSent();

    void showVerifyPrompt();

    void hideEditor();

    void showEditor();

    void showRetry();

    void showSaveDone();

    void setEditorMode(int mode);

    void showContactError();

    void showPhoneEmail(PhoneEmailResponse phoneEmailResponse);
}
