/*
 * Declares, on top of BaseView, the steps of an add-user screen: progress and loader, retry,
 * styled disclaimer and terms, a yes or no choice, enabling submit, showing an
 * AddAuthorisedUserResult and success, annual fees, and cancel and add click hooks.
 */
package app.feature.offers;

import android.text.SpannableStringBuilder;

import com.raldevan.mobile.api.models.phase2.features.response.AddAuthorisedUserResult;
import com.raldevan.mobile.phase2.base.BaseView;

public interface AuthorisedUserView extends BaseView {

    void hideLoader();

    void showRetry();


    void showDisclaimer(SpannableStringBuilder disclaimer);

    void showTerms(SpannableStringBuilder terms);

    void showSuccess();

    void showProgress();

    void showAddUserResult(AddAuthorisedUserResult result);

    void selectYes();

    void selectNo();

    void setSubmitEnabled(boolean enabled);

    void onCancelClicked();

    void onAddClicked();

    void showAnnualFees();
}
