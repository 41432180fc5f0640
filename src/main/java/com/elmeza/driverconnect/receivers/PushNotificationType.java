/*
 * Maps the short type codes at the start of a push notification's meta text to the screen types
 * the receiver understands.
 */
package com.elmeza.driverconnect.receivers;

public enum PushNotificationType {
    NONE(""),
    MY_CARS("veh"),
    INVOICE("inv"),
    MESSAGES("msg"),
    SPECIAL_OFFERS("so"),
    PARTS_SERVICE("ps");

    private final String mValue;

    PushNotificationType(String value) {
        mValue = value;
    }
    
    public String getValue() {
        return mValue;
    }

    /**
     * Matching is exact and case-sensitive; null, the empty string and any unmatched code all give
     * NONE.
     */
    public static PushNotificationType fromString(String value) {
        if (value != null) {
            for (PushNotificationType pushType : PushNotificationType.values()) {
                if (pushType.getValue().equals(value)) {
                    return pushType;
                }
            }
        }

        return PushNotificationType.NONE;
    }
}
