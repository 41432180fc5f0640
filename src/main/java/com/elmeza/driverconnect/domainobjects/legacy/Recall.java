/*
 * Holds one recall's id, title, date and three descriptive texts, filled through setters since the
 * class has no Gson annotations, and passes it between components as a Parcelable rebuilt by
 * CREATOR.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vehicle recall as RecallsResponse parses it (the campaign number is its title). Parcelled as
 * id, title, date, consequence, corrective action, defect description.
 */
public class Recall implements Parcelable {

    /**
     * A plain int that stays 0 unless setId is called.
     */
    private int mId;
    private String mTitle;
    private String mDate;
    private String mConsequenceDefect;
    private String mCorrectiveAction;
    private String mDefectDescription;

    public Recall() {
    }

    /**
     * One int followed by five strings, in the order writeToParcel writes them; the three long
     * texts sit next to each other, so swapping two of them on one side would quietly mislabel
     * them rather than fail.
     */
    private Recall(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mDate = in.readString();
        mConsequenceDefect = in.readString();
        mCorrectiveAction = in.readString();
        mDefectDescription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mDate);
        dest.writeString(mConsequenceDefect);
        dest.writeString(mCorrectiveAction);
        dest.writeString(mDefectDescription);
    }

    /**
     * Must stay public, static and named CREATOR for Android's Parcelable lookup.
     */
    public static final Creator<Recall> CREATOR = new Creator<Recall>() {
        @Override
        public Recall createFromParcel(Parcel source) {
            return new Recall(source);
        }

        @Override
        public Recall[] newArray(int size) {
            return new Recall[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every setter stores its value as given; none checks for null or trims text.
     */
    public void setId(int id) {
        mId = id;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setConsequenceDefect(String consequenceDefect) {
        mConsequenceDefect = consequenceDefect;
    }

    public void setCorrectiveAction(String correctiveAction) {
        mCorrectiveAction = correctiveAction;
    }

    public void setDefectDescription(String defectDescription) {
        mDefectDescription = defectDescription;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDate() {
        return mDate;
    }

    public String getConsequenceDefect() {
        return mConsequenceDefect;
    }

    public String getCorrectiveAction() {
        return mCorrectiveAction;
    }

    public String getDefectDescription() {
        return mDefectDescription;
    }
}
