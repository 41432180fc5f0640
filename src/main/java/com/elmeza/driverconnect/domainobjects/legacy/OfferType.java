package com.elmeza.driverconnect.domainobjects.legacy;

/**
 * Kind of an offer, by the number the server sends as "OfferType". A missing key arrives as 0.
 */
public enum OfferType {
    UNKNOWN(0),
    VEHICLE(1),
    SERVICE(2),
    PARTS(3);

    private final int mCode;

    OfferType(int code) {
        mCode = code;
    }

    /**
     * @return the type with this server number, or UNKNOWN for any other number.
     */
    public static OfferType from(int code) {
        for (OfferType type : values()) {
            if (type.mCode == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
