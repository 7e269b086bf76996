package pushmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.raldevan.mobile.utils.AppUtils;
import com.urbanairship.push.PushMessage;

/**
 * Class object for storing push card information.
 */
public class PushCardInfo implements Parcelable {

    /**
     * fee has no getter or setter; only the PushMessage and Parcel constructors assign it.
     */
    private String cardType;
    private String cardLastFour;
    private double fee;

    /**
     * Fields stay null and fee stays 0.0 until set.
     */
    public PushCardInfo() {}

    /**
     * Fetches last four digit of mask card number.
     */
    public String getCardLastFour() {
        return this.cardLastFour;
    }

    /**
     * Fetches card type of selected card in push notification.
     */
    public String getCardType() {
        return this.cardType;
    }

    public void setCardLastFour(String cardLastFour) {
        this.cardLastFour = cardLastFour;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order cardType, cardLastFour, fee must match the read order in the Parcel
        // constructor, or values land in the wrong fields.
        parcel.writeString(this.cardType);
        parcel.writeString(this.cardLastFour);
        parcel.writeDouble(this.fee);
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<PushCardInfo> CREATOR = new Parcelable.Creator<PushCardInfo>() {
        @Override
        public PushCardInfo createFromParcel(Parcel source) {
            return new PushCardInfo(source);
        }

        @Override
        public PushCardInfo[] newArray(int size) {
            return new PushCardInfo[size];
        }
    };

    /**
     * Constructor for PushCardInfo which parses the push message and populate the values.
     * @param pushMessage {@link PushMessage}
     */
    public PushCardInfo(@NonNull PushMessage pushMessage) {
        // CARDTYPE, CARDLASTFOUR and CLIFEE feed cardType, cardLastFour and fee; fee goes through
        // AppUtils.parseDoubleOrZero.
        this.cardType = pushMessage.getExtra("CARDTYPE");
        this.cardLastFour = pushMessage.getExtra("CARDLASTFOUR");
        this.fee = AppUtils.parseDoubleOrZero(pushMessage.getExtra("CLIFEE"));
    }

    protected PushCardInfo(Parcel in) {
        this.cardType = in.readString();
        this.cardLastFour = in.readString();
        this.fee = in.readDouble();
    }
}
