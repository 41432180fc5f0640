/*
 * Names the keys under which values are put into and read from Intent extras, so the sender and
 * the receiver of an Intent use one spelling for each key. A key's string value, not its constant
 * name, is what goes into the Intent. Some values differ from their constant names, so code that
 * reads extras by a literal string must copy the value exactly as written here.
 */
package com.elmeza.driverconnect.constants;

/**
 * Service/Activity Intent Extras constants used within the application.
 */
public final class IntentExtra {

    /**
     * Some flag keys, such as isAcceptanceRequired, isFromPrepop and isTestDrive, carry an "is"
     * prefix in their value but not in their constant name.
     */
    public static final String ACCEPTANCE_REQUIRED = "isAcceptanceRequired";
    public static final String ACCOUNT_CARS = "accountCars";
    public static final String ACCOUNT_EMAIL = "accountEmail";
    public static final String ACTIVITY_TRANSITION = "activityTransition";
    public static final String ALERT_TEXT = "alertText";
    public static final String ALERT_TIME = "alertTime";
    public static final String APPOINTMENT = "appointment";
    public static final String APPOINTMENT_PROVIDER = "appointmentProvider";
    public static final String CAR = "car";
    public static final String CAR_ID = "carId";
    public static final String CAR_REGISTRATION_DATA = "carRegistrationData";
    public static final String CREATE_MODE = "createMode";
    public static final String CUSTOMER_ID = "customerId";
    public static final String DELAY = "delay";
    /**
     * The only value in snake case; readers must use this constant rather than a camelCase guess.
     */
    public static final String DELETE_MODE = "delete_mode";
    public static final String DEVICE_INFO = "deviceInfo";
    public static final String FROM_PREPOP = "isFromPrepop";
    /**
     * The constant name and its value differ: the key put into the Intent is "imagePosition".
     */
    public static final String IMAGE_INDEX = "imagePosition";
    public static final String IMAGE_URL_LIST = "imageUrlList";
    public static final String INVOICE = "invoice";
    public static final String INVOICE_ID = "invoiceId";
    public static final String ITEM_IDENTIFIER = "itemIdentifier";
    public static final String MESSAGE = "message";
    /**
     * MODULE_TO_DISPLAY_KEY and TOOL_TO_DISPLAY_KEY have the _KEY suffix only in the constant
     * name, not in the stored string.
     */
    public static final String MODULE_TO_DISPLAY_KEY = "moduleToDisplay";
    public static final String OPEN_NAVIGATION_DRAWER_ON_START = "openNavigationDrawerOnStart";
    public static final String RECALL_LIST = "recallList";
    /**
     * The key string is spelled "searchCritera", so any reader that uses a literal instead of this
     * constant must match that spelling.
     */
    public static final String SEARCH_CRITERIA = "searchCritera";
    public static final String SEARCH_RESULTS = "searchResults";
    public static final String SERVICE_PLAN_ID = "servicePlanId";
    public static final String SHOW_PROMPT_SCREEN = "showPrompt";
    public static final String SPECIAL_OFFER = "specialOffer";
    public static final String SPECIAL_OFFER_ID = "specialOfferId";
    public static final String STATUS_MESSAGE = "statusMessage";
    public static final String STORE = "store";
    public static final String STORE_DETAILS = "storeDetails";
    public static final String TEST_DRIVE = "isTestDrive";
    public static final String TOOL_TO_DISPLAY_KEY = "toolToDisplay";
    public static final String TUTORIAL_CONTINUE_GRAVITY = "continueButtonGravity";
    public static final String TUTORIAL_ITEMS = "tutorialItems";
    public static final String TUTORIAL_KEY = "tutorialKey";
    public static final String VEHICLE = "vehicle";
    public static final String VEHICLE_SERVICE = "vehicleService";

    private IntentExtra() {

    }
}
