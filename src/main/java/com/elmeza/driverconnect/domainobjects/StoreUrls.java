/*
 * Groups a store's web, social, logo and disclaimer links plus a list of further described links,
 * filled from JSON by Gson through SerializedName keys. The private Parcel constructor used by
 * CREATOR reads the seven strings and then the list in exactly the order writeToParcel writes
 * them. The remaining members are plain accessors with no checks or defaults.
 */
package com.elmeza.driverconnect.domainobjects;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.domainobjects.legacy.DescribedUrl;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Suppresses the Android lint naming-convention check for this class.
 */
@SuppressLint("NamingConvention")
public class StoreUrls implements Parcelable {


    @SerializedName("Web")
    private String mWeb;
    @SerializedName("Facebook")
    private String mFacebook;
    @SerializedName("YouTube")
    private String mYouTube;
    @SerializedName("InventoryDisclaimer")
    private String mInventoryDisclaimer;
    @SerializedName("MobileLogo")
    private String mMobileLogo;
    @SerializedName("Passmarket")
    private String mPassmarket;
    @SerializedName("Twitter")
    private String mTwitter;
    /**
     * Further links as DescribedUrl items, parceled through DescribedUrl.CREATOR.
     */
    @SerializedName("OtherUrls")
    private List<DescribedUrl> mOtherUrls;

    public StoreUrls() {
    }

    /**
     * Read order must match writeToParcel exactly. All seven are plain strings, so swapping two
     * reads would not fail and would silently exchange their values, e.g. the Facebook link
     * landing in mYouTube.
     */
    private StoreUrls(Parcel in) {
        mWeb = in.readString();
        mFacebook = in.readString();
        mYouTube = in.readString();
        mInventoryDisclaimer = in.readString();
        mMobileLogo = in.readString();
        mPassmarket = in.readString();
        mTwitter = in.readString();
        mOtherUrls = in.createTypedArrayList(DescribedUrl.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mWeb);
        dest.writeString(mFacebook);
        dest.writeString(mYouTube);
        dest.writeString(mInventoryDisclaimer);
        dest.writeString(mMobileLogo);
        dest.writeString(mPassmarket);
        dest.writeString(mTwitter);
        // writeTypedList also accepts a null list, which createTypedArrayList reads back as null.
        dest.writeTypedList(mOtherUrls);
    }

    /**
     * Required by the Parcelable contract; the framework looks it up by name through reflection,
     * so nothing in the code refers to it, which is why the unused-declaration warning is
     * suppressed.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<StoreUrls> CREATOR = new Creator<StoreUrls>() {
        @Override
        public StoreUrls createFromParcel(Parcel source) {
            return new StoreUrls(source);
        }

        @Override
        public StoreUrls[] newArray(int size) {
            return new StoreUrls[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getWeb() {
        return mWeb;
    }

    public void setWeb(String web) {
        mWeb = web;
    }

    public String getFacebook() {
        return mFacebook;
    }

    public void setFacebook(String facebook) {
        mFacebook = facebook;
    }

    public String getYouTube() {
        return mYouTube;
    }

    public void setYouTube(String youTube) {
        mYouTube = youTube;
    }

    public String getInventoryDisclaimer() {
        return mInventoryDisclaimer;
    }

    public void setInventoryDisclaimer(String inventoryDisclaimer) {
        mInventoryDisclaimer = inventoryDisclaimer;
    }

    public String getMobileLogo() {
        return mMobileLogo;
    }

    public void setMobileLogo(String mobileLogo) {
        mMobileLogo = mobileLogo;
    }

    public String getPassmarket() {
        return mPassmarket;
    }

    public void setPassmarket(String passmarket) {
        mPassmarket = passmarket;
    }

    public String getTwitter() {
        return mTwitter;
    }

    public void setTwitter(String twitter) {
        mTwitter = twitter;
    }

    public List<DescribedUrl> getOtherUrls() {
        return mOtherUrls;
    }

    public void setOtherUrls(List<DescribedUrl> otherUrls) {
        mOtherUrls = otherUrls;
    }
}
