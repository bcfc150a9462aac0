package com.zero.iad.core.bean;

/**
 * Size hint an AdServerRequest carries; the request keeps it without sending it.
 */
public class AdSize {
}
