/*
 * Helpers for the offer screens. They read the cached offer categories, order offer list items,
 * report an offer's activation state and check whether two locations round to the same point.
 * Offers come from an ObjectCache entry under AUGEO_OFFERS, which clearAugeoOffers removes.
 * getOfferComparator picks one of three comparators. Each of them casts ListItem to
 * AugeoOfferModel, so lists sorted with them must hold only that type.
 */
package com.raldevan.mobile.utils;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.api.augeo.models.AugeoCategory;
import com.raldevan.mobile.api.augeo.models.AugeoOffer;
import com.raldevan.mobile.api.augeo.models.AugeoOfferResponse;
import com.raldevan.mobile.phase2.augeo.offer.model.CategoryAndFilterModel;
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.cache.ObjectCache;
import common.result.ListItem;

public class AugeoOfferUtils {

    /**
     * Replaces each "&amp;" with "&" and changes nothing else. Null comes back as null.
     */
    @Nullable
    public static String decodeHtmlAmpersand(@Nullable final String input) {
        return input != null ? input.replace("&amp;", "&") : null;
    }

    /**
     * Never returns null. If the cache has no response, or the response has no categories, a new
     * empty list is returned. Otherwise it returns the response's own list rather than a copy.
     */
    @NonNull
    public static List<AugeoCategory> getAugeoCategories() {
        AugeoOfferResponse augeoOfferResponse =
                (AugeoOfferResponse) ObjectCache.getInstance().get("AUGEO_OFFERS");

        return (augeoOfferResponse != null) &&
                (augeoOfferResponse.getCategories() != null)
                ?
                augeoOfferResponse.getCategories()
                :
                new ArrayList<>();
    }

    // 1: by merchant name, 3: boosted offers first, anything else: by distance
    public static Comparator<ListItem> getOfferComparator(final int offerSortType, final boolean shouldSortOffersByDistance) {
        Comparator<ListItem> comparator;
        switch (offerSortType) {
            case 1:
                comparator = createMerchantNameComparator();
                break;
            case 3:
                comparator = createBoostComparator(shouldSortOffersByDistance);
                break;
            default:
                comparator = createDistanceComparator();
        }
        return comparator;
    }

    /**
     * Puts the model in a Bundle under the key "filterModel", so the receiving screen must read
     * that key as a Parcelable.
     */
    public static Bundle createFilterArguments(final CategoryAndFilterModel categoryAndFilterModel) {
        Bundle args = new Bundle();
        args.putParcelable("filterModel", categoryAndFilterModel);
        return args;
    }

    /**
     * Returns 1 when a click-to-activate offer still needs activation, 0 when it is already
     * activated, and 2 otherwise.
     */
    public static int getActivationState(final AugeoOffer augeoOffer, final boolean mClickToActivate) {
        // For example, a CLICK_TO_ACTIVATE offer whose status is not "ASSIGNED" gives 1, and the
        // same offer with status "ASSIGNED" gives 0. When mClickToActivate is false the result is
        // 2 whatever the activation type.
        if (augeoOffer.getNetworkDeal().getActivationType().equals("CLICK_TO_ACTIVATE") && mClickToActivate) {
            return !augeoOffer.getStatus().equals("ASSIGNED") ? 1 : 0;
        } else {
            return 2;
        }
    }

    /**
     * Compares the coordinates as US-locale strings rounded to three decimals; Locale.US keeps the
     * dot separator on every device. Latitudes 40.7121 and 40.7124 both become "40.712" and match.
     * Latitudes 40.7124 and 40.7126 become "40.712" and "40.713" and do not match. If either
     * location is null, the result is false.
     */
    public static boolean isSameLocation(final Location preCoordinates,
                                         final Location newCoordinates) {
        boolean isSameLocation = false;

        if (preCoordinates != null && newCoordinates != null) {
            final String preLatitude = String.format(Locale.US, "%.3f",
                    preCoordinates.getLatitude());
            final String preLongitude = String.format(Locale.US, "%.3f",
                    preCoordinates.getLongitude());
            final String newLatitude = String.format(Locale.US, "%.3f",
                    newCoordinates.getLatitude());
            final String newLongitude = String.format(Locale.US, "%.3f",
                    newCoordinates.getLongitude());
            isSameLocation = preLatitude.equals(newLatitude) && preLongitude.equals(newLongitude);
        }
        return isSameLocation;
    }

    /**
     * Boostable status 2 counts as boosted. The code orders a boosted offer before an unboosted
     * one. Ties fall back to distance or merchant name.
     */
    private static int compareByBoostStatus(boolean shouldSortOffersByDistance, ListItem o1, ListItem o2) {
        int boostableOffer1;
        int boostableOffer2;

        AugeoOfferModel augeoOffer1 = (AugeoOfferModel) o1;
        AugeoOfferModel augeoOffer2 = (AugeoOfferModel) o2;

        // Status 2 maps to 1 and anything else maps to 0, so only whether the two values are equal
        // matters below.
        boostableOffer1 = augeoOffer1.getBoostableStatus() == 2 ? 1 : 0;
        boostableOffer2 = augeoOffer2.getBoostableStatus() == 2 ? 1 : 0;

        if (boostableOffer1 == boostableOffer2) {
            return shouldSortOffersByDistance ? createDistanceComparator().compare(o1, o2) : createMerchantNameComparator().compare(o1, o2);
        } else {
            // Returning 1 when the first offer is unboosted places it after the boosted one.
            return boostableOffer1 == 0 ? 1 : -1;
        }
    }

    /**
     * Offers whose store-location list CommonUtils.isListEmpty reports as empty sort after offers
     * that have locations. Two offers without locations are ordered by merchant name, ignoring
     * case. Two offers with locations are ordered by the distance of their first location only;
     * for example, 1.2 sorts before 3.5.
     */
    private static int compareByDistance(ListItem o1, ListItem o2) {
        AugeoOfferModel augeoOffer1 = (AugeoOfferModel) o1;
        AugeoOfferModel augeoOffer2 = (AugeoOfferModel) o2;
        if (CommonUtils.isListEmpty(augeoOffer1.getStoreLocationsAddress()) && CommonUtils.isListEmpty(augeoOffer2.getStoreLocationsAddress())) {
            return augeoOffer1.getMerchantName().compareToIgnoreCase(augeoOffer2.getMerchantName());
        } else if (!CommonUtils.isListEmpty(augeoOffer1.getStoreLocationsAddress()) && !CommonUtils.isListEmpty(augeoOffer2.getStoreLocationsAddress())) {
            return Double.compare(augeoOffer1.getStoreLocationsAddress().get(0).getStoreDistance(),
                    augeoOffer2.getStoreLocationsAddress().get(0).getStoreDistance());
        } else if (CommonUtils.isListEmpty(augeoOffer1.getStoreLocationsAddress())) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * The comparison ignores case, so "apple" and "Apple" are equal.
     */
    private static int compareByMerchantName(ListItem o1, ListItem o2) {
        AugeoOfferModel augeoOffer1 = (AugeoOfferModel) o1;
        AugeoOfferModel augeoOffer2 = (AugeoOfferModel) o2;
        return augeoOffer1.getMerchantName().compareToIgnoreCase(augeoOffer2.getMerchantName());
    }

    /**
     * The lambda captures the flag, so it settles the tie-break for every comparison this
     * comparator makes.
     */
    private static Comparator<ListItem> createBoostComparator(boolean shouldSortOffersByDistance) {
        return (o1, o2) -> AugeoOfferUtils.compareByBoostStatus(shouldSortOffersByDistance, o1, o2);
    }

    private static Comparator<ListItem> createDistanceComparator() {
        return (o1, o2) -> AugeoOfferUtils.compareByDistance(o1, o2);
    }

    private static Comparator<ListItem> createMerchantNameComparator() {
        return (o1, o2) -> AugeoOfferUtils.compareByMerchantName(o1, o2);
    }

    /**
     * Removes the cached response, so getAugeoCategories returns an empty list until the cache is
     * filled again.
     */
    public static void clearAugeoOffers() {
        ObjectCache.getInstance().remove("AUGEO_OFFERS");
    }
}
