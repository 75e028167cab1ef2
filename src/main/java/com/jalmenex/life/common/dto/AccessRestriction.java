package com.jalmenex.life.common.dto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tells whether a method may be reached over REST.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AccessRestriction {
    /**
     * Defaults to true when the annotation is used without a value.
     */
    boolean rest() default true;
}
