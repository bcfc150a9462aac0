/*
 * SUBSCRIBE_URL is built from BASE_URL when the class loads, so it follows the property override
 * as well.
 */
package com.velsatec.webcache.config;

/**
 * Addresses of the app's own server. The system property "webcache.api.url" replaces the base
 * address (read once, when this class loads), so a run or test can point it at a local server.
 */
public class ApiUrls {

    public static final String BASE_URL = System.getProperty("webcache.api.url", "http://newsapp.example");

    public static final String SUBSCRIBE_URL = BASE_URL + "/topic/subscribe";
}
