package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.List;

/**
 * Pricing of an inventory car, read by Gson from its "pricing" object. Group 0 holds the headline
 * price (item 0) and the footer line (item 1); group 1 holds the breakdown rows. Parcelled as the
 * group list.
 */
public class Pricing implements Parcelable {

    @SerializedName("Groups")
    private List<PricingGroup> mGroups;

    public Pricing() {
    }

    private Pricing(Parcel in) {
        mGroups = in.createTypedArrayList(PricingGroup.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mGroups);
    }

    public static final Creator<Pricing> CREATOR = new Creator<Pricing>() {
        @Override
        public Pricing createFromParcel(Parcel source) {
            return new Pricing(source);
        }

        @Override
        public Pricing[] newArray(int size) {
            return new Pricing[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<PricingGroup> getGroups() {
        return mGroups;
    }

    /**
     * A null object (no "pricing" key) gives null.
     */
    public static Pricing fromJson(JSONObject jsonObject) {
        return jsonObject == null ? null : new Gson().fromJson(jsonObject.toString(), Pricing.class);
    }
}
