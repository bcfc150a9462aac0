package com.transsion.loader.component;

import com.transsion.http.builder.RequestBuilder;

/**
 * A request builder as Factory hands it out.
 */
public class Fetcher extends RequestBuilder {
}
