package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.imobile3.toolkit.utils.iM3ParcelHelper;

/**
 * A service and parts offer: the journey message fields plus the offer type, which goes after the
 * superclass's fields in the parcel.
 */
public class PartsServiceMessage extends JourneyMessage implements Parcelable {

    private OfferType mOfferType;

    public static final Parcelable.Creator<PartsServiceMessage> CREATOR = new Parcelable.Creator<PartsServiceMessage>() {
        @Override
        public PartsServiceMessage createFromParcel(Parcel source) {
            return new PartsServiceMessage(source);
        }

        @Override
        public PartsServiceMessage[] newArray(int size) {
            return new PartsServiceMessage[size];
        }
    };

    public PartsServiceMessage() {
    }

    private PartsServiceMessage(Parcel in) {
        super(in);
        mOfferType = iM3ParcelHelper.readEnum(in, OfferType.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        iM3ParcelHelper.writeEnum(dest, mOfferType);
    }

    /**
     * Maps the raw server number through OfferType.from.
     */
    public void setOfferType(int offerType) {
        mOfferType = OfferType.from(offerType);
    }
}
