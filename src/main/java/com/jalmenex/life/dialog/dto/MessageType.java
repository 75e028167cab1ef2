package com.jalmenex.life.dialog.dto;

/**
 * The type of a message.
 */
public enum MessageType {
    /**
     * Declaration order sets the order of usage statistics, so index 1 is DOCUMENT.
     */
    MESSAGE, DOCUMENT
}
