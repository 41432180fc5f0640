/*
 * Models a server module tree in which each entry may hold a list of its own type as sub-modules,
 * read by Gson through the serialized names. Key gathers the side-menu key strings,
 * containsSubModule searches one level of sub-modules by key, and compareTo orders modules by
 * their display order.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * App module from the server's module list: a parent ("Main", "Tools") holds sub-modules keyed by
 * the server key and titled by name. Sub-modules sort by display order. Stored with Gson in prefs
 * "appModules".
 */
public class Module implements Comparable<Module> {

    /**
     * Keys of the side menu modules.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Key.HISTORY, Key.SHOWROOM, Key.SERVICE_AND_PARTS, Key.SPECIAL_OFFER, Key.APPOINTMENT,
            Key.LOCATION, Key.MESSAGE_CENTER, Key.MY_ACCOUNT, Key.CONTACT, Key.TOOLS, Key.PRIVACY_POLICY,
            Key.STOREFRONT})
    public @interface Key {
        // The annotation is kept only in source, so these are plain String constants at runtime;
        // the StringDef check applies only where a value is annotated with Key, and setKey accepts
        // any string.
        String HISTORY = "History";
        String SHOWROOM = "Showroom";
        String SERVICE_AND_PARTS = "ServiceAndPartsPage";
        String SPECIAL_OFFER = "SpecialOffer";
        String APPOINTMENT = "Appointment";
        String LOCATION = "Location";
        String MESSAGE_CENTER = "MessageCtr";
        String MY_ACCOUNT = "MyAccount";
        String CONTACT = "Contact";
        String TOOLS = "Tools";
        String PRIVACY_POLICY = "SIDE_MENU_PRIVACY_POLICY";
        String STOREFRONT = "Storefront";
    }

    @SerializedName("ModuleNk")
    private String mKey;
    @SerializedName("ModuleName")
    private String mName;
    @SerializedName("DisplayOrder")
    private int mDisplayOrder;
    @SerializedName("SubModuleList")
    private List<Module> mSubModules;

    public Module() {
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setDisplayOrder(int displayOrder) {
        mDisplayOrder = displayOrder;
    }

    public List<Module> getSubModules() {
        return mSubModules;
    }

    public void setSubModules(List<Module> subModules) {
        mSubModules = subModules;
    }

    /**
     * @return true when a sub-module has exactly this key.
     */
    public boolean containsSubModule(String key) {
        // A null sub-module list means no match. The key itself must not be null, since equals is
        // called on it, while a sub-module with a null key simply fails to match. Only direct
        // sub-modules are checked, not their children.
        if (mSubModules != null) {
            for (Module subModule : mSubModules) {
                if (key.equals(subModule.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int compareTo(Module another) {
        // Ascending by display order: orders 2 and 5 give -1, 5 and 2 give 1, and equal orders
        // give 0, so under a stable sort such as Collections.sort, ties keep their existing order.
        return mDisplayOrder < another.mDisplayOrder ? -1 : (mDisplayOrder == another.mDisplayOrder ? 0 : 1);
    }
}
