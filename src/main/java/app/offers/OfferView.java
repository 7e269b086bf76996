package app.offers;

import android.content.Intent;

/**
 * View of the additional-account offers list.
 */
public interface OfferView {
    void notifyOffersChanged();

    /**
     * Opens the offer's flow; tag names the intro content to load first.
     */
    void openOffer(Intent data, int requestCode, String tag);
}
