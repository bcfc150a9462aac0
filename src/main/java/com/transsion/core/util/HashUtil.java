/*
 * Hashes a string with any MessageDigest algorithm named by the caller and renders the digest as
 * hex.
 */
package com.transsion.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * Lower-case hex digest of the UTF-8 bytes of data, e.g. hash(url, "SHA-256").
     */
    public static String hash(String data, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives exactly two digits, a negative byte its unsigned value: -1
                // becomes "ff" and 10 becomes "0a", so SHA-256 yields 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
