/*
 * Shows a card holder's income on an IncomeView, and fetches and saves it through the profile API
 * helper. The income observer caches the fetched response, and validateIncome compares the user's
 * input with that cache. Both the fetch and the save observers go into one CompositeDisposable,
 * which onRefresh2 disposes. RxJava disposes anything added to a disposed composite as soon as it
 * is added, so fetches and saves started after onRefresh2 deliver no callbacks.
 */
package app.bank.presenter;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.settings.request.IncomeInformationRequest;
import com.raldevan.mobile.api.models.phase2.settings.response.IncomeInformationResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.base.VoidCallback;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.OfferUtils;

import app.bank.ui.IncomeView;
import app.logging.DebugLogger;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
/**
 * Class for handling the presentation logic for income information.
 */

public class IncomeInformationPresenter extends ParentPresenter implements VoidCallback {
    private final static String TAG = "k";
    private IncomeView view;
    /**
     * Set only by the income observer's onSuccess. It stays null until a fetch returns a value and
     * is not cleared afterwards.
     */
    private IncomeInformationResponse incomeInformation;
    private io.reactivex.disposables.CompositeDisposable disposables;

    public IncomeInformationPresenter(Application applicationContext, IncomeView view) {
        super(applicationContext);
        this.view = view;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Does nothing while the view is null or detached. Input counts as complete when both strings
     * are non-empty, pay is not the hyphen placeholder and the amount parses to more than zero.
     * Complete input always ends in hideIncomeLoading, whatever the cached response holds, and
     * incomplete input ends in submitIncome. An unparsable amount such as "12a" makes
     * Double.valueOf throw; the exception is logged and the view gets no call.
     */
    public void validateIncome(String totalIncome, String pay, int selected) {
        if (view != null && view.isViewAttached()) {
            try {
                if (!TextUtils.isEmpty(totalIncome) && !TextUtils.isEmpty(pay)
                        && !pay.equalsIgnoreCase(getApplication().getString(R.string.hyphen_symbol))
                        && Double.valueOf(totalIncome) > 0)
                    if (incomeInformation != null && (!totalIncome.equals(
                            AppUtils.format2DecimalsFromString(String.valueOf(incomeInformation.getIncome()))) ||
                            selected >= 0 && selected
                                    != mapIncomeType(incomeInformation.getIncomeType()))) {
                        view.hideIncomeLoading();
                    } else if (incomeInformation == null && !TextUtils.isEmpty(totalIncome) && !TextUtils.isEmpty(pay)
                            && !pay.equalsIgnoreCase(getApplication().getString(R.string.hyphen_symbol))
                            && Double.valueOf(totalIncome) > 0) {
                        view.hideIncomeLoading();
                    } else if (incomeInformation == null || TextUtils.isEmpty(totalIncome)
                            || TextUtils.isEmpty(pay)
                            || pay.equalsIgnoreCase(
                            getApplication().getString(R.string.hyphen_symbol))
                            || Double.parseDouble(totalIncome) <= 0) {
                        view.submitIncome();
                    } else {
                        view.hideIncomeLoading();
                    }

                else {
                    // The enclosing else belongs to the outer if, because every branch of the
                    // inner chain already has its own else. An amount of "0" fails the > 0 test
                    // and lands here.
                    view.submitIncome();
                    return;
                }

            } catch (NumberFormatException nfx) {
                DebugLogger.logInfo(TAG, nfx.getMessage());
            }
        }


    }


    /**
     * Code 0 clears the field and shows no error. Codes 1, 2 and 3 become error kinds 4, 3 and 1,
     * and the error is shown only with a non-empty amount. For example, code 2 with "1200" calls
     * showIncomeError("1200", 3). Any other code leaves income at -1, and nothing is shown.
     */
    public void updateIncomeValue(String totalIncome, int errorCode) {
        if (view != null && view.isViewAttached()) {
            int income = -1;
            if (errorCode == 0) {
                view.clearIncome();
            }
            if (errorCode == 1) {
                income = 4;
            } else if (errorCode == 2) {
                income = 3;
            } else if (errorCode == 3) {
                income = 1;
            }
            if (income > 0 && !TextUtils.isEmpty(totalIncome)) {
                view.showIncomeError(totalIncome, income);
            }
        }

    }

    /**
     * A null response is ignored. A response whose income is null resets the field instead of
     * showing a value.
     */
    public void showIncomeDetails(IncomeInformationResponse response) {
        if (response != null) {
            if (view != null && view.isViewAttached()) {
                if (response.getIncome() != null) {
                    showIncomeInfo(response);
                } else {
                    view.resetIncome();
                }
            }
        }
    }

    /**
     * Unknown types map to -1, which the >= 0 test filters out, so the current selection stays.
     */
    public void showIncomeType(IncomeInformationResponse response) {
        if (response != null) {
            int mappedIncome = mapIncomeType(response.getIncomeType());
            if (view != null && view.isViewAttached() && mappedIncome
                    >= 0) {
                view.setIncomeType(mappedIncome);
            }
        }
    }


    /**
     * Callers have already checked that the view is attached. An income updated within the last
     * eleven months is set as the amount; an older one goes through setIncomeLimit.
     */
    private void showIncomeInfo(IncomeInformationResponse response) {
        if (response.isLastUpdatedInElevenMonth()) {
            view.setIncomeAmount(response.getIncome());
        } else {
            view.setIncomeLimit(response.getIncome());
        }
    }


    /**
     * Turns the server's type code into the view's selection index: 1 gives 3, 2 gives 0, 3 gives
     * 2, 4 gives 1, and anything else gives -1. validateIncome compares its selected argument with
     * this same index.
     */
    private int mapIncomeType(int income) {
        if (income == 1) {
            return 3;
        } else if (income == 2) {
            return 0;
        } else if (income == 3) {
            return 2;
        } else if (income == 4) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Only negative codes reach the view. view must be non-null here, because it is dereferenced
     * without a null test.
     */
    public void showErrorMessage(int errorCode, String income) {
        if (view.isViewAttached() && errorCode < 0) {
            view.showIncomeSource(income);
        }
    }


    /**
     * Without network no request is made. The observer is registered in disposables before the
     * call goes out.
     */
    public void saveIncomeInformation(Application applicationContext,
                                      IncomeInformationRequest request) {
        if (AppUtils.hasNetwork(applicationContext)) {
            getProfileApiHelper().updateIncome(request, createUpdateObserver());
        } else {
            view.showNoInternetError();
        }
    }

    public void fetchIncome(Application applicationContext, Card card) {
        if (AppUtils.hasNetwork(applicationContext)) {
            getProfileApiHelper().getIncomeInformation(card, createIncomeObserver());
        } else {
            view.showNoInternetError();
        }
    }


    @Override
    public void onRefresh2() {
        disposables.dispose();
    }


    /**
     * A value of 0 hides the income step. Any other value, including negatives, shows the income
     * frequency, so each call touches only one of the two.
     */
    public void setViewVisibility(int visibility) {
        if (view != null && view.isViewAttached()) {
            int display;
            if (visibility == 0) {
                display = View.GONE;
            } else {
                display = View.VISIBLE;
            }
            if (display == View.VISIBLE) {
                view.setIncomeFrequency(display);
            } else {
                view.setIncomeStep(display);
            }
        }
    }

    /**
     * onSuccess caches the response before it checks the view, so the cache updates even while the
     * view is detached. onComplete fires for an empty result and shows the saved state. onError
     * hides the progress bar and passes the error to handleError.
     */
    private DisposableMaybeObserver<IncomeInformationResponse> createIncomeObserver() {
        DisposableMaybeObserver<IncomeInformationResponse> incomeObserver =
                new DisposableMaybeObserver<IncomeInformationResponse>() {
            @Override
            public void onSuccess(IncomeInformationResponse response) {
                incomeInformation = response;
                DebugLogger.logDebug(TAG, response.toString());
                if (view != null && view.isViewAttached()) {
                    view.showIncomeInfo(response);
                }

            }


            @Override
            public void onError(Throwable error) {
                view.hideProgressBar();
                DebugLogger.logInfo(TAG, error.getLocalizedMessage());
                handleError(view, error);
            }


            @Override
            public void onComplete() {
                if (view != null && view.isViewAttached()) {
                    view.showIncomeSaved();
                }
            }
        };
        disposables.add(incomeObserver);
        return incomeObserver;
    }

    /**
     * Once the save completes, an offer sync starts with argument 2 and the loading state is
     * shown. The cached incomeInformation is not refreshed here.
     */
    private DisposableCompletableObserver createUpdateObserver() {
        DisposableCompletableObserver updateObserver = new DisposableCompletableObserver() {

            @Override
            public void onError(Throwable error) {
                view.hideProgressBar();
                handleError(view, error);
            }

            @Override
            public void onComplete() {
                OfferUtils.startOfferSync(2,
                        getApplication());
                view.hideProgressBar();
                view.showIncomeLoading();
            }
        };
        disposables.add(updateObserver);
        return updateObserver;
    }
}
