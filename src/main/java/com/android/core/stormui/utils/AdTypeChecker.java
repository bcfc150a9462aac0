/*
 * Answers whether a style code belongs to the image set, and keeps the Tuko code in its own set so
 * isImageType never matches it.
 */
package com.android.core.stormui.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which styleType codes show the ad's big image (README, "Ad styles").
 */
public class AdTypeChecker {

    private static final Set<String> IMAGE_TYPES = new HashSet<>(Arrays.asList(
            "9003", "9004", "8003", "8004", "9006",
            "9011", "9012", "9013", "9014", "8011", "8012", "8013", "8014",
            "9022", "101", "102",
            "9111", "9112", "9113", "9114", "9116", "9117"));

    /** The Tuko dialog's own image codes, kept apart from the shared ones. */
    private static final Set<String> TUKO_IMAGE_TYPES = new HashSet<>(Arrays.asList("9115"));

    public static boolean isImageType(String adType) {
        // Matching is exact string comparison, so "9003 " with a trailing space or a null code
        // gives false.
        return IMAGE_TYPES.contains(adType);
    }

    public static boolean isTukoImageType(String adType) {
        return TUKO_IMAGE_TYPES.contains(adType);
    }
}
