package com.jalmenex.life.dialog.api;

import com.jalmenex.life.common.dto.AttachmentFileEncrypted;
import com.jalmenex.life.common.dto.KeyContainer;
import com.jalmenex.life.common.dto.ListPage;
import com.jalmenex.life.common.dto.NonXA;
import com.jalmenex.life.common.security.annotations.RequiresAny;
import com.jalmenex.life.dialog.dto.MessageEncrypted;
import com.jalmenex.life.dialog.dto.MessageType;
import com.jalmenex.life.dialog.dto.SendNotificationMessageResponse;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.ejb.Remote;

import org.joda.time.DateTime;

/**
 * Interface for the end points for the {@link DialogService}.
 */
@Remote
@NonXA
@RequiresAny("dialog")
public interface DialogService {

    /**
     * This method set the flag.
     * The flag is defined by constants in MessageFlags.
     *
     * @param messageId is the ID or GUID.
     * @param flag      is the flag which shall setup.
     */
    void setMessageFlag(String messageId, int flag);

    /**
     * This method unset the flag.
     * The flag is defined by constants in MessageFlags.
     *
     * @param messageId is the ID or GUID.
     * @param flag      is the flag which shall setup.
     */
    void unsetMessageFlag(String messageId, int flag);

    /**
     * Returns a list of all messages, which belongs to the owner.
     * This list can be filtered by the type of the message, by the ID of the owner and date
     *
     * @param messageType the type of all Messages, que to read, may be null
     * @param from        filter for a timeframe from. example yyyy-MM-dd, may be null
     * @param to          filter for a timeframe to. example yyyy-MM-dd, may be null
     * @param senderIds   defines the sender of the message may be null
     * @param key         The keys, which are required for the decryption of the elements are encrypted with an own key pair.
     * @param listPage    paging information
     * @return the Messages.
     */
    @Nonnull
    Collection<MessageEncrypted> getMyMessages(@Nullable byte[] key, @Nullable MessageType messageType,
                                               boolean dateExactShifted, @Nullable DateTime from, @Nullable DateTime to,
                                               @Nullable Collection<String> senderIds, @Nullable ListPage listPage);

    /**
     * Returns the number of all messages, which belong to the owner.
     * The messages can be filtered by the type of the message, by the ID of the owner and date
     *
     * @param messageType     the type of all Messages, que to read, may be null
     * @param onlyUnreadFlags Should the Dialog only return unread messages, or all?
     * @param from            filter for a timeframe from. example yyyy-MM-dd, may be null
     * @param to              filter for a timeframe to. example yyyy-MM-dd, may be null
     * @param senderIds       defines the sender of the message may be null
     * @param key             The keys, which are required for the decryption of the elements are encrypted with an own key pair.
     * @return the number of Messages.
     */
    @NonXA
    int getMyMessagesCount(@Nullable byte[] key, @Nullable MessageType messageType, boolean onlyUnreadFlags,
                           @Nullable DateTime from, @Nullable DateTime to, @Nullable Collection<String> senderIds);


    /**
     * Returns a list of all messages, which belongs to the filterUserIds user from now (or a certain date) to a certain date in the past.
     *
     * @param messageType     the type of all Messages, que to read, may be null
     * @param onlyUnreadFlags Should the Dialog only return unread messages, or all?
     * @param from            filter for a timeframe from. example yyyy-MM-dd, may be null
     * @param to              filter for a timeframe to. example yyyy-MM-dd, may be null
     * @param senderIds       defines the sender of the message may be null
     * @param key             The keys, which are required for the decryption of the elements are encrypted with an own key pair.
     * @return the Messages List, which corresponds to the concrete user.
     */
    Collection<MessageEncrypted> getReceivedMessages(@Nullable byte[] key, @Nullable MessageType messageType,
                                                     boolean onlyUnreadFlags, @Nullable DateTime from, @Nullable DateTime to,
                                                     @Nullable Collection<String> senderIds);


    /**
     * Returns one message, which belongs to the filterUserIds and the id.
     *
     * @param id               the id of the Entity
     * @param messageType      the class of the document.
     * @param key              key The keys, which are required for the decryption of the elements are encrypted with an own key pair.
     * @param privateKeyHolder owner of the private key, which is required for the decryption of the blob
     * @return the Messages Object, which corresponds to the given id.
     */
    @Nonnull
    MessageEncrypted getById(@Nonnull String id, @Nullable byte[] key, @Nullable String privateKeyHolder,
                             @Nonnull MessageType messageType, boolean withDecryptedBlob);

    /**
     * Send plain text messages
     *
     * @param message     the MessageEncrypted with already set recipientGuids and plaintextBody
     * @param attachments the files as MessageAttachmentEncrypteds
     * @return message id
     */
    String sendMessage(@Nonnull MessageEncrypted message, @Nullable List<AttachmentFileEncrypted> attachments);

    /**
     * Send a message with attachment.
     *
     * @param message     encrypted Message, which represents the payload of the message
     * @param attachments the attachmentFile, which belongs to the messages
     * @return the instance which contains all the information for sending a notification
     */
    SendNotificationMessageResponse sendMessageWithNotification(@Nonnull MessageEncrypted message,
                                                                @Nullable List<AttachmentFileEncrypted> attachments);

    /**
     * Fills the {@link KeyContainer} object with the personal keys for the user.
     * The key is encrypted with a user-specific password which can only be decrypted by the user.
     *
     * @param userId   The userId of the user, whose keyContainer is to be filled
     * @param password The user's password or other constant token belonging to the user
     * @return The keyContainer object.
     */
    @Nonnull
    KeyContainer fillKeyContainer(@Nonnull String userId, @Nonnull String password);

    /**
     * Get a list of all valid attachment MIME types
     *
     * @return a list of all MIME types that are supported by this service
     */
    List<String> getValidMimeTypesForAttachments();
}
