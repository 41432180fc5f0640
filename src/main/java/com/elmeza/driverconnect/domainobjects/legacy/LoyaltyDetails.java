/*
 * Holds a loyalty point balance, redemption figures and the point history list. fromJson fills it
 * from a JSON string with Gson, and writeToParcel and readFromParcel carry it between components,
 * with PointHistory.CREATOR rebuilding each history entry.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled by Gson, which by default maps JSON keys to these exact field names. Renaming a field
 * changes which key is read; PointHistoryList takes its "PointHistory" key from @SerializedName.
 */
@SuppressWarnings("ALL")
@SuppressLint("NamingConvention")
public class LoyaltyDetails implements Parcelable {

	private int Points;
	private int PointsToNextRedemption;
	private int RedemptionThreshold;
	@SerializedName("PointHistory")
	private List<PointHistory> PointHistoryList;

	public LoyaltyDetails() {
	}

	protected LoyaltyDetails(Parcel in) {
		readFromParcel(in);
	}


	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(Points);
		out.writeInt(PointsToNextRedemption);
		out.writeInt(RedemptionThreshold);
		// writeTypedList writes a length and then each entry. A null list is written as length -1,
		// and createTypedArrayList reads that back as null, so a missing history comes back as
		// null rather than as an empty list.
		out.writeTypedList(PointHistoryList);
	}

	private void readFromParcel(Parcel in) {
		Points = in.readInt();
		PointsToNextRedemption = in.readInt();
		RedemptionThreshold = in.readInt();
		// The three ints must be read in the order they were written, before the list.
		PointHistoryList = in.createTypedArrayList(PointHistory.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}


	public static final Creator<LoyaltyDetails> CREATOR = new Creator<LoyaltyDetails>() {
		public LoyaltyDetails createFromParcel(Parcel in) {
			return new LoyaltyDetails(in);
		}

		public LoyaltyDetails[] newArray(int size) {
			return new LoyaltyDetails[size];
		}
	};


	public int getPoints() {
		return Points;
	}

	public void setPoints(int Points) {
		this.Points = Points;
	}

	public int getPointsToNextRedemption() {
		return PointsToNextRedemption;
	}

	public void setPointsToNextRedemption(int pointsToNextRedemption) {
		PointsToNextRedemption = pointsToNextRedemption;
	}

	/**
	 * Returns the stored list itself, which may be null, so changes made by the caller change this
	 * object.
	 */
	public List<PointHistory> getPointHistory() {
		return PointHistoryList;
	}

	public void setPointHistory(List<PointHistory> pointHistory) {
		this.PointHistoryList = pointHistory;
	}

	public int getRedemptionThreshold() {
		return RedemptionThreshold;
	}

	public void setRedemptionThreshold(int redemptionThreshold) {
		RedemptionThreshold = redemptionThreshold;
	}

	/**
	 * Null or "" returns null without calling Gson. Otherwise absent numeric keys stay 0 and an
	 * absent "PointHistory" stays null. Malformed JSON makes Gson throw JsonSyntaxException.
	 */
	public static LoyaltyDetails fromJson(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		} else {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, LoyaltyDetails.class);
		}
	}
}
