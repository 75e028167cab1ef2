/*
 * Holds one message; sendMessage overwrites its id, sender, creation time and attachments, so
 * callers fill in recipients, type and body.
 */
package com.jalmenex.life.dialog.dto;

import com.jalmenex.life.common.dto.AttachmentFileEncrypted;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.joda.time.DateTime;

/**
 * A message with its recipients and attachments.
 */
@Data
public class MessageEncrypted implements Serializable {
    private String id;
    private String senderId;
    private List<String> recipientGuids;
    private MessageType messageType;
    private String plaintextBody;
    private DateTime created;
    /**
     * Bit set tested against MessageFlags.READ; flags are set with OR and cleared with AND-NOT.
     */
    private int flags;
    private List<AttachmentFileEncrypted> attachments;
}
