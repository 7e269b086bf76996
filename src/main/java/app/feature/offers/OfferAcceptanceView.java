/*
 * Declares, on top of BaseView, how a screen shows offer details or a titled rejection, records
 * acceptance and reacts to decline.
 */
package app.feature.offers;

import com.raldevan.mobile.phase2.base.BaseView;

public interface OfferAcceptanceView extends BaseView {
    void showOfferDetails();

    void showRejection(String title, String message);

    void setOfferAccepted(Boolean offerAccepted);

    void onDeclineClicked();
}
