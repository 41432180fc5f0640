/*
 * Groups JourneyMessage objects under a name and moves the group between components as a Parcel.
 * The list can be supplied whole through setMessages or built up one message at a time through
 * addMessage.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class MessageGroup implements Parcelable {
	private String mName;
	/**
	 * This stays null until setMessages, addMessage or unparceling gives it a value.
	 */
	private List<JourneyMessage> mMessages;

	public MessageGroup() {
	}

	public MessageGroup(String name) {
		mName = name;
	}

	protected MessageGroup(Parcel in) {
		readFromParcel(in);
	}


	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mName);
		// A null list is written as length -1 and read back as null by createTypedArrayList.
		out.writeTypedList(mMessages);
	}

	private void readFromParcel(Parcel in) {
		mName = in.readString();
		mMessages = in.createTypedArrayList(JourneyMessage.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}


	public static final Creator<MessageGroup> CREATOR = new Creator<MessageGroup>() {
		public MessageGroup createFromParcel(Parcel in) {
			return new MessageGroup(in);
		}

		public MessageGroup[] newArray(int size) {
			return new MessageGroup[size];
		}
	};


	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * Returns the live list, which may be null. Its wildcard type stops callers from adding to it,
	 * so new messages go through addMessage.
	 */
	public List<? extends JourneyMessage> getMessages() {
		return mMessages;
	}

	public void setMessages(List<JourneyMessage> messages) {
		mMessages = messages;
	}

	/**
	 * Creates an ArrayList on first use. After setMessages, messages are appended to the list the
	 * caller supplied.
	 */
	public void addMessage(JourneyMessage message) {
		if (mMessages == null) {
			mMessages = new ArrayList<>();
		}
		mMessages.add(message);
	}
}
