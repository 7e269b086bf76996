/*
 * Declares, on top of BaseView, how a screen shows a list of PremiumCardDetails, an empty state,
 * an error or a loader, and restores saved state.
 */
package app.feature.offers;

import android.os.Bundle;

import com.raldevan.mobile.api.models.phase2.features.response.PremiumCardDetails;
import com.raldevan.mobile.phase2.base.BaseView;

import java.util.List;

public interface PremiumCardDetailsView extends BaseView {
    void showPremiumCards(List<PremiumCardDetails> premiumCardDetailsList);

    void showNoCards();

    void showError();

    void showCardsLoader();

    void restoreState(Bundle savedInstanceState);
}
