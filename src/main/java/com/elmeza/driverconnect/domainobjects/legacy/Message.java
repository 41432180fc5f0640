/*
 * Extends the journey message with five text fields and appends them after the shared parcel
 * layout, so a Message read through the base CREATOR is rebuilt by this class's own CREATOR.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message-center message: the journey message fields plus level, type, content type, group name
 * and text, which go after the superclass's fields in the parcel.
 */
public class Message extends JourneyMessage implements Parcelable {

    private String mLevel;
    private String mType;
    private String mContentType;
    private String mGroupName;
    private String mText;

    /**
     * This field hides the base CREATOR and is the one the base CREATOR finds by reflection; it
     * builds the object directly, and the superclass constructor skips the class-name prefix
     * without checking it.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public Message() {
    }

    private Message(Parcel in) {
        // Must run first: it consumes the class name and the shared fields, leaving the parcel at
        // this class's fields, which follow in the order writeToParcel appends them.
        super(in);
        mLevel = in.readString();
        mType = in.readString();
        mContentType = in.readString();
        mGroupName = in.readString();
        mText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mLevel);
        dest.writeString(mType);
        dest.writeString(mContentType);
        dest.writeString(mGroupName);
        dest.writeString(mText);
    }

    public void setLevel(String level) {
        mLevel = level;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
