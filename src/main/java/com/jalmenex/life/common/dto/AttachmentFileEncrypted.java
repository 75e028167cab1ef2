package com.jalmenex.life.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A file attached to a message.
 */
@Data
public class AttachmentFileEncrypted implements Serializable {
    private String fileName;
    /**
     * sendMessage rejects any type not in getValidMimeTypesForAttachments, null included.
     */
    private String mimeType;
    private byte[] content;
}
