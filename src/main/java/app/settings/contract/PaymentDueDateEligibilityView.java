package app.settings.contract;

import com.raldevan.mobile.api.models.phase2.settings.response.PaymentDueDateEligibilityResponse;
import com.raldevan.mobile.phase2.base.BaseView;

import java.util.List;

/**
 * Screen that shows whether the payment due date can be changed.
 */
public interface PaymentDueDateEligibilityView extends BaseView {

    void onEligibilityLoaded(PaymentDueDateEligibilityResponse response);

    void onEligibilityError();

    void setDueDates(List<Integer> dueDates);

    void showAccountNotCurrent();

    void showChangeAvailable();

    void showRecentlyChanged();
}
