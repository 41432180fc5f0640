/*
 * Groups string keys. Preference names the entries PrefHelper stores, such as the tokens and login
 * type that SessionManager reads and writes, and Tutorial holds keys named after tutorial screens.
 */
package com.elmeza.driverconnect.constants;

/**
 * Keys used across the application.
 */
public final class Keys {

    private Keys() {

    }

    /**
     * Preferences are looked up by these exact strings, so changing a value leaves data saved
     * under the old key unreachable.
     */
    public final class Preference {
        /**
         * Holds the access token as JSON written by SessionManager.setAccessToken;
         * AUTHENTICATION_OPTIONS likewise holds a JSON list.
         */
        public static final String ACCESS_TOKEN = "accessToken";
        public static final String APP_ENVIRONMENT = "appEnvironment";
        public static final String APP_VERSION = "appVersion";
        public static final String AUTHENTICATION_OPTIONS = "authenticationOptions";
        public static final String CAR_LOCATION = "carLocation";
        public static final String DEVICE_ID = "deviceId";
        public static final String DISPLAY_RECALLS = "displayRecalls";
        public static final String IS_PRIVACY_POLICY_ACCEPTED = "isPrivacyPolicyAccepted";
        /**
         * Holds an AuthenticationOption.Name as text, which getLoginType turns back into the enum
         * with valueOf.
         */
        public static final String LOGIN_TYPE = "loginType";
        /**
         * The only value here that begins with an upper-case letter, so a lookup must match that
         * case exactly.
         */
        public static final String OAUTH_TOKEN_ENDPOINT_URL = "OAuthTokenEndpointUrl";
        public static final String PASSWORD_COMPLEXITY = "passwordComplexity";
        public static final String PREFERRED_STORE = "preferredStore";
        public static final String PRIVACY_POLICY = "privacyPolicy";
        public static final String PRIVACY_POLICY_PAGES = "privacyPolicyPages";
        public static final String REFRESH_TOKEN = "refreshToken";
        public static final String SHOW_POWERED_BY_FOOTER = "showPoweredByFooter";
        public static final String USER = "user";
        public static final String APP_MODULES = "appModules";

        private Preference() {

        }
    }

    public final class Tutorial {
        public static final String MAIN_MENU = "mainMenuTutorial";
        public static final String MY_ACCOUNT = "myAccountTutorial";
        public static final String MY_CARS = "myCarsTutorial";
        public static final String SPECIAL_OFFERS = "specialOffersTutorial";

        private Tutorial() {
        }
    }
}
