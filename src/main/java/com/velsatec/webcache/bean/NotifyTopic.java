/*
 * Immutable and without getters, so only code that reads fields directly, such as a Gson encoder,
 * sees its values.
 */
package com.velsatec.webcache.bean;

/**
 * The body of the topic subscription: this install's push token and the topic it subscribes to.
 */
public class NotifyTopic {

    private final String token;
    private final String topic;

    public NotifyTopic(String token, String topic) {
        this.token = token;
        this.topic = topic;
    }
}
