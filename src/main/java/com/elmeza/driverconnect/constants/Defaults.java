/*
 * Default settings: the showroom sort order and direction, and a map from module names to title
 * string resource ids.
 */
package com.elmeza.driverconnect.constants;

import android.support.v4.util.SimpleArrayMap;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.utils.SortHelper;

public final class Defaults {
    /**
     * Showroom listings default to sorting by price, ascending.
     */
    public static final ShowroomCar.SortOrder SHOWROOM_SORT_ORDER = ShowroomCar.SortOrder.PRICE;
    public static final SortHelper.SortDirection SHOWROOM_SORT_DIRECTION = SortHelper.SortDirection.ASCENDING;

    /**
     * Filled once in the static block below when the class loads. Keys are module name strings
     * such as "Showroom", which SessionManager.logOutUser also uses; SimpleArrayMap.get returns
     * null for a name not put here, so lookups of other names need a fallback. The map object
     * stays mutable, so any code can still add or replace entries.
     */
    public static final SimpleArrayMap<String, Integer> MODULE_TITLE_MAP = new SimpleArrayMap<>();

    static {
        MODULE_TITLE_MAP.put("History", R.string.my_cars_title);
        MODULE_TITLE_MAP.put("ServiceAndPartsPage", R.string.parts_service_title);
        MODULE_TITLE_MAP.put("Showroom", R.string.showroom_title);
        MODULE_TITLE_MAP.put("Tools", R.string.tools_title);
        MODULE_TITLE_MAP.put("Appointment", R.string.appointment_location_title);
        MODULE_TITLE_MAP.put("Location", R.string.location_store_locations_title);
        MODULE_TITLE_MAP.put("SpecialOffer", R.string.special_offers_title);
        MODULE_TITLE_MAP.put("MessageCtr", R.string.messages_title);
        MODULE_TITLE_MAP.put("MyAccount", R.string.my_account_title);
        MODULE_TITLE_MAP.put("Contact", R.string.contact_title);
        MODULE_TITLE_MAP.put("SIDE_MENU_PRIVACY_POLICY", R.string.privacy_policy_title);
        MODULE_TITLE_MAP.put("CarFinder", R.string.tools_find_car_title);
        MODULE_TITLE_MAP.put("ParkingMeter", R.string.parking_meter_title);
        MODULE_TITLE_MAP.put("Flashlight", R.string.tools_flashlight_title);
        MODULE_TITLE_MAP.put("Calculator", R.string.tools_loan_calculator_title);
    }

    private Defaults() {

    }
}
