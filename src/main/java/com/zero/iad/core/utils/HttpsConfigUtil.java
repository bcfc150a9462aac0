/*
 * Builds an SSLSocketFactory that trusts exactly one certificate, supplied as text. The string's
 * bytes are parsed as an X.509 certificate and stored in an empty in-memory key store. That store
 * initialises a default trust manager factory, whose trust managers back a TLS context, and the
 * context's socket factory is returned. Any checked failure is printed, and the method then
 * returns null.
 */
package com.zero.iad.core.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpsConfigUtil {

    public static SSLSocketFactory getSSLSocketFactory(String name) {
        SSLSocketFactory factory=null;
        // Null or empty input skips all the work and returns null.
        if (!TextUtils.isEmpty(name)) {
            AdLogger.getInstance().debug("HttpsConfigUtil","getSSLSocketFactory name: = "+name);
            InputStream is = null;
            try {
                is  = new ByteArrayInputStream(name.getBytes());
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate ca = cf.generateCertificate(is);
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with a null stream and password creates an empty key store, so the
                // single "cert" entry is its only trust anchor.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("cert", ca);
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);
                SSLContext ctx = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered, and a null SecureRandom
                // selects the default source.
                ctx.init(null, tmf.getTrustManagers(), null);
                factory = ctx.getSocketFactory();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return factory;
    }
}
