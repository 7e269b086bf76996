/*
 * Declares what the offers presenter can ask of its screen: list change notices, swipe-refresh and
 * filter visibility, dialogs, and opening pages, offers or flows. Some open calls take an Intent
 * or Bundle the presenter builds, and others take none.
 */
package offerscontract;

import android.content.Intent;
import android.os.Bundle;

import com.raldevan.mobile.api.models.SSOAuthenticationResponse;
import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.ConfirmDialog;

/**
 * View of the offers list screen.
 */
public interface OffersView extends BaseView {
    void notifyOffersChanged();

    /**
     * Reports itemCount rows inserted starting at position, so only that range is redrawn rather
     * than the whole list.
     */
    void notifyOffersInserted(int position, int itemCount);

    void enableSwipeRefresh();

    void disableSwipeRefresh();

    void scheduleShowFilters();

    void hideFilters();

    void showInfoDialog(ConfirmDialog dialogInfo);

    void showExternalLinkDialog(String webUrl, String title, String info);

    void openAmericanExpressPage(String webUrl);

    void openScreen(Intent intent);

    /**
     * The ForResult variants let the host receive a result back when the opened screen closes.
     */
    void openOfferForResult(Intent intent);

    void openLinkForResult(Intent intent);

    void openReinstateFlow();

    void openCreditLimitOffer(Bundle bundle);

    void openAdditionalAccountOffer();

    void openAddAuthorizedUser(Bundle bundle);

    void openSsoWebPage(SSOAuthenticationResponse response, String title);
}
