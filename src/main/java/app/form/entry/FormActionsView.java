/*
 * Declares, combining BaseView and MessageCallback, the actions and feedback of a form: submit,
 * retry, next, previous, reset, edit and back, plus loader, title, messages as text or resource
 * ids, warnings, help, error scrolling, clearing, hiding the keyboard, confirmation and success.
 */
package app.form.entry;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.phase2.base.MessageCallback;

public interface FormActionsView extends BaseView, MessageCallback {
    void showInvalidNewPassword();

    void onSubmit();

    void onRetry();

    void showConfirmDialog();

    void onNext();

    void onPrevious();

    void onReset();

    void onEdit();

    void hideKeyboard();

    void setMessage(String message);

    void setButtonEnabled(boolean enabled);

    void setErrorRes(int errorRes);

    void showWarning();

    void scrollToError();

    void clearForm();

    void showHelp();

    void setTitleRes(int titleRes);

    void setMessageRes(int messageRes);

    void onBack();

    void showLoader();

    void showTitle();

    void showSuccess();
}
