/*
 * Parcelable pair of a title and a list of AugeoOfferModel offers. writeToParcel writes the title
 * and then the typed list, and the Parcel constructor reads them back in that same order. Both
 * sides must therefore change together.
 */
package app.offers.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel;

import java.util.List;

public class OfferGroup implements Parcelable {

    public static final Creator<OfferGroup> CREATOR = new Creator<OfferGroup>() {
        @Override
        public OfferGroup createFromParcel(Parcel source) {
            return new OfferGroup(source);
        }

        @Override
        public OfferGroup[] newArray(int size) {
            return new OfferGroup[size];
        }
    };
    private List<AugeoOfferModel> offers;
    private String title;

    /**
     * The only constructor reads from a Parcel; any other values are set afterwards through the
     * setters.
     */
    public OfferGroup(Parcel source) {
        title = source.readString();
        // A list that was written as null comes back as null here.
        offers = source.createTypedArrayList(AugeoOfferModel.CREATOR);
    }

    public List<AugeoOfferModel> getOffers() {
        return offers;
    }

    public String getTitle() {
        return title;
    }

    public void setOffers(List<AugeoOfferModel> offers) {
        this.offers = offers;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.offers);
    }
}
