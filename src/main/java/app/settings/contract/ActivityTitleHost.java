package app.settings.contract;

import android.os.Bundle;

/**
 * Host of the settings screens: shows the screen NavigationPresenter picks and the title the
 * screens set.
 */
public interface ActivityTitleHost {

    void setToolbarTitle(String title);

    void navigateToPaymentDueDate();

    void navigateToEnrollmentStatus(Bundle bundle);

    void navigateToCardReplacement();
}
