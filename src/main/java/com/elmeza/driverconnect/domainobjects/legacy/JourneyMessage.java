/*
 * Defines the fields shared by journey messages and a Parcel format in which every object, base or
 * subclass, is prefixed with its runtime class name. On the way back in, the base CREATOR either
 * builds a plain JourneyMessage or hands the Parcel to a subclass CREATOR found by reflection. The
 * subclass constructor then calls the protected constructor here, which reads the shared fields
 * before the subclass reads its own. At every level, writer and reader must keep the same field
 * order.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.imobile3.toolkit.utils.iM3ParcelHelper;

/**
 * Base of messages and offers: id, title, image, click-through URL, delivery and expiry dates and
 * the digital wallet pass. In a Parcel the class name of the object comes first, then these fields,
 * then the subclass fields. CREATOR reads that name and hands the Parcel to the named class's own
 * CREATOR, so a list of mixed subclasses comes back with each item's own class.
 */
public class JourneyMessage implements Parcelable {

    private int mId;
    private String mTitle;
    private String mImageUrl;
    private String mClickThruUrl;
    private String mDeliveryDate;
    private String mExpiryDate;
    private boolean mDigitalWalletEnabled;
    private String mDigitalPassUrl;

    public static final Parcelable.Creator<JourneyMessage> CREATOR = new Parcelable.Creator<JourneyMessage>() {
        @Override
        public JourneyMessage createFromParcel(Parcel source) {
            // Remembers the start so the class name can be peeked and the Parcel rewound; both
            // constructors expect the name still unread and skip it themselves, so without the
            // rewind every field would be read one slot late.
            int start = source.dataPosition();
            String className = source.readString();
            source.setDataPosition(start);
            if (JourneyMessage.class.getName().equals(className)) {
                return new JourneyMessage(source);
            }
            try {
                // Reflects the public static CREATOR of the named class; a missing class, a
                // missing field or a result that is not a JourneyMessage all end in the catch
                // below and surface as BadParcelableException.
                Creator<?> creator = (Creator<?>) Class.forName(className).getField("CREATOR").get(null);
                return (JourneyMessage) creator.createFromParcel(source);
            } catch (Exception e) {
                throw new BadParcelableException(e);
            }
        }

        @Override
        public JourneyMessage[] newArray(int size) {
            return new JourneyMessage[size];
        }
    };

    public JourneyMessage() {
    }

    protected JourneyMessage(Parcel in) {
        in.readString(); // class name, read by CREATOR
        mId = in.readInt();
        mTitle = in.readString();
        mImageUrl = in.readString();
        mClickThruUrl = in.readString();
        mDeliveryDate = in.readString();
        mExpiryDate = in.readString();
        // Booleans go through the same helper on both sides, so read and write stay symmetric.
        mDigitalWalletEnabled = iM3ParcelHelper.readBoolean(in);
        mDigitalPassUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getClass() gives the runtime subclass, so a Message writes the Message class name, which
        // is what lets CREATOR route it back to Message.CREATOR.
        dest.writeString(getClass().getName());
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mImageUrl);
        dest.writeString(mClickThruUrl);
        dest.writeString(mDeliveryDate);
        dest.writeString(mExpiryDate);
        iM3ParcelHelper.writeBoolean(dest, mDigitalWalletEnabled);
        dest.writeString(mDigitalPassUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getClickThruUrl() {
        return mClickThruUrl;
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public String getExpiryDate() {
        return mExpiryDate;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setClickThruUrl(String clickThruUrl) {
        mClickThruUrl = clickThruUrl;
    }

    public void setDeliveryDate(String deliveryDate) {
        mDeliveryDate = deliveryDate;
    }

    public void setExpiryDate(String expiryDate) {
        mExpiryDate = expiryDate;
    }

    public void setDigitalWalletEnabled(boolean digitalWalletEnabled) {
        mDigitalWalletEnabled = digitalWalletEnabled;
    }

    public void setDigitalPassUrl(String digitalPassUrl) {
        mDigitalPassUrl = digitalPassUrl;
    }
}
