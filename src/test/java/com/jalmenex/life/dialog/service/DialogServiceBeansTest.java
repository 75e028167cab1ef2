/*
 * Runs the dialog beans in an embedded EJB container as alice and then bob. Alice sends three
 * documents, one of them to herself, and has one rejected for its MIME type. Bob then checks the
 * counts, paging, read flags, id lookup, which messages he can see, and reuse of key pairs.
 */
package com.jalmenex.life.dialog.service;

import com.jalmenex.life.common.dto.AttachmentFileEncrypted;
import com.jalmenex.life.common.dto.ListPage;
import com.jalmenex.life.dialog.api.DialogConfigService;
import com.jalmenex.life.dialog.api.DialogService;
import com.jalmenex.life.dialog.dto.MessageEncrypted;
import com.jalmenex.life.dialog.dto.MessageFlags;
import com.jalmenex.life.dialog.dto.MessageType;

import java.util.Arrays;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.joda.time.DateTime;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Runs each job in the embedded container.
 */
public class DialogServiceBeansTest {
    /**
     * One container for the class, started when the class loads.
     */
    private static final EJBContainer CONTAINER = EJBContainer.createEJBContainer();

    /**
     * Logs in through the OpenEJB local context; the password is the user name plus a fixed
     * suffix.
     */
    private static Context login(String user) throws Exception {
        Properties login = new Properties();
        login.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        login.put(Context.SECURITY_PRINCIPAL, user);
        login.put(Context.SECURITY_CREDENTIALS, user + "-secret");
        return new InitialContext(login);
    }

    @Test
    public void runsEachJobForAliceAndBob() throws Exception {
        DialogService dialog = (DialogService) login("alice").lookup("DialogServiceBeanRemote");
        MessageEncrypted message = new MessageEncrypted();
        message.setMessageType(MessageType.DOCUMENT);
        message.setRecipientGuids(Arrays.asList("alice"));
        String own = dialog.sendMessage(message, null);
        message.setRecipientGuids(Arrays.asList("bob"));
        AttachmentFileEncrypted file = new AttachmentFileEncrypted();
        // The attachment's MIME type is still null, so sendMessage throws
        // IllegalArgumentException, which reaches the test as EJBException, and nothing is stored.
        assertThrows(EJBException.class, () -> dialog.sendMessage(message, Arrays.asList(file)));
        file.setMimeType(dialog.getValidMimeTypesForAttachments().get(0));
        dialog.sendMessage(message, Arrays.asList(file));
        // Keeps the creation times apart, so the newest-first order that the paging at 410 relies
        // on is fixed.
        Thread.sleep(5);
        String id = dialog.sendMessageWithNotification(message, null).getMessageId();
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        // The checks after this count on calls through dialog now running as bob.
        DialogConfigService config = (DialogConfigService) login("bob").lookup("DialogConfigServiceBeanRemote");
        // Index 1 is DOCUMENT: alice created three documents today, and the rejected one is not
        // counted.
        assertEquals(3, config.getCountAllMessages("alice", today, today).get(1).getCount());
        // The range ends at the last millisecond of yesterday, before all of today's messages.
        assertEquals(0, config.getCountAllMessages("alice", null, today.minusDays(1)).get(1).getCount());
        ListPage page = new ListPage();
        page.setFirst(1);
        page.setSize(1);
        // Bob receives two messages; skipping the newest one leaves the one sent with the file.
        assertEquals(Arrays.asList(file), dialog.getMyMessages(null, null, false, today, today, null, page)
                .iterator().next().getAttachments());
        // Exact bounds of today 00:00 match no message created later.
        assertTrue(dialog.getMyMessages(null, null, true, today, today, null, null).isEmpty());
        dialog.setMessageFlag(id, MessageFlags.READ);
        // One of bob's two received messages is now read, so one unread message remains.
        assertEquals(1, dialog.getReceivedMessages(null, null, true, null, null, null).size());
        dialog.unsetMessageFlag(id, MessageFlags.READ);
        assertEquals(2, dialog.getMyMessagesCount(null, null, true, null, null, null));
        assertEquals("alice", dialog.getById(id, null, null, MessageType.DOCUMENT, false).getSenderId());
        // Alice's message to herself is hidden from bob, so the lookup fails.
        assertThrows(EJBException.class, () -> dialog.setMessageFlag(own, MessageFlags.READ));
        byte[] key = dialog.fillKeyContainer("bob", "pw").getPublicKey();
        // The key pair is cached per user, so the public key repeats.
        assertArrayEquals(key, dialog.fillKeyContainer("bob", "pw").getPublicKey());
    }
}
