/*
 * Key and value pair with public fields; nothing here escapes either part for use in a URL.
 */
package com.zero.iad.core.bean.request;

/**
 * One query parameter of a request URL.
 */
public class HttpProperty {
    public String key;
    public String value;

    public HttpProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
