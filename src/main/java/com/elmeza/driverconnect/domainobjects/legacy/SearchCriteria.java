/*
 * Holds one saved inventory search and moves it between Android components as a Parcel, or builds
 * it from a JSON object. The search covers make, model, price and year bounds, colour, new/used
 * choice, distance and location, plus account and store identifiers. writeToParcel and
 * readFromParcel walk the same fifteen fields in the same order, which is what lets a parcelled
 * copy come back intact. CREATOR routes the receiving side through the protected Parcel
 * constructor, while fromJson fills every field through the setters. Numeric-looking values such
 * as prices, years, distance and coordinates are held as text and never parsed here.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.utils.JsonHelper;

import org.json.JSONObject;

@SuppressLint("NamingConvention")
public class SearchCriteria implements Parcelable
{
    /**
     * Apart from InventorySearchCriteriaWk and StoreId every field is a String, so an unset value
     * is null rather than 0.
     */
    private String AccountId;
    @SuppressWarnings("NonConstantFieldWithUpperCaseName")
    private String Color;
    private String Distance;
    private int InventorySearchCriteriaWk;
    private String Latitude;
    private String Longitude;
    private String MaxPrice;
    private String MaxYear;
    private String MinPrice;
    private String MinYear;
    private String NewUsed;
    private String SearchCriteriaName;
    private String StdMake;
    private String StdModel;
    private int StoreId;

    /**
     * Leaves all strings null and both ints 0; fromJson starts from this state and fills the
     * fields one by one.
     */
    public SearchCriteria()
    {
        // nothing to do
    }

    /**
     * Reached through CREATOR; it fills the fields from the parcel's current read position, so the
     * parcel must hold data laid out by writeToParcel.
     */
    protected SearchCriteria(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * Writes the fields in a fixed order that readFromParcel mirrors exactly. Adding, removing or
     * reordering a write without the matching read shifts every later value, so an int could be
     * read where a string was written. flags goes unused because nothing nested is written.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(AccountId);
        out.writeString(Color);
        out.writeString(Distance);
        out.writeInt(InventorySearchCriteriaWk);
        out.writeString(Latitude);
        out.writeString(Longitude);
        out.writeString(MaxPrice);
        out.writeString(MaxYear);
        out.writeString(MinPrice);
        out.writeString(MinYear);
        out.writeString(NewUsed);
        out.writeString(SearchCriteriaName);
        out.writeString(StdMake);
        out.writeString(StdModel);
        out.writeInt(StoreId);
    }

    /**
     * Strings and ints carry no tags in the parcel, so the order of these reads alone decides
     * which value lands in which field; it must stay identical to writeToParcel.
     */
    private void readFromParcel(Parcel in)
    {
        AccountId = in.readString();
        Color = in.readString();
        Distance = in.readString();
        InventorySearchCriteriaWk = in.readInt();
        Latitude = in.readString();
        Longitude = in.readString();
        MaxPrice = in.readString();
        MaxYear = in.readString();
        MinPrice = in.readString();
        MinYear = in.readString();
        NewUsed = in.readString();
        SearchCriteriaName = in.readString();
        StdMake = in.readString();
        StdModel = in.readString();
        StoreId = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getAccountId()
    {
        return AccountId;
    }

    public void setAccountId(String accountId)
    {
        this.AccountId = accountId;
    }

    public String getColor()
    {
        return Color;
    }

    public void setColor(String color)
    {
        Color = color;
    }

    public String getDistance()
    {
        return Distance;
    }

    public void setDistance(String distance)
    {
        Distance = distance;
    }

    public int getInventorySearchCriteriaWk()
    {
        return InventorySearchCriteriaWk;
    }

    public void setInventorySearchCriteriaWk(int inventorySearchCriteriaWk)
    {
        InventorySearchCriteriaWk = inventorySearchCriteriaWk;
    }

    public String getLatitude()
    {
        return Latitude;
    }

    public void setLatitude(String latitude)
    {
        Latitude = latitude;
    }

    public String getLongitude()
    {
        return Longitude;
    }

    public void setLongitude(String longitude)
    {
        Longitude = longitude;
    }

    public String getMaxPrice()
    {
        return MaxPrice;
    }

    public void setMaxPrice(String maxPrice)
    {
        MaxPrice = maxPrice;
    }

    public String getMaxYear()
    {
        return MaxYear;
    }

    public void setMaxYear(String maxYear)
    {
        MaxYear = maxYear;
    }

    public String getMinPrice()
    {
        return MinPrice;
    }

    public void setMinPrice(String minPrice)
    {
        MinPrice = minPrice;
    }

    public String getMinYear()
    {
        return MinYear;
    }

    public void setMinYear(String minYear)
    {
        MinYear = minYear;
    }

    public String getNewUsed()
    {
        return NewUsed;
    }

    public void setNewUsed(String newUsed)
    {
        NewUsed = newUsed;
    }

    public String getSearchCriteriaName()
    {
        return SearchCriteriaName;
    }

    public void setSearchCriteriaName(String searchCriteriaName)
    {
        SearchCriteriaName = searchCriteriaName;
    }

    public String getStdMake()
    {
        return StdMake;
    }

    public void setStdMake(String stdMake)
    {
        StdMake = stdMake;
    }

    public String getStdModel()
    {
        return StdModel;
    }

    public void setStdModel(String stdModel)
    {
        StdModel = stdModel;
    }

    public int getStoreId()
    {
        return StoreId;
    }

    public void setStoreId(int storeId)
    {
        StoreId = storeId;
    }

    /**
     * Builds a new instance from a server JSON object whose keys match the field names. Text
     * fields go through JsonHelper.getString. The two int fields use JSONObject.optInt, which
     * yields 0 when the key is missing, so {"StoreId":7} gives StoreId 7 and
     * InventorySearchCriteriaWk 0.
     */
    public static SearchCriteria fromJson(JSONObject json)
    {
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setAccountId(JsonHelper.getString(json, "AccountId"));
        searchCriteria.setColor(JsonHelper.getString(json, "Color"));
        searchCriteria.setDistance(JsonHelper.getString(json, "Distance"));
        searchCriteria.setInventorySearchCriteriaWk(json.optInt("InventorySearchCriteriaWk"));
        searchCriteria.setLatitude(JsonHelper.getString(json, "Latitude"));
        searchCriteria.setLongitude(JsonHelper.getString(json, "Longitude"));
        searchCriteria.setMaxPrice(JsonHelper.getString(json, "MaxPrice"));
        searchCriteria.setMaxYear(JsonHelper.getString(json, "MaxYear"));
        searchCriteria.setMinPrice(JsonHelper.getString(json, "MinPrice"));
        searchCriteria.setMinYear(JsonHelper.getString(json, "MinYear"));
        searchCriteria.setNewUsed(JsonHelper.getString(json, "NewUsed"));
        searchCriteria.setSearchCriteriaName(JsonHelper.getString(json, "SearchCriteriaName"));
        searchCriteria.setStdMake(JsonHelper.getString(json, "StdMake"));
        searchCriteria.setStdModel(JsonHelper.getString(json, "StdModel"));
        searchCriteria.setStoreId(json.optInt("StoreId"));
        return searchCriteria;
    }

    /**
     * Android locates this static field by name to rebuild instances on the receiving side;
     * newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<SearchCriteria> CREATOR = new Parcelable.Creator<SearchCriteria>()
    {
        public SearchCriteria createFromParcel(Parcel source)
        {
            return new SearchCriteria(source);
        }

        public SearchCriteria[] newArray(int size)
        {
            return new SearchCriteria[size];
        }
    };
}
