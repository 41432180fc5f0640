package com.elmeza.driverconnect.domainobjects.legacy;

import java.util.List;

/**
 * A named category of special offers ("Vehicles", "Service & Parts"...) and its message groups.
 */
public class MessageCategory {

    private String mName;
    private List<MessageGroup> mGroups;

    public MessageCategory(String name, List<MessageGroup> groups) {
        mName = name;
        mGroups = groups;
    }

    public String getName() {
        return mName;
    }

    public List<MessageGroup> getGroups() {
        return mGroups;
    }
}
