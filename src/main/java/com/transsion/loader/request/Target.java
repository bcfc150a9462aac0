/*
 * Serves a request from the disk cache when a file for its URL exists. Otherwise it opens the
 * connection, applies timeouts, TLS factory and headers, sends any content, and reads the status
 * and body into a ResultBuilder. Any exception becomes the result's error, the connection is
 * disconnected in every case, and the outcome is logged when debug is set.
 */
package com.transsion.loader.request;

import android.util.Log;

import com.transsion.core.util.HashUtil;
import com.transsion.loader.result.Result;
import com.transsion.loader.result.ResultBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs one request over HttpURLConnection on the calling thread.
 */
public class Target {

    private final Options options;

    public Target(Options options) {
        this.options = options;
    }

    public Result fetch() {
        ResultBuilder builder = new ResultBuilder(options.getSource());
        HttpURLConnection connection = null;
        try {
            File cached = options.cacheDir == null ? null
                    : new File(options.cacheDir, HashUtil.hash(options.getSource(), "SHA-256"));
            if (cached != null && cached.isFile()) {
                // A cache hit skips the network entirely and is reported as status 200 with the
                // stored bytes.
                return builder.code(HttpURLConnection.HTTP_OK).body(Files.readAllBytes(cached.toPath())).build();
            }
            connection = (HttpURLConnection) new URL(options.getSource()).openConnection();
            connection.setConnectTimeout(options.connectTimeout);
            connection.setReadTimeout(options.readTimeout);
            if (connection instanceof HttpsURLConnection && options.sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(options.sslSocketFactory);
            }
            // The JSON content type is set before the caller's headers, so an added Content-Type
            // header overrides it.
            if (options.content != null) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            }
            for (String name : options.headers.keySet()) {
                connection.setRequestProperty(name, options.headers.get(name));
            }
            if (options.content != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(options.content.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            builder.code(code);
            // Statuses of 400 and up put their body on the error stream, which can be null; that
            // case yields an empty body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            builder.body(body);
            // build returns the same Result being filled, so this only asks whether code marked an
            // error; only 2xx bodies are written to the cache.
            if (cached != null && builder.build().isSuccessful()) {
                options.cacheDir.mkdirs();
                try (OutputStream out = new FileOutputStream(cached)) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            // A failure after code was set keeps that code but replaces its error with the
            // exception.
            builder.error(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        Result result = builder.build();
        if (options.debug) {
            Log.d("Loader", options.getSource() + " -> " + result.getCode(), result.getError());
        }
        return result;
    }
}
