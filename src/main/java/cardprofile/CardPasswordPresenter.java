/*
 * Presenter for a card password change form: it turns each form edit into calls on the
 * FormActionsView, checks the card number, CVV, six-digit value and passwords, and sends one
 * update request through the profile API helper. The card number flows through applyCardNumber
 * into the shared cardType, which every later length and type check reads, so setNameField has to
 * run before those checks give card-specific results. Submission builds an UpdatePasswordRequest
 * from the selected setting card, and a completion observer reports the result back to the view.
 * Each observer is kept in a CompositeDisposable that onRefresh2 disposes.
 */
package cardprofile;

import android.app.Application;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.others.UpdatePassword;
import com.raldevan.mobile.api.models.others.UpdatePasswordRequest;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;

import app.cardactions.ActionListener;
import app.cardactions.CardSelectionListener;
import app.form.entry.CardDetailsFormView;
import app.form.entry.FormActionsView;

import card.notreceived.CardNotReceivedPresenter;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Presenter implementation for Card password change handling
 */
public class CardPasswordPresenter extends ParentPresenter implements CardDetailsFormView, ActionListener {

    private final FormActionsView view;
    private final CompositeDisposable disposables;
    /**
     * Stays "CARD_TYPE_INVALID" until setNameField first runs; after that it holds whatever type
     * CardUtils derives from the latest card number text.
     */
    private String cardType;

    public CardPasswordPresenter(Application application, FormActionsView view) {
        super(application);
        this.view = view;
        this.disposables = new CompositeDisposable();

        this.cardType = "CARD_TYPE_INVALID";
        // The listener is only a local variable, and it is given the current selected card only
        // when that card has an id.
        CardSelectionListener cardSelectionListener = new CardNotReceivedPresenter(application, this);
        if (CardUtils.getSelectedCard().getCardId() != null) {
            cardSelectionListener.onCardSelected(CardUtils.getSelectedCard());
        }
    }

    @Override
    public void setNameField(Editable editable) {
        // The type is derived first, so formatting and the CVV-length message both use the type of
        // the text just typed, not the previous one.
        applyCardNumber(editable.toString());
        AppUtils.formatCardNumber(editable, cardType);
        checkCardType(editable.toString());
    }

    @Override
    public void setNumberValid(boolean isValid, Editable editable) {
        if (isValid) {
            view.onSubmit();
        } else {
            // An empty field shows nothing; help appears only for non-empty text that fails the
            // six-digit check.
            if (!TextUtils.isEmpty(editable.toString()) && !AppUtils.isSixDigits(editable.toString())) {
                view.showHelp();
            }
        }
    }

    @Override
    public void setDateValid(boolean isValid, Editable editable) {
        if (isValid) {
            view.clearForm();
        } else {
            // The CVV length is judged against the current cardType, so the same digits can pass
            // for one type and fail for another.
            if (!TextUtils.isEmpty(editable.toString()) && !CardUtils.isCvvLengthValid(editable.toString(), cardType)) {
                view.onNext();
            }
        }
    }

    @Override
    public void setFieldValues(Editable currentPassword, Editable newPassword) {
        // Nothing happens while the new password is empty; text equal to the current one calls
        // showLoader, and different text calls showSuccess.
        if (!TextUtils.isEmpty(newPassword.toString())) {
            if (AppUtils.isSameString(currentPassword.toString(), newPassword.toString())) {
                view.showLoader();
            } else {
                view.showSuccess();
            }
        }
    }

    @Override
    public void setFieldValid(boolean isValid, Editable editable) {
        if (isValid) {
            view.scrollToError();
        } else {
            if (!TextUtils.isEmpty(editable.toString())) {
                // Length is checked before type, so a number of the wrong length gets the error
                // string even if its type is also invalid; showTitle runs only when the length
                // passes but the type does not.
                if (!CardUtils.isCardNumberLengthValid(editable.toString(), cardType)) {
                    view.showMessage(getString(R.string.error_card_number));
                } else if (!CardUtils.isValidCardType(cardType)) {
                    view.showTitle();
                }
            }
        }

    }

    @Override
    public void showFieldErrors(boolean isValid, Editable currentPassword, Editable newPassword) {
        if (isValid) {
            view.showLoader();
        } else {
            // When invalid and non-empty, a weak current password calls onBack; a strong one that
            // differs from the new password calls showSuccess; a strong, equal pair triggers
            // nothing.
            if (!TextUtils.isEmpty(currentPassword.toString())) {
                if (!AppUtils.isStrongPassword(currentPassword.toString())) {
                    view.onBack();
                } else if (!AppUtils.isSameString(newPassword.toString(), currentPassword.toString())) {
                    view.showSuccess();
                }
            }
        }

    }

    @Override
    public void showCrossFieldErrors(boolean isValid, Editable currentPassword, Editable newPassword) {
        if (isValid) {
            view.showConfirmDialog();
        } else {
            // Same branching as showFieldErrors, but a strong current password equal to the new
            // one calls hideKeyboard instead.
            if (!TextUtils.isEmpty(currentPassword.toString())) {
                if (!AppUtils.isStrongPassword(currentPassword.toString())) {
                    view.showInvalidNewPassword();
                } else if (AppUtils.isSameString(newPassword.toString(), currentPassword.toString())) {
                    view.hideKeyboard();
                }
            }
        }
    }

    @Override
    public void showContactSummary(String currentPassword, String newPassword, String confirmPassword, String name, String income, String address02) {
        // Every condition must hold at once. For example, matching strong new and confirm
        // passwords that equal the current password still leave the button disabled.
        view.setButtonEnabled(!(TextUtils.isEmpty(currentPassword)) &&
                AppUtils.isStrongPassword(newPassword) && AppUtils.isStrongPassword(confirmPassword) &&
                CardUtils.isValidCardType(cardType) && AppUtils.isSixDigits(income) && CardUtils.isCvvLengthValid(address02, cardType) &&
                AppUtils.isSameString(newPassword, confirmPassword) && !AppUtils.isSameString(currentPassword, newPassword));
    }

    @Override
    public void showAddressSummary(String currentPassword, String newPassword, String confirmPassword, String name, String lastName, String address02) {
        // Offline, no request is built and the view only gets onEdit.
        if (AppUtils.hasNetwork(getApplication())) {
            view.startProgress();
            Card card = CardUtils.getSelectedSettingCard();

            // The first offer's interaction id, when present, is copied onto the card before the
            // request reads card.getInteractionId().
            List<Offer> offers = OfferUtils.getCardOffers(card.getCardId());
            if (!CommonUtils.isListEmpty(offers) && offers.get(0).getInteractionId() != null) {
                card.setInteractionId(offers.get(0).getInteractionId());
            }

            getProfileApiHelper().updatePassword(
                    new UpdatePasswordRequest.Builder()
                            .cardId(card.getCardId())
                            .cardInformation(CardUtils.buildCardInformation(name, address02, lastName))
                            .updatePassword(buildPasswordUpdate(currentPassword, newPassword, confirmPassword))
                            .interactionId(card.getInteractionId())
                            .appVersion(CommonUtils.getVersionWithCode(getApplication()))
                            .mobileOsVersion(CommonUtils.getAndroidVersion())
                            .build(),
                    createCompletionObserver());
        } else {
            view.onEdit();
        }
    }

    private DisposableCompletableObserver createCompletionObserver() {
        // On success the view is checked for null, but onError calls it directly.
        DisposableCompletableObserver disposable = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // A new offer sync starts with argument 2 before the view is reset and warned.
                OfferUtils.startOfferSync(2, getApplication());
                if (view != null) {
                    view.onReset();
                    view.showWarning();
                }
            }

            @Override
            public void onError(Throwable error) {
                view.onReset();
                handleError(view, error);
            }
        };
        // Registered so that onRefresh2 can cancel a request still in flight; after that dispose,
        // RxJava's CompositeDisposable disposes any observer added later at once.
        disposables.add(disposable);
        return disposable;
    }

    private UpdatePassword buildPasswordUpdate(String currentPassword,
                                               String newPassword, String confirmPassword) {
        final UpdatePassword updatePassword = new UpdatePassword();
        // Each password is trimmed, so leading or trailing spaces typed in the fields never reach
        // the request.
        updatePassword.setCurrentPassword(currentPassword.trim());
        updatePassword.setNewPassword(newPassword.trim());
        updatePassword.setConfirmPassword(confirmPassword.trim());
        return updatePassword;
    }

    @Override
    public void onCancel() {
        // Skipped when the view is detached, so no callback reaches a torn-down screen.
        if (view.isViewAttached()) {
            view.onRetry();
        }
    }

    @Override
    public void onConfirm() {
        if (isAlive(view)) {
            view.showSnackBar(getString(R.string.service_unavailable_backup_error_message));
            // Handler() binds to the calling thread's Looper; onPrevious runs 1000 ms after the
            // snack bar appears.
            new Handler().postDelayed(view::onPrevious, 1000);
        }
    }

    private void applyCardNumber(String cardNumber) {
        // Whitespace is stripped first so the spaces added by formatting do not change the
        // detected type.
        cardType = CardUtils.getCardTypeFromNumber(CommonUtils.removeWhitespace(cardNumber));
        view.setMessageRes(CardUtils.getCardNumberLength(cardType));
        view.setTitleRes(AppUtils.getCardIconRes(cardType));
    }

    private void checkCardType(String cardNumber) {
        // A valid type sets the expected CVV length; otherwise the message is cleared and the
        // error goes to handleCardError with the raw number.
        if(CardUtils.isValidCardType(cardType)) {
            view.setErrorRes(CardUtils.getCvvLength(cardType));
        } else {
            view.setMessage("");
            handleCardError(view, cardNumber, cardType);
        }
    }


    @Override
    public void onRefresh2() {
        if (disposables != null)
            disposables.dispose();
    }
}
