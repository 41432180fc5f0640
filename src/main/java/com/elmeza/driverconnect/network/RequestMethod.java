package com.elmeza.driverconnect.network;

/**
 * HTTP verb of a {@link BaseRequest}.
 */
public enum RequestMethod {
    GET,
    POST,
    PUT,
    DELETE
}
