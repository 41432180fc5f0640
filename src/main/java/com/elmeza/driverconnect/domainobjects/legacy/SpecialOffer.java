/*
 * Models a journey message that also carries an offer category, group and offer type. It is built
 * either from a JSON object by fromJson or from a Parcel through CREATOR. Parcel reading and
 * writing first hand off to JourneyMessage and then handle the three offer fields, so both sides
 * must keep the same order. The two public constants hold category name strings for callers to
 * use.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.utils.JsonHelper;
import com.imobile3.toolkit.utils.iM3ParcelHelper;

import org.json.JSONObject;

public class SpecialOffer extends JourneyMessage implements Parcelable {

    private String mCategoryName;
    private String mGroupName;
    private OfferType mOfferType;

    public static final String CATEGORY_VEHICLES = "Vehicles";
    public static final String CATEGORY_SERVICE_AND_PARTS = "Service & Parts";

    public static final Parcelable.Creator<SpecialOffer> CREATOR = new Parcelable.Creator<SpecialOffer>() {
        @Override public SpecialOffer createFromParcel(Parcel source) {
            return new SpecialOffer(source);
        }

        @Override public SpecialOffer[] newArray(int size) {
            return new SpecialOffer[size];
        }
    };

    public SpecialOffer() {
        super();
    }

    /**
     * Reads the parent's fields first, then the category name, group name and offer type, in the
     * exact order writeToParcel writes them; reordering either side shifts every later value onto
     * the wrong field.
     */
    private SpecialOffer(Parcel in) {
        super(in);
        mCategoryName = in.readString();
        mGroupName = in.readString();
        mOfferType = iM3ParcelHelper.readEnum(in, OfferType.class);
    }

    /**
     * The parent writes first so that the private constructor, which calls super(in) before
     * anything else, finds the parent's values at the front of the parcel.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCategoryName);
        dest.writeString(mGroupName);
        iM3ParcelHelper.writeEnum(dest, mOfferType);
    }

    @Override public int describeContents() {
        return 0;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public OfferType getOfferType() {
        return mOfferType;
    }

    /**
     * Accepts the raw integer from the JSON OfferType field and converts it through OfferType.from
     * before storing it, so both setters end with the same enum field.
     */
    public void setOfferType(int offerType) {
        setOfferType(OfferType.from(offerType));
    }

    public void setOfferType(OfferType offerType) {
        this.mOfferType = offerType;
    }

    /**
     * Builds an offer from one JSON message, setting each field on its own, so a missing key
     * affects only that field. optInt gives 0 for a missing or non-numeric MessageWk or OfferType,
     * and optBoolean gives false for a missing IsDigitalWalletEnabled.
     */
    public static SpecialOffer fromJson(JSONObject jsonObject) {
        SpecialOffer offer = new SpecialOffer();

        offer.setImageUrl(JsonHelper.getString(jsonObject, "ImageUrl"));
        offer.setDeliveryDate(JsonHelper.getString(jsonObject, "DeliveryDate"));
        offer.setExpiryDate(JsonHelper.getString(jsonObject, "ExpiryDate"));
        offer.setClickThruUrl(JsonHelper.getString(jsonObject, "ClickThruUrl"));
        offer.setId(jsonObject.optInt("MessageWk"));
        offer.setTitle(JsonHelper.getString(jsonObject, "Title"));
        offer.setCategoryName(JsonHelper.getString(jsonObject, "CategoryGroupName"));
        offer.setGroupName(JsonHelper.getString(jsonObject, "CategoryName"));
        offer.setOfferType(jsonObject.optInt("OfferType"));

        offer.setDigitalWalletEnabled(jsonObject.optBoolean("IsDigitalWalletEnabled"));
        offer.setDigitalPassUrl(JsonHelper.getString(jsonObject, "DigitalPassUrl"));

        return offer;
    }
}
