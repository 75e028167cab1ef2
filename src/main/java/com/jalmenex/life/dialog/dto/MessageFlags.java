package com.jalmenex.life.dialog.dto;

/**
 * The flags of a message.
 */
public final class MessageFlags {
    /**
     * A single bit; further flags need other powers of two to combine with OR.
     */
    public static final int READ = 1;
}
