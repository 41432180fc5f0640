/*
 * Holds the money part of an invoice as strings that the app shows but never calculates with. Gson
 * fills the fields, the setters let code replace any of them, and the Parcel constructor restores
 * them in write order. The price lines are KeyValuePair items, rebuilt through
 * KeyValuePair.CREATOR.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payment summary of an invoice: price lines, subtotal, sales tax and total as the server formats
 * them. Parcelled as price lines, subtotal, sales tax, total.
 */
public class InvoiceSummary implements Parcelable {

    /**
     * May be null when the server leaves out the key; a null list also stays null through
     * parcelling, because writeTypedList and createTypedArrayList both handle it.
     */
    @SerializedName("PriceBreakdown")
    private List<KeyValuePair> mPriceBreakdown;
    /**
     * The amounts are strings, not numbers, so their formatting is kept exactly as sent and no
     * rounding happens in the app.
     */
    @SerializedName("SubTotal")
    private String mSubTotal;
    @SerializedName("SalesTax")
    private String mSalesTax;
    @SerializedName("Total")
    private String mTotal;

    public InvoiceSummary() {
    }

    private InvoiceSummary(Parcel in) {
        // The list is read first because writeToParcel writes it first; the three totals follow.
        mPriceBreakdown = in.createTypedArrayList(KeyValuePair.CREATOR);
        mSubTotal = in.readString();
        mSalesTax = in.readString();
        mTotal = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mPriceBreakdown);
        dest.writeString(mSubTotal);
        dest.writeString(mSalesTax);
        dest.writeString(mTotal);
    }

    public static final Creator<InvoiceSummary> CREATOR = new Creator<InvoiceSummary>() {
        @Override
        public InvoiceSummary createFromParcel(Parcel source) {
            return new InvoiceSummary(source);
        }

        @Override
        public InvoiceSummary[] newArray(int size) {
            return new InvoiceSummary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<KeyValuePair> getPriceBreakdown() {
        return mPriceBreakdown;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getPriceBreakdown.
     */
    public void setPriceBreakdown(List<KeyValuePair> priceBreakdown) {
        mPriceBreakdown = priceBreakdown;
    }

    public String getSubTotal() {
        return mSubTotal;
    }

    public void setSubTotal(String subTotal) {
        mSubTotal = subTotal;
    }

    public String getSalesTax() {
        return mSalesTax;
    }

    public void setSalesTax(String salesTax) {
        mSalesTax = salesTax;
    }

    public String getTotal() {
        return mTotal;
    }

    public void setTotal(String total) {
        mTotal = total;
    }
}
