package com.imobile3.toolkit.utils;

import android.os.Parcel;

import java.util.Calendar;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * Write/read pairs for values Parcel has no direct call for; each read must match its write.
 */
public final class iM3ParcelHelper {

    private iM3ParcelHelper() {
    }

    public static void writeBoolean(Parcel out, boolean value) {
        out.writeByte((byte) (value ? 1 : 0));
    }

    public static boolean readBoolean(Parcel in) {
        return in.readByte() != 0;
    }

    /** Null-safe; keeps the time and the time zone. */
    public static void writeCalendar(Parcel out, Calendar value) {
        out.writeSerializable(value);
    }

    public static Calendar readCalendar(Parcel in) {
        return (Calendar) in.readSerializable();
    }

    /** Null-safe; writes the constant's name(). */
    public static void writeEnum(Parcel out, Enum<?> value) {
        out.writeString(value == null ? null : value.name());
    }

    public static <T extends Enum<T>> T readEnum(Parcel in, Class<T> enumClass) {
        String name = in.readString();
        return name == null ? null : Enum.valueOf(enumClass, name);
    }
}
