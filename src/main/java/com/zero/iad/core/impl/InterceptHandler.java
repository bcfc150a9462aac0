/*
 * Lets callers hand an Intercept to the implementing object.
 */
package com.zero.iad.core.impl;

public interface InterceptHandler {
    void setIntercept(Intercept intercept);
}
