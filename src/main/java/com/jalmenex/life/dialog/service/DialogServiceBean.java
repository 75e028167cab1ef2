/*
 * Keeps messages and users' RSA key pairs in memory. Sending checks attachment MIME types, then
 * stamps the id, caller and time before storing. Every query, flag change and id lookup goes
 * through the stream find, which keeps only messages the current caller sent or receives, applies
 * the type, sender, date and unread filters, and sorts newest first. fillKeyContainer makes one
 * pair per user and returns it with the private key AES-encrypted under a password-derived key.
 */
package com.jalmenex.life.dialog.service;

import com.jalmenex.life.common.dto.AttachmentFileEncrypted;
import com.jalmenex.life.common.dto.KeyContainer;
import com.jalmenex.life.common.dto.ListPage;
import com.jalmenex.life.dialog.api.DialogService;
import com.jalmenex.life.dialog.dto.MessageEncrypted;
import com.jalmenex.life.dialog.dto.MessageFlags;
import com.jalmenex.life.dialog.dto.MessageType;
import com.jalmenex.life.dialog.dto.SendNotificationMessageResponse;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.ejb.SessionContext;
import javax.ejb.Singleton;

import lombok.SneakyThrows;

import org.joda.time.DateTime;

/**
 * The {@link DialogService} EJB; keeps the messages and the users' key pairs in memory.
 */
@Singleton
public class DialogServiceBean implements DialogService {
    /**
     * Static and shared with DialogConfigServiceBean; copy-on-write lets streams iterate a
     * snapshot while sends append. Flags are changed on the stored objects in place.
     */
    static final List<MessageEncrypted> MESSAGES = new CopyOnWriteArrayList<>();

    /**
     * One RSA pair per userId, created on first request and reused after that.
     */
    private final Map<String, KeyPair> keyPairs = new HashMap<>();

    @Resource
    private SessionContext context;

    @Override
    public void setMessageFlag(String messageId, int flag) {
        // The id lookup throws IllegalArgumentException unless the caller sent or receives the
        // message, so flags can change only on messages the caller can see.
        MessageEncrypted message = find(messageId, null);
        message.setFlags(message.getFlags() | flag);
    }

    @Override
    public void unsetMessageFlag(String messageId, int flag) {
        MessageEncrypted message = find(messageId, null);
        message.setFlags(message.getFlags() & ~flag);
    }

    @Override
    public Collection<MessageEncrypted> getMyMessages(byte[] key, MessageType messageType, boolean dateExactShifted,
                                                      DateTime from, DateTime to, Collection<String> senderIds,
                                                      ListPage listPage) {
        Stream<MessageEncrypted> messages = find(false, messageType, false, dateExactShifted, from, to, senderIds);
        // A null listPage returns every match; otherwise first and size skip and limit the
        // newest-first stream, for example first 1 and size 1 give the second-newest message.
        return (listPage == null ? messages : messages.skip(listPage.getFirst()).limit(listPage.getSize()))
                .collect(Collectors.toList());
    }

    @Override
    public int getMyMessagesCount(byte[] key, MessageType messageType, boolean onlyUnreadFlags, DateTime from,
                                  DateTime to, Collection<String> senderIds) {
        // Counts the messages the caller sent or receives, with dates compared by whole day.
        return (int) find(false, messageType, onlyUnreadFlags, false, from, to, senderIds).count();
    }

    @Override
    public Collection<MessageEncrypted> getReceivedMessages(byte[] key, MessageType messageType,
                                                            boolean onlyUnreadFlags, DateTime from, DateTime to,
                                                            Collection<String> senderIds) {
        // Only messages that list the caller as a recipient, including ones the caller sent to
        // itself.
        return find(true, messageType, onlyUnreadFlags, false, from, to, senderIds).collect(Collectors.toList());
    }

    @Override
    public MessageEncrypted getById(String id, byte[] key, String privateKeyHolder, MessageType messageType,
                                    boolean withDecryptedBlob) {
        return find(id, messageType);
    }

    @Override
    public String sendMessage(MessageEncrypted message, List<AttachmentFileEncrypted> attachments) {
        // Each attachment's MIME type must be in the fixed list, so a null type fails too. The
        // check runs before any stamping, so a rejected message is neither changed nor stored.
        if (attachments != null && attachments.stream()
                .anyMatch(a -> !getValidMimeTypesForAttachments().contains(a.getMimeType()))) {
            throw new IllegalArgumentException("MIME type not accepted");
        }
        message.setId(UUID.randomUUID().toString());
        // The sender always comes from the caller principal, replacing any value the caller
        // supplied.
        message.setSenderId(context.getCallerPrincipal().getName());
        message.setCreated(DateTime.now());
        message.setAttachments(attachments);
        MESSAGES.add(message);
        return message.getId();
    }

    @Override
    public SendNotificationMessageResponse sendMessageWithNotification(MessageEncrypted message,
                                                                       List<AttachmentFileEncrypted> attachments) {
        // Arguments are evaluated left to right, so sendMessage has already set the sender before
        // getSenderId is read.
        return new SendNotificationMessageResponse(sendMessage(message, attachments), message.getSenderId(),
                message.getRecipientGuids());
    }

    @Override
    @SneakyThrows
    public KeyContainer fillKeyContainer(String userId, String password) {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The same userId always gets the same pair, so the password changes only the encryption
        // of the private key.
        KeyPair keyPair = keyPairs.computeIfAbsent(userId, user -> generator.generateKeyPair());
        // PBKDF2 uses the UTF-8 user id as salt and 65536 iterations to derive 256 bits, an
        // AES-256 key; the same user and password give the same key.
        byte[] secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(
                password.toCharArray(), userId.getBytes(StandardCharsets.UTF_8), 65536, 256)).getEncoded();
        // Plain "AES" leaves the mode and padding to the provider's defaults.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
        return new KeyContainer(userId, keyPair.getPublic().getEncoded(),
                cipher.doFinal(keyPair.getPrivate().getEncoded()));
    }

    @Override
    public List<String> getValidMimeTypesForAttachments() {
        return Arrays.asList("application/pdf", "image/jpeg", "image/png", "text/plain");
    }

    /**
     * Bounds are inclusive and a null bound is open. Unless exact, from widens to the start of its
     * day and to widens to its last millisecond, so from = to = today 00:00 covers all of today,
     * while exact covers only that instant.
     */
    static boolean within(DateTime created, DateTime from, DateTime to, boolean exact) {
        return (from == null || !created.isBefore(exact ? from : from.withTimeAtStartOfDay()))
                && (to == null || !created.isAfter(exact ? to : to.millisOfDay().withMaximumValue()));
    }

    private Stream<MessageEncrypted> find(boolean onlyReceived, MessageType messageType, boolean onlyUnread,
                                          boolean exact, DateTime from, DateTime to, Collection<String> senderIds) {
        String caller = context.getCallerPrincipal().getName();
        return MESSAGES.stream()
                .filter(m -> m.getRecipientGuids().contains(caller) || !onlyReceived && caller.equals(m.getSenderId()))
                .filter(m -> messageType == null || m.getMessageType() == messageType)
                .filter(m -> senderIds == null || senderIds.contains(m.getSenderId()))
                .filter(m -> within(m.getCreated(), from, to, exact))
                .filter(m -> !onlyUnread || (m.getFlags() & MessageFlags.READ) == 0)
                .sorted((a, b) -> b.getCreated().compareTo(a.getCreated()));
    }

    private MessageEncrypted find(String id, MessageType messageType) {
        // Exact mode with null dates applies no date limit, but the caller's visibility and the
        // type filter still apply.
        return find(false, messageType, false, true, null, null, null).filter(m -> m.getId().equals(id)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No message " + id));
    }
}
