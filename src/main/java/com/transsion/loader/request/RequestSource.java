/*
 * Lets Request2 take any builder that exposes its Options.
 */
package com.transsion.loader.request;

/**
 * What a Request2 is built from: a builder that has collected the request's options.
 */
public interface RequestSource {
    Options getOptions();
}
