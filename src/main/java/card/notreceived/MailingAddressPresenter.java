/*
 * Drives a mailing-address form for the selected setting card. It loads the saved address and
 * state list, checks card fields as the user types, and sends an address update that carries card
 * information. setCityValid derives cardType from the card number, and the card-type, CVV and
 * length checks elsewhere read that shared field. showStateList runs findStateIndex and then the
 * address observer, which fills states and the form. fillAddress validates, starts progress and
 * sends the request to the completion observer. Both observers skip view updates once the view is
 * detached.
 */
package card.notreceived;

import android.app.Application;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.cardinformation.CardInformation;
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address;
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.UpdateMailingAddressRequest;
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.MailingAddressResponse;
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.StatesItem;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;

import app.cardactions.ActionListener;
import app.cardactions.AddressEditView;
import app.cardactions.AddressPresenterView;
import app.cardactions.CardSelectionListener;

import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
/**
 * Presenter for the mailing-address screen. Every observer it creates is registered in
 * disposables, so onRefresh2 cancels all pending calls.
 */
public class MailingAddressPresenter extends ParentPresenter implements AddressEditView, ActionListener {

    /**
     * The observers check isViewAttached before using it, since a response can arrive after the
     * screen is gone.
     */
    private final AddressPresenterView view;
    private final CompositeDisposable disposables;
    /**
     * Filled only by the address observer. getStates returns this same instance, so callers see
     * each later refresh.
     */
    private final List<StatesItem> states;
    /**
     * Read once at construction. The constructor calls getCardId on it with no null check, so a
     * selected setting card must exist.
     */
    private final Card card;
    private int stateIndex;
    /**
     * Starts as the placeholder "CARD_TYPE_INVALID" and is replaced only by applyCardNumber. The
     * CVV, card-length and type checks all read it.
     */
    private String cardType;


    /**
     * The card is passed to a CardNotReceivedPresenter only when it has an ID. That presenter is
     * held only in a local variable.
     */
    public MailingAddressPresenter(Application application, AddressPresenterView view) {
        super(application);
        this.view = view;
        disposables = new CompositeDisposable();
        states = new ArrayList<>();
        card = CardUtils.getSelectedSettingCard();
        cardType = "CARD_TYPE_INVALID";
        CardSelectionListener cardSelectionListener = new CardNotReceivedPresenter(application, this);
        if (card.getCardId() != null) {
            cardSelectionListener.onCardSelected(card);
        }
    }


    private void updateMailingAddress(String cardId, Address address, CardInformation info) {
        UpdateMailingAddressRequest request = buildUpdateRequest(cardId, address, info);
        getProfileApiHelper().updateMailingAddress(request, createCompleteObserver());
    }

    /**
     * These are independent ifs, not else-ifs, so one submit can fire several view calls.
     * fillAddress passes its line2, line3 and line5 in as line1, line2 and line3.
     */
    private void showValidationErrors(final String line1, final String line2, final String line3) {
        if (!CardUtils.isValidCardType(cardType)) {
            view.hideKeyboard();
        }
        if (!AppUtils.isSixDigits(line1)) {
            view.showCountryError();
        }
        if (!CardUtils.isCvvLengthValid(line2, cardType)) {
            view.navigateBack();
        }
        if (!AppUtils.isAtLeastFiveChars(line3)) {
            view.dismissProgress();
        }
    }

    /**
     * Both callbacks return before doing any work when the view is detached, which leaves states
     * as it was.
     */
    private DisposableSingleObserver<MailingAddressResponse> createAddressObserver() {
        DisposableSingleObserver<MailingAddressResponse> singleObserver = new DisposableSingleObserver<MailingAddressResponse>() {
            @Override
            public void onSuccess(MailingAddressResponse response) {
                DebugLogger.logDebug("MailingAddressPresenter", "onSuccess of address " + response);
                if (!view.isViewAttached()) {
                    return;
                }

                // Each success replaces the contents of states. getStates hands out
                // this same list.
                states.clear();
                states.addAll(response.getStates());
                view.showMessageRes(stateIndex);
                view.fillForm(response.getAddress());
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo("MailingAddressPresenter", "Error " + e);
                if (!view.isViewAttached()) {
                    return;
                }
                handleError(view, e);
            }
        };
        disposables.add(singleObserver);
        return singleObserver;
    }

    /**
     * Offer sync starts before the attach check, so it runs even after the screen has gone.
     */
    private DisposableCompletableObserver createCompleteObserver() {
        DisposableCompletableObserver completableObserver = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                OfferUtils.startOfferSync(2, getApplication());
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                DebugLogger.logDebug("MailingAddressPresenter", "onComplete of mailing address");
                view.showAddressForm();
            }

            @Override
            public void onError(Throwable e) {
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                handleError(view, e);
                DebugLogger.logInfo("MailingAddressPresenter", "Error " + e);
            }
        };
        disposables.add(completableObserver);
        return completableObserver;
    }

    private UpdateMailingAddressRequest buildUpdateRequest(String cardId, Address address, CardInformation info) {
        return new UpdateMailingAddressRequest.Builder()
                .address(address)
                .cardId(cardId)
                .interactionId(OfferUtils.getInteractionId(cardId))
                .cardInformation(info)
                .build();
    }

    /**
     * The number goes through removeWhitespace before the type is derived. The new type's expected
     * length and icon resource are then sent to the view.
     */
    private void applyCardNumber(String number) {
        number = CommonUtils.removeWhitespace(number);
        cardType = CardUtils.getCardTypeFromNumber(number);
        view.showLine1Error(CardUtils.getCardNumberLength(cardType));
        view.showZipError(AppUtils.getCardIconRes(cardType));
    }


    /**
     * A valid type sends its CVV length to the view. Otherwise an empty toast is shown, and the
     * raw text and current type go to handleCardError.
     */
    private void checkCardType(String line1) {
        if (CardUtils.isValidCardType(cardType)) {
            view.showLine2Error(CardUtils.getCvvLength(cardType));
        } else {
            view.showToast("");
            handleCardError(view, line1, cardType);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a null field counts as unfilled. All six
     * fields must be non-empty.
     */
    private boolean areRequiredFieldsFilled(
            String line5, String line1, String line3, String line2, String cityExp, String zipCvc) {
        return !TextUtils.isEmpty(line5) &&
                !TextUtils.isEmpty(line1) &&
                !TextUtils.isEmpty(line3) &&
                !TextUtils.isEmpty(cityExp) &&
                !TextUtils.isEmpty(line2) &&
                !TextUtils.isEmpty(zipCvc);
    }

    /**
     * cityExp must pass both isValidMonth and isSixDigits. The card-length and CVV checks use the
     * current cardType, so their results change after a new card number is typed.
     */
    private boolean isAddressValid(String line2, String cityExp, String zipCvc, String line3) {
        return CardUtils.isCardNumberLengthValid(line2, cardType) &&
                CommonUtils.isValidMonth(cityExp) &&
                AppUtils.isSixDigits(cityExp) &&
                CardUtils.isCvvLengthValid(zipCvc, cardType) &&
                AppUtils.isAtLeastFiveChars(line3);
    }

    private void hideProgress() throws Exception {
        stopProgressBar(view);
    }

    /**
     * Sets stateIndex to the position of the address's state. For example, with states AL, AK, AZ
     * and state AZ it sets 2. With no match it sets the whole list size. A missing address, a
     * missing state or an empty list leaves it at 0.
     */
    private void findStateIndex(MailingAddressResponse response) {
        stateIndex = 0;
        // This local list shadows the field. The index comes from the response, not from the
        // states already held.
        List<StatesItem> states = response.getStates();
        Address address = response.getAddress();
        if (address == null || address.getState() == null || CommonUtils.isListEmpty(states)) {
            return;
        }
        for (StatesItem state : states) {
            if (address.getState().equals(state.getValue())) {
                return;
            }
            stateIndex += 1;
        }
    }

    /**
     * Skipped while isFormatting is true. Otherwise, a length that fails for the current cardType
     * shows the card-number error message.
     */
    @Override
    public void setLine1Valid(final boolean isFormatting, final Editable editable) {
        if (!isFormatting && !CardUtils.isCardNumberLengthValid(editable.toString(), cardType)) {
            view.showMessage(getString(R.string.error_card_number));
        }
    }

    /**
     * Steps run in this order: validate, build card information, check the connection and start
     * progress, record analytics, then send. Any failure before the send stops without a request.
     */
    @Override
    public void fillAddress(final String line1, final String line2, final String line3, final String line5) {
        if (!CardUtils.isValidCardType(cardType)
                || !AppUtils.isSixDigits(line2)
                || !CardUtils.isCvvLengthValid(line3, cardType)
                || !AppUtils.isAtLeastFiveChars(line5)) {
            showValidationErrors(line2, line3, line5);
            return;
        }

        CardInformation info = CardUtils.buildCardInformation(line1, line3, line2);
        DebugLogger.logDebug("MailingAddressPresenter", "Card Info " + info);
        if (!checkInternetAndStartProgress(view)) {
            return;
        }
        AnalyticsHelper.trackAction(getApplication(), getString(R.string.sub_category_mailing_address),
                getString(R.string.sub_sub_category_save_mailing_address), getString(R.string.empty));
        // The address is read from the view at send time, not taken from the parameters.
        updateMailingAddress(card.getCardId(), view.readForm(), info);
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it later at once. After this call,
     * observers created by later requests never receive results.
     */
    @Override
    public void onRefresh2() {
        disposables.dispose();
    }

    @Override
    public void showErrorRes(int res) {
        if (res == 6) {
            view.showRetry();
        }
    }

    /**
     * Returns without fetching when checkInternetAndStartProgress reports false. Otherwise it
     * sends a card that holds only the selected card's ID.
     */
    @Override
    public void showStateList() {
        if (!checkInternetAndStartProgress(view)) {
            return;
        }
        Card card = CardUtils.createCardWithId(this.card.getCardId());
        // doOnSuccess sits before the observer, so findStateIndex has set stateIndex before
        // onSuccess reads it. doFinally hides progress after success, error or disposal.
        getProfileApiHelper()
                .getMailingAddress(card)
                .doOnSuccess(this::findStateIndex)
                .compose(SchedulerTransformers.flowableSchedulers())
                .doFinally(this::hideProgress)
                .subscribe(createAddressObserver());
    }

    /**
     * When formatting, the save button is shown. Otherwise empty text is ignored, and non-empty
     * text that fails isAtLeastFiveChars dismisses progress.
     */
    @Override
    public void setLine2Valid(boolean isFormatting, Editable editable) {
        if (isFormatting) {
            view.showSaveButton();
        } else if (!editable.toString().isEmpty() && !AppUtils.isAtLeastFiveChars(editable.toString())) {
            view.dismissProgress();
        }
    }

    @Override
    public String getStateName(StatesItem statesItem) {
        return statesItem != null ? statesItem.getValue() : getString(R.string.empty);
    }

    /**
     * applyCardNumber must set cardType before formatCardNumber and checkCardType read it.
     */
    @Override
    public void setCityValid(final Editable editable) {
        applyCardNumber(editable.toString());
        AppUtils.formatCardNumber(editable, cardType);
        checkCardType(editable.toString());
    }

    /**
     * Follows the same pattern as the other field checks: formatting shows progress, empty text is
     * ignored, and non-empty text that fails the month or six-digit check shows the country error.
     */
    @Override
    public void setZipValid(boolean isFormatting, Editable editable) {
        if (isFormatting) {
            view.showProgress();
        } else if (!editable.toString().isEmpty()
                && (!CommonUtils.isValidMonth(editable.toString()) || !AppUtils.isSixDigits(editable.toString()))) {
            view.showCountryError();
        }
    }

    @Override
    public void setCountryValid(boolean isFormatting, Editable editable) {
        if (isFormatting) {
            view.showCityError();
        } else if (!editable.toString().isEmpty() && !CardUtils.isCardNumberLengthValid(editable.toString(), cardType)) {
            view.hideKeyboard();
        }
    }

    @Override
    public void onCancel() {
        if (view.isViewAttached()) {
            view.finishScreen();
        }
    }

    @Override
    public List<StatesItem> getStates() {
        return states;
    }


    /**
     * && short-circuits, so the validity checks run only when all six fields are non-empty. The
     * control stays disabled otherwise.
     */
    @Override
    public void fillAllFields(String line5, String line1, String line3, String line2, String cityExp, String zipCvc) {
        view.setEnabled(areRequiredFieldsFilled(line5, line1, line3, line2, cityExp, zipCvc)
                && isAddressValid(line2, cityExp, zipCvc, line3));
    }

    /**
     * aBoolean is unboxed, so null throws. True clears errors, and non-empty text that fails the
     * CVV check for cardType navigates back.
     */
    @Override
    public void setStateValid(Boolean aBoolean, Editable editable) {
        if (aBoolean) {
            view.clearErrors();
        } else if (!editable.toString().isEmpty() && !CardUtils.isCvvLengthValid(editable.toString(), cardType)) {
            view.navigateBack();
        }
    }

    @Override
    public void onConfirm() {
        if (!isAlive(view)) {
            return;
        }

        view.showSnackBar(getString(R.string.service_unavailable_backup_error_message));
        // new Handler() binds to the calling thread's Looper. The delayed call is separate from
        // disposables, so onRefresh2 does not cancel it.
        new Handler().postDelayed(view::showStateError, 1000);
    }
}
