/*
 * Returned by sendMessageWithNotification: the new message's id, with the sender and recipients
 * read back from the message once it has been sent.
 */
package com.jalmenex.life.dialog.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Whom to notify of which message.
 */
@Data
@AllArgsConstructor
public class SendNotificationMessageResponse implements Serializable {
    private String messageId;
    private String senderId;
    private List<String> recipientGuids;
}
