/*
 * Reads an authorised-user detail from a restored Bundle and picks one of three view outcomes,
 * applying an UrbanAirshipTagUtils tag for each. restoreState passes the detail through showDetail
 * and then forwards its in-progress flag to setOfferAccepted. onRefresh2 disposes the presenter's
 * container.
 */
package authoriseduser.ui;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.feature.offers.OfferAcceptanceView;
import app.feature.offers.SettingsBundleView;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.phase2.features.response.AuthorisedUserDetail;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.utils.UrbanAirshipTagUtils;

import io.reactivex.disposables.CompositeDisposable;

public class AuthorisedUserDetailPresenter extends ParentPresenter implements SettingsBundleView {

    private OfferAcceptanceView view;
    private CompositeDisposable disposables;

    public AuthorisedUserDetailPresenter(Application application, OfferAcceptanceView view) {
        super(application);
        this.view = view;
        disposables = new CompositeDisposable();
    }

    private void showDetail(AuthorisedUserDetail detail) {
        // The checks run in order: any non-empty name part shows the name, then an in-progress add
        // shows offer details, then an existing offer for the selected card signals decline; if
        // none match, nothing is shown or tagged.
        if (detail != null && (!TextUtils.isEmpty(detail.getName().getFirstName()) || !TextUtils.isEmpty(detail.getName().getLastName()) || !TextUtils.isEmpty(detail.getName().getMiddleInitial()))) {
            UrbanAirshipTagUtils.INSTANCE.applyTag("authorized_user");
            // Only the first and last names are shown, with the account's masked number. The middle
            // initial only affects the check above.
            String firstName = detail.getName().getFirstName() != null ? detail.getName().getFirstName() : "";
            String lastName = detail.getName().getLastName() != null ? detail.getName().getLastName() : "";
            // Trimming after the join drops the stray space when one part is empty; for example,
            // "" and "B" give "B".
            view.showRejection((firstName + " " + lastName).trim(),
                    AppUtils.maskAccountNumber(CardUtils.getSelectedSettingCard().getCardNumber()));

        } else if (detail != null && Boolean.TRUE.equals(detail.getHasAuthorizedUserInProgress())) {
            UrbanAirshipTagUtils.INSTANCE.applyTag("no_authorized_user");
            view.showOfferDetails();

        } else if (OfferUtils.findOffer(CardUtils.getSelectedCard().getCardId(), Offer.Type.AUTHORIZEDUSER) != null) {
            UrbanAirshipTagUtils.INSTANCE.applyTag("no_authorized_user");
            view.onDeclineClicked();

        }
    }

    @Override
    public void onRefresh2() {
        disposables.dispose();
    }

    @Override
    public void restoreState(final Bundle bundle) {
        if(bundle != null) {
            // A missing parcel gives null, which falls through to the offer lookup in showDetail.
            AuthorisedUserDetail detail = bundle.getParcelable("Authorized User");
            showDetail(detail);
            // Without an in-progress value, the view's accepted state is left untouched.
            if(detail != null && detail.getHasAuthorizedUserInProgress() != null) {
                view.setOfferAccepted(detail.getHasAuthorizedUserInProgress());
            }
        }
    }

}
