package com.jalmenex.life.common.dto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a service or method that runs without an XA transaction.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NonXA {
}
