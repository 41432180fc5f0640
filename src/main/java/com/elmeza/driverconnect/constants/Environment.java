package com.elmeza.driverconnect.constants;

/**
 * Server environment of a build (BuildConfig.ENVIRONMENT). getName() is what MainApp stores under
 * "appEnvironment", and fromString reads it back.
 */
public enum Environment {
    DEVELOP("Develop"),
    STAGE("Stage"),
    UAT("UAT"),
    PRODUCTION("Production");

    private final String mName;

    Environment(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Inverse of getName(); a null or unknown name returns null.
     */
    public static Environment fromString(String name) {
        for (Environment environment : values()) {
            if (environment.mName.equals(name)) {
                return environment;
            }
        }
        return null;
    }
}
