/*
 * Base for chainable requests typed by their own subclass: setters return that subclass, so calls
 * such as new MediaConfigRequest().setListener(...) can keep chaining. A request holds one
 * listener and a placement id, defaulting to "0". It runs the subclass's executeRequest only when
 * the network is reported available; otherwise nothing is sent and the listener never hears back.
 */
package com.zero.iad.core.http.request;

import com.transsion.core.util.NetworkUtils;
import com.zero.iad.core.config.ServerManager;
import com.zero.iad.core.http.callback.ResponseBaseListener;
import com.zero.iad.core.utils.HttpsConfigUtil;

import javax.net.ssl.SSLSocketFactory;

public abstract class RequestBase<T extends RequestBase> {
    protected ResponseBaseListener responseListener = null;
    protected String placementId = "0";

    protected abstract void executeRequest();

    /**
     * The unchecked cast to T holds only when a subclass names itself as T, as DownLoadRequest
     * does.
     */
    public T setListener(ResponseBaseListener listener) {
        this.responseListener = listener;
        return (T) this;
    }

    public T setPlacementid(String id) {
        this.placementId = id;
        return (T) this;
    }

    public String getPlacementid() {
        return this.placementId;
    }

    /**
     * Dropping the listener does not stop a transfer in flight; subclasses that check the field at
     * callback time, as DownLoadRequest does, then deliver nothing.
     */
    public void cancelRequest() {
        if (this.responseListener != null) {
            this.responseListener = null;
        }
    }

    public void netRequestPreExecute() {
        if (NetworkUtils.isNetworkAvailable()) {
            executeRequest();
        }
    }

    /**
     * Default target; DownLoadRequest overrides it with its own URL.
     */
    protected String getRequestUrl() {
        return ServerManager.getServerUrl();
    }

    /**
     * Builds a socket factory through HttpsConfigUtil from the PEM certificate embedded below.
     */
    protected SSLSocketFactory getSslSocketFactory() {
        return HttpsConfigUtil.getSSLSocketFactory("-----BEGIN CERTIFICATE-----\nMIIDqTCCApGgAwIBAgIJAJ0NJH7zEvQVMA0GCSqGSIb3DQEBCwUAMGoxCzAJBgNV\nBAYTAklSMQ8wDQYDVQQIDAZEdWJsaW4xDzANBgNVBAcMBkR1YmxpbjESMBAGA1UE\nCgwJbW9iYWR2ZW50MQswCQYDVQQLDAJNSTEYMBYGA1UEAwwPKi5tb2JhZHZlbnQu\nY29tMCAXDTE3MDkyOTAzMDIwMloYDzIxMTcwOTA1MDMwMjAyWjBqMQswCQYDVQQG\nEwJJUjEPMA0GA1UECAwGRHVibGluMQ8wDQYDVQQHDAZEdWJsaW4xEjAQBgNVBAoM\nCW1vYmFkdmVudDELMAkGA1UECwwCTUkxGDAWBgNVBAMMDyoubW9iYWR2ZW50LmNv\nbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAORRW0xU1ORADBfFxVn4\nFlkUQrmqhYHlteE913+V1qEJHXNOlPlQ58JRhBxN+srm+/RcL8wV0IL00L3nGwix\nL6QHN06sUNaS5VeBap7v9TPXfXcdsI6ZdiCl0StCg2HJ6GFT2+wtYulanKXn1F2L\nzLMoz0CNFjDhRpXNRrQJb0rP5/YrosXNVBKGbtvjhuTNN4/BkhYnlJlBSC/XCH4x\ntxHSSta91+1pPasbAyOFN99cN5Q0R4jRdK1//lU9Q7DXbmHLT1l4xoHE+bhXhPge\n7BhgIM7WDLqg2LcMuvy1MIYUVxavIF0yQJwgCV+URmnMOpP2CtSAghrUn+2iuJ23\ncUMCAwEAAaNQME4wHQYDVR0OBBYEFBezBDUYJb9S9WqQNAQnPN7YxUv+MB8GA1Ud\nIwQYMBaAFBezBDUYJb9S9WqQNAQnPN7YxUv+MAwGA1UdEwQFMAMBAf8wDQYJKoZI\nhvcNAQELBQADggEBAEsUHUkpt8r0rIv61Uoqgax93AtpctGdZOtGLC9gOxmCB57Z\nHCq7CCwiQvgUm2yJ9bI+yYm4QLXyY6CVU6TBxgnczKEn6N50X46t/sN99HHDyjDP\nGGkSUvYVxcltykrIXplVl20MkdScP+1zE+xbAYvP/0/SfnEkb2baOZ3pEQX70Z0u\nKntk/GzMIW2TuEZM8Uh/f65djzo6xuGls9EEchEbxThcqHTSK20szv73+vXvchVs\n2c2VPHM0BZKIChLBcI15aBo6HnR0I0CFdq/pT2fllVspY5TD/evHKX+0HR9e29dN\nwF879UmmL0kAyObWEiHn98+wIlW29/T0eGaBtB4=\n-----END CERTIFICATE-----");
    }
}
