package com.zero.iad.core.bean.request;

/**
 * The request's ext block; the SDK sends it empty.
 */
public class ExtBean {
}
