package com.jalmenex.life.common.security.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the permissions of which a caller needs any one.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresAny {
    /**
     * Has no default, so each use must list the names.
     */
    String[] value();
}
