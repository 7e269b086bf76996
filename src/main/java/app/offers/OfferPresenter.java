/*
 * Contract for the offers list presenter: it supplies the rows, loads them, takes taps by position
 * and reads saved arguments.
 */
package app.offers;

import android.os.Bundle;

import common.result.ListItem;

import java.util.List;

/**
 * Presenter of the additional-account offers list.
 */
public interface OfferPresenter {
    List<ListItem> getOfferItems();

    void loadOffers();

    void onOfferSelected(int position);

    void readArguments(Bundle savedInstanceState);
}
