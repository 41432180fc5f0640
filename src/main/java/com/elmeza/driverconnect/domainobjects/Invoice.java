/*
 * Models one invoice: store, transaction dates and mileage, payment permission, a price summary, a
 * per-service breakdown, a receipt and a status. Gson fills it by the SerializedName keys, and the
 * Parcelable methods carry it between components with the inherited LinkedDomainObject part
 * handled first. Price values are not stored here; the price breakdown, subtotal, total and sales
 * tax accessors pass through to the nested InvoiceSummary. The write and read sequences must stay
 * in step field by field.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.imobile3.toolkit.utils.iM3ParcelHelper;

import java.util.Calendar;
import java.util.List;

public class Invoice extends LinkedDomainObject implements Parcelable {


    /**
     * Mapped from the InvoiceId key; mProviderInvoiceId holds the separate ProviderInvoiceId key.
     */
    @SerializedName("InvoiceId")
    private String mId;
    @SerializedName("StoreId")
    private String mStoreId;
    @SerializedName("StoreName")
    private String mStoreName;
    @SerializedName("TransactionOpenDate")
    private Calendar mTransactionOpenDate;
    @SerializedName("TransactionCloseDate")
    private Calendar mTransactionCloseDate;
    @SerializedName("TransactionMileage")
    private int mTransactionMileage;
    /**
     * Mapped from the TransactionTypeNk key and kept as raw text rather than an enum.
     */
    @SerializedName("TransactionTypeNk")
    private String mTransactionTypeKey;
    @SerializedName("ProviderInvoiceId")
    private String mProviderInvoiceId;
    @SerializedName("IsPaymentAllowed")
    private boolean mIsPaymentAllowed;
    /**
     * Backs the four price accessors below; it stays null when the JSON has no PaymentSummary.
     */
    @SerializedName("PaymentSummary")
    private InvoiceSummary mInvoiceSummary;
    @SerializedName("ServiceBreakDown")
    private List<ServiceBreakdown> mServiceBreakdown;
    @SerializedName("PaymentReceipt")
    private PaymentReceipt mPaymentReceipt;
    @SerializedName("Status")
    private Status mStatus;

    public Invoice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The superclass writes first so its fields lead the Parcel; the private constructor calls
     * super(in) first for the same reason. writeParcelable and writeTypedList also record a null
     * value, which then reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mId);
        dest.writeString(mStoreId);
        dest.writeString(mStoreName);
        iM3ParcelHelper.writeCalendar(dest, mTransactionOpenDate);
        iM3ParcelHelper.writeCalendar(dest, mTransactionCloseDate);
        dest.writeInt(mTransactionMileage);
        dest.writeString(mTransactionTypeKey);
        dest.writeString(mProviderInvoiceId);
        iM3ParcelHelper.writeBoolean(dest, mIsPaymentAllowed);
        dest.writeParcelable(mInvoiceSummary, flags);
        dest.writeTypedList(mServiceBreakdown);
        dest.writeParcelable(mPaymentReceipt, flags);
        // Status is written as its ordinal, e.g. PAID as 2, so reordering or inserting Status
        // constants changes what earlier written Parcels decode to.
        dest.writeInt(mStatus.ordinal());
    }

    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    /**
     * Mirrors writeToParcel step by step; reading any field out of order shifts every later value.
     */
    @SuppressWarnings("deprecation")
    private Invoice(Parcel in) {
        super(in);
        mId = in.readString();
        mStoreId = in.readString();
        mStoreName = in.readString();

        mTransactionOpenDate = iM3ParcelHelper.readCalendar(in);
        mTransactionCloseDate = iM3ParcelHelper.readCalendar(in);

        mTransactionMileage = in.readInt();
        mTransactionTypeKey = in.readString();
        mProviderInvoiceId = in.readString();
        mIsPaymentAllowed = iM3ParcelHelper.readBoolean(in);
        mInvoiceSummary = in.readParcelable(InvoiceSummary.class.getClassLoader());

        // Rebuilds the list with ServiceBreakdown.CREATOR, matching writeTypedList on the write
        // side.
        mServiceBreakdown = in.createTypedArrayList(ServiceBreakdown.CREATOR);

        mPaymentReceipt = in.readParcelable(PaymentReceipt.class.getClassLoader());
        // Indexes values() with the stored ordinal; a number outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        mStatus = Status.values()[in.readInt()];
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    public Calendar getTransactionOpenDate() {
        return mTransactionOpenDate;
    }

    public void setTransactionOpenDate(Calendar transactionOpenDate) {
        mTransactionOpenDate = transactionOpenDate;
    }

    public Calendar getTransactionCloseDate() {
        return mTransactionCloseDate;
    }

    public void setTransactionCloseDate(Calendar transactionCloseDate) {
        mTransactionCloseDate = transactionCloseDate;
    }

    public int getTransactionMileage() {
        return mTransactionMileage;
    }

    public void setTransactionMileage(int transactionMileage) {
        mTransactionMileage = transactionMileage;
    }

    public String getTransactionTypeKey() {
        return mTransactionTypeKey;
    }

    public void setTransactionTypeKey(String transactionTypeKey) {
        mTransactionTypeKey = transactionTypeKey;
    }

    public String getProviderInvoiceId() {
        return mProviderInvoiceId;
    }

    public void setProviderInvoiceId(String providerInvoiceId) {
        mProviderInvoiceId = providerInvoiceId;
    }

    public boolean isPaymentAllowed() {
        return mIsPaymentAllowed;
    }

    public void setPaymentAllowed(boolean isPaymentAllowed) {
        mIsPaymentAllowed = isPaymentAllowed;
    }

    /**
     * Returns null when no summary is present instead of failing; the other price getters below
     * follow the same pattern.
     */
    public List<KeyValuePair> getPriceBreakdown() {
        return mInvoiceSummary != null ? mInvoiceSummary.getPriceBreakdown() : null;
    }

    public void setPriceBreakdown(List<KeyValuePair> priceBreakdown) {
        mInvoiceSummary.setPriceBreakdown(priceBreakdown);
    }

    public String getSubTotal() {
        return mInvoiceSummary != null ? mInvoiceSummary.getSubTotal() : null;
    }

    public void setSubTotal(String subTotal) {
        mInvoiceSummary.setSubTotal(subTotal);
    }

    public String getTotal() {
        return mInvoiceSummary != null ? mInvoiceSummary.getTotal() : null;
    }

    public void setTotal(String total) {
        mInvoiceSummary.setTotal(total);
    }

    public String getSalesTax() {
        return mInvoiceSummary != null ? mInvoiceSummary.getSalesTax() : null;
    }

    public void setSalesTax(String salesTax) {
        mInvoiceSummary.setSalesTax(salesTax);
    }

    public List<ServiceBreakdown> getServiceBreakdown() {
        return mServiceBreakdown;
    }

    public void setServiceBreakdown(List<ServiceBreakdown> serviceBreakdown) {
        mServiceBreakdown = serviceBreakdown;
    }

    public PaymentReceipt getPaymentReceipt() {
        return mPaymentReceipt;
    }

    public void setPaymentReceipt(PaymentReceipt paymentReceipt) {
        mPaymentReceipt = paymentReceipt;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    /**
     * Gson maps the JSON strings Open, Pending and Paid to these constants through SerializedName,
     * while the Parcel stores ordinals instead.
     */
    public static enum Status {
        @SerializedName("Open")
        OPEN,
        @SerializedName("Pending")
        PENDING,
        @SerializedName("Paid")
        PAID
    }
}
