/*
 * Checks and saves a card holder's phone numbers and email for a PhoneEmailView, sending them with
 * the card number, CVV and expiry. Per-field callbacks give live feedback as the user types.
 * submitCardUpdate switches the submit button on or off, and submitCardDetails runs the full
 * check, builds the request and sends it through the auth helper. cardType is set from the card
 * number on each edit, and the CVV and card-length checks read it, so their results follow the
 * last card number entered. Fetch and save observers are held in a CompositeDisposable, and
 * submitNewCard feeds a debounced PublishSubject; onRefresh2 shuts both down.
 */
package app.bank.presenter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.profile.request.PhoneEmail;
import com.raldevan.mobile.api.models.phase2.profile.request.PhoneEmailRequestBody;
import com.raldevan.mobile.api.models.phase2.profile.response.PhoneEmailResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardCache;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.utils.UrbanAirshipTagUtils;

import app.bank.ui.CardDetailsView2;
import app.bank.ui.PhoneEmailView;
import app.cardactions.ActionListener;
import app.cardactions.CardSelectionListener;
import app.api.ApiServiceProvider;
import card.notreceived.CardNotReceivedPresenter;
import app.logging.DebugLogger;
import app.model.CardDetails;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.subjects.PublishSubject;
import java.util.concurrent.TimeUnit;

public class PhoneEmailPresenter2 extends ParentPresenter
        implements CardDetailsView2, ActionListener {
    private final PhoneEmailView view;
    private final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Starts as the invalid-type string and is replaced by handleCardNumber on each card-number
     * edit.
     */
    private String cardType = "CARD_TYPE_INVALID";
    private PublishSubject<String[]> inputSubject;

    /**
     * The pipeline is set up first, so inputSubject already exists when submitNewCard or
     * onRefresh2 runs. The card-not-received presenter is given this object as its callback. The
     * cached selected card reaches it only when that card has an id, and
     * CardCache.getSelectedCard() must not return null here.
     */
    public PhoneEmailPresenter2(Application applicationContext, PhoneEmailView view) {
        super(applicationContext);
        this.view = view;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        setupInputPipeline();
        CardSelectionListener presenter =
                new CardNotReceivedPresenter(applicationContext, PhoneEmailPresenter2.this);
        if (CardCache.getSelectedCard().getCardId() != null) {
            presenter.onCardSelected(((CardCache.getSelectedCard())));
        }
    }

    /**
     * Every check runs even after one fails, so each bad field gets its own view call in a single
     * pass. Phone numbers must be exactly 12 characters long, the second one only when it is
     * filled. An invalid repeat email shows the not-valid text, while a valid repeat that differs
     * from a valid first email shows the mismatch text. For example, a 10-character main phone
     * with a mismatched repeat triggers showCodeSent and the mismatch message, then returns false.
     */
    private boolean validateForm(String mainPhoneNumber, String secondPhoneNumber,
                                 String email, String emailRepeat, String expirationDate,
                                 String securityCode) {

        boolean isValid = mainPhoneNumber.length() == 12;
        if (!isValid) {
            view.showCodeSent();
        }

        if (!TextUtils.isEmpty(secondPhoneNumber) &&
                secondPhoneNumber.length() != 12) {
            view.showResendCode();
            isValid = false;
        }
        if (!AppUtils.isValidEmail(email)) {
            view.showPhoneSaved();
            isValid = false;
        }
        if (!AppUtils.isValidEmail(emailRepeat)) {
            view.setPhoneNumber(getApplication().getString(R.string.email_address_not_valid));

            isValid = false;
        } else if (AppUtils.isValidEmail(email) && !email.equals(
                emailRepeat)) {
            view.setPhoneNumber(
                    getApplication().getString(R.string.email_address_does_not_match));

            isValid = false;
        }
        if (!CardCache.isValidCardType(cardType)) {
            view.showSaveDone();
            isValid = false;
        }
        if (!AppUtils.isSixDigits(expirationDate)) {
            view.showPhoneLoading();
            isValid = false;
        }
        if (!CardCache.isCvvLengthValid(securityCode, cardType)) {
            view.showEmailEmpty();
            isValid = false;
        }
        return isValid;
    }

    /**
     * The String[] from submitNewCard arrives as the varargs array itself. A null or zero-length
     * array counts as not filled, and a single empty or null entry makes the result false.
     */
    private boolean areNonEmpty(String... fields) {
        if (fields == null || fields.length == 0) return false;
        for (String field : fields) {
            if (TextUtils.isEmpty(field)) return false;
        }
        return true;
    }

    /**
     * The subject is completed before disposing because the pipeline's subscription is not held in
     * disposables; completing it ends that stream. Observers added after this point are disposed
     * by RxJava as soon as they are added.
     */
    @Override
    public void onRefresh2() {
        inputSubject.onComplete();
        disposables.dispose();
    }

    @Override
    public void showCardError(int reference) {
        if (reference == 6) {
            view.showRetry();
        }
    }

    /**
     * A null card or one with an empty id is ignored. checkInternetAndStartProgress decides
     * whether the request is sent, and the card sent is rebuilt from the id alone.
     */
    @Override
    public void showCard(Card cardFromEntry) {
        if (cardFromEntry != null && !TextUtils.isEmpty(cardFromEntry.getCardId())) {
            if (checkInternetAndStartProgress(view)) {
                Card card = CardCache.createCardWithId(cardFromEntry.getCardId());
                ApiServiceProvider.getInstance(getApplication()).getAuthHelper().getPhoneAndEmail2(card,
                        createFetchObserver());
            }
        }
    }

    /**
     * cardName is dropped. The other six fields go into the pipeline in this order.
     */
    @Override
    public void submitNewCard(
            String cardName,
            String cardNumber,
            String expirationDate,
            String securityCode,
            String cardNickname,
            String EMPTY_CARD_SUBTYPE,
            String additionalField
    ) {
        inputSubject.onNext(new String[] {
                cardNumber, expirationDate, securityCode, cardNickname, EMPTY_CARD_SUBTYPE,
                additionalField
        });
    }


    /**
     * debounce passes on only the latest array once 300 ms pass without a new one, so three calls
     * 100 ms apart give one check, of the third array. The subscription is not stored, hence the
     * lint suppression.
     */
    @SuppressLint("CheckResult")
    private void setupInputPipeline() {
        inputSubject = PublishSubject.create();
        inputSubject
                .debounce(300, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(this::areNonEmpty)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onValidationResult, this::onValidationError);
    }

    private void onValidationResult(Boolean aBoolean) throws Exception {
        if (view != null) {
            view.isViewAttached();
        }
    }

    private void onValidationError(Throwable throwable) throws Exception {
        if (view != null) {
            view.isViewAttached();
        }
    }

    /**
     * validateForm reports each failing field to the view and stops the save. Only a fully valid
     * form reaches the network check and the update call.
     */
    @Override
    public void submitCardDetails(
            String cardId,
            String phoneNumber,
            String phoneNumber2,
            String emailAddress,
            String emailAddressRepeat,
            @NonNull CardDetails cardDetails
    ) {
        if (!validateForm(phoneNumber, phoneNumber2, emailAddress, emailAddressRepeat,
                cardDetails.getExpiryDate(), cardDetails.getCvv()))
            return;

        if (checkInternetAndStartProgress(view)) {
            PhoneEmailRequestBody phoneEmailRequestBody =
                    buildRequestBody(cardId, phoneNumber, phoneNumber2, emailAddress, cardDetails);

            ApiServiceProvider.getInstance(getApplication())
                    .getAuthHelper()
                    .updatePhoneAndEmail2(phoneEmailRequestBody, createSaveObserver());
        }
    }

    @Override
    public void submitCardUpdate(String mainPhoneNumber,
                                 String secondPhoneNumber,
                                 String email, String alternateEmail,
                                 CardDetails creditCardDetails, String cardName, String cardDate) {
        // Only the two phone numbers filled in and everything else still empty
        boolean isFormHalfFilled = !mainPhoneNumber.isEmpty()
                && !secondPhoneNumber.isEmpty()
                && email.isEmpty()
                && alternateEmail.isEmpty()
                && cardName.isEmpty()
                && cardDate.isEmpty();

        // A half-filled form disables submit without running isFormValid; otherwise isFormValid
        // alone decides. All the string arguments must be non-null, because isEmpty is called on
        // them directly.
        boolean validate = !isFormHalfFilled
                && isFormValid(mainPhoneNumber, secondPhoneNumber, email, alternateEmail,
                creditCardDetails, cardName, cardDate);
        if (validate) {
            view.setSubmitEnabled(true);
        } else {
            view.setSubmitEnabled(false);
        }
    }

    /**
     * Unlike validateForm, this touches no view, so it can run on every edit just to enable
     * submit. The email check fails when either address is invalid, or when the first is valid
     * and the repeat differs.
     */
    private boolean isFormValid(String mainPhoneNumber,
                                String secondPhoneNumber,
                                String emailAddress, String emailAddressRepeat,
                                CardDetails cardDetails, String cardName, String cardDate) {
        boolean isValid = mainPhoneNumber.length() == 12;

        if (!TextUtils.isEmpty(secondPhoneNumber) && secondPhoneNumber.length() != 12) {
            isValid = false;
        }
        if (!AppUtils.isValidEmail(emailAddress) || (
                !AppUtils.isValidEmail(emailAddressRepeat))) {
            isValid = false;
        }
        if (AppUtils.isValidEmail(emailAddress) && !emailAddress.equals(
                emailAddressRepeat)) {
            isValid = false;
        }
        // The card checks read the cardType left by the most recent card-number edit.
        if (!CardCache.isCardNumberLengthValid(cardDetails.getCardNumber(), cardType)) {
            isValid = false;
        }

        // cardName has to pass both the six-digit test and the month test, and cardDate is checked
        // against the CVV length for cardType.
        if (!AppUtils.isSixDigits(cardName)) {
            isValid = false;
        }
        if (!CommonUtils.isValidMonth(cardName)) {
            isValid = false;
        }

        if (!CardCache.isCvvLengthValid(cardDate, cardType)) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Card information is built from the number, CVV and expiry, in that order. The app version
     * and the OS version are attached to every request.
     */
    private PhoneEmailRequestBody buildRequestBody(
            String cardId,
            String phoneNumber,
            String phoneNumber2,
            String emailAddress,
            CardDetails creditCardDetails
    ) {
        return new PhoneEmailRequestBody
                .Builder()
                .cardId(cardId)
                .phoneEmail(buildPhoneEmail(emailAddress, phoneNumber, phoneNumber2))
                .cardInformation(CardCache.buildCardInformation(
                        creditCardDetails.getCardNumber(),
                        creditCardDetails.getCvv(),
                        creditCardDetails.getExpiryDate()))
                .appVersion(
                        CommonUtils.getVersionWithCode(getApplication()))
                .mobileOsVersion(CommonUtils.getAndroidVersion()).build();
    }

    /**
     * Takes the email first and then the two phone numbers, an order that differs from how
     * buildRequestBody receives them.
     */
    private PhoneEmail buildPhoneEmail(String emailAddress, String mainPhoneNumber,
                                       String secondPhoneNumber) {
        return new PhoneEmail.Builder()
                .emailAddress(emailAddress)
                .mainPhoneNumber(mainPhoneNumber)
                .secondPhoneNumber(secondPhoneNumber)
                .build();
    }

    /**
     * These callbacks update the view without an attachment check. On success, the data is shown,
     * tagged by logPopulatedFields and logged.
     */
    private DisposableSingleObserver<PhoneEmailResponse> createFetchObserver() {
        DisposableSingleObserver<PhoneEmailResponse> fetchObserver
                = new DisposableSingleObserver<PhoneEmailResponse>() {
            @Override
            public void onSuccess(PhoneEmailResponse phoneEmailResponse) {
                view.hideProgressBar();
                view.showPhoneEmail(phoneEmailResponse);
                logPopulatedFields(phoneEmailResponse);
                DebugLogger.logDebug("PhoneAndEmailPresenter", phoneEmailResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgressBar();
                handleError(view, e);
            }
        };
        disposables.add(fetchObserver);
        return fetchObserver;
    }

    private DisposableCompletableObserver createSaveObserver() {
        DisposableCompletableObserver saveObserver = new DisposableCompletableObserver() {

            @Override
            public void onError(Throwable e) {
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                handleError(view, e);
            }

            @Override
            public void onComplete() {
                // The offer sync starts before the attachment check, so it runs even when the view
                // has gone.
                OfferUtils.startOfferSync(2,
                        getApplication());
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                view.showPhoneEmpty();
            }
        };
        disposables.add(saveObserver);
        return saveObserver;
    }

    /**
     * Applies exactly one tag for the phone and one for the email, chosen by whether each field is
     * empty. Both getters must return non-null strings.
     */
    private void logPopulatedFields(PhoneEmailResponse response) {
        if (response.getMainPhoneNumber().isEmpty()) {
            UrbanAirshipTagUtils.INSTANCE
                    .applyTag("phone_number_not_populated");
        } else {
            UrbanAirshipTagUtils.INSTANCE
                    .applyTag("phone_number_populated");
        }

        if (response.getEmailAddress().isEmpty()) {
            UrbanAirshipTagUtils.INSTANCE
                    .applyTag("email_not_populated");
        } else {
            UrbanAirshipTagUtils.INSTANCE
                    .applyTag("email_populated");
        }
    }


    @Override
    public void onConfirm() {
        if (isAlive(view)) {
            view.showSnackBar(getString(R.string.service_unavailable_backup_error_message));
            // A Handler built with no arguments binds to the calling thread's Looper, so this must
            // run on a thread that has one. showEmailLoading runs one second after the snackbar.
            Handler handler = new Handler();
            handler.postDelayed(view::showEmailLoading, 1000);
        }
    }

    @Override
    public void onCancel() {
        if (view.isViewAttached())
            view.hideEditor();
    }

    /**
     * handleCardNumber runs first because the formatting and the field check both read the
     * cardType it sets. cardNumber holds the text as it was before formatting changed the
     * Editable.
     */
    @Override
    public void showNameField(Editable editable) {
        String cardNumber = editable.toString();
        handleCardNumber(cardNumber);
        AppUtils.formatCardNumber(editable, cardType);
        checkCardNumberField(cardNumber);
    }

    /**
     * zipCode is tested as an email and cardNumber as its repeat. An empty zipCode shows no
     * message.
     */
    @Override
    public void setDateValid(boolean isValid, Editable zipCode, Editable cardNumber) {
        if (isValid) {
            view.showVerifyPrompt();
        } else if (!AppUtils.isValidEmail(zipCode) && !zipCode.toString().isEmpty()) {
            view.setPhoneNumber(
                    getApplication().getString(R.string.email_address_not_valid));
        } else if (AppUtils.isValidEmail(zipCode) && !zipCode.toString().equals(
                cardNumber.toString()) && !zipCode.toString().isEmpty()) {
            view.setPhoneNumber(
                    getApplication().getString(R.string.email_address_does_not_match));
        }
    }

    /**
     * Invalid contents get showCodeSent only when they are non-empty and not exactly 12 characters
     * long.
     */
    @Override
    public void setCardNumberValid(boolean isValid, Editable fieldContents) {

        view.setVerifyStep(isValid ? View.VISIBLE : View.GONE);
        if (isValid) {
            view.showContactError();
        } else if (!fieldContents.toString().isEmpty()
                && fieldContents.length() != 12) {
            view.showCodeSent();
        }
    }

    /**
     * Invalid, non-empty contents are judged by the CVV-length rule for the current cardType.
     */
    @Override
    public void setExpiryValid(boolean isValid, Editable fieldContents) {
        if (isValid) view.navigateBack();
        else if (!fieldContents.toString().isEmpty()
                && !CardCache.isCvvLengthValid(fieldContents.toString(), cardType)) {
            view.showEmailEmpty();
        }
    }

    /**
     * With no empty-field test, only the card-number-length rule for cardType decides whether the
     * error message appears.
     */
    @Override
    public void setCvvValid(boolean isValid, Editable fieldContents) {
        if (isValid) {
            view.showEmailSaved();
        } else if (!CardCache.isCardNumberLengthValid(fieldContents.toString(), cardType)) {
            view.showMessage(getString(R.string.error_card_number));
        }
    }

    /**
     * Same 12-character rule as the second phone in validateForm. Empty contents show no error.
     */
    @Override
    public void setAddressValid(boolean isValid, Editable fieldContents) {
        view.setPhoneError(isValid ? View.VISIBLE : View.GONE);
        if (isValid) {
            view.showEmailEdit();
        } else if (!TextUtils.isEmpty(fieldContents) &&
                fieldContents.length() != 12) {
            view.showResendCode();
        }
    }

    @Override
    public void setNameValid(boolean isValid, Editable fieldContents) {
        if (isValid) {
            view.showPhoneEdit();
        } else if (!fieldContents.toString().isEmpty()
                && !CommonUtils.isValidMonth(fieldContents.toString())) {
            view.showPhoneLoading();
        }
    }

    @Override
    public void setZipValid(boolean isValid, Editable fieldContents) {
        if (isValid) {
            view.showEditor();
        } else if (!fieldContents.toString().isEmpty()
                && !AppUtils.isValidEmail(fieldContents)) {
            view.showPhoneSaved();
        }
    }

    /**
     * Whitespace is stripped before the type is detected. The view then gets the expected number
     * length and the icon for that type.
     */
    private void handleCardNumber(String cardNumberString) {
        cardType = CardCache.getCardTypeFromNumber(
                CommonUtils.removeWhitespace(cardNumberString));
        view.setCodeError(CardCache.getCardNumberLength(cardType));
        view.setEmailError(AppUtils.getCardIconRes(cardType));
    }

    /**
     * For an unrecognised type, the email address field is cleared and handleCardError reports the
     * number.
     */
    private void checkCardNumberField(String cardNumber) {
        if (CardCache.isValidCardType(cardType)) {
            view.setEditorMode(CardCache.getCvvLength(cardType));
        } else {
            view.setEmailAddress("");
            handleCardError(view, cardNumber, cardType);
        }
    }
}
