/*
 * Kept at runtime because TopicEncoder reads it by reflection while encoding and decoding; it may
 * be placed on fields only.
 */
package com.transsion.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key TopicEncoder uses for a field in place of the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {
    String value();
}
