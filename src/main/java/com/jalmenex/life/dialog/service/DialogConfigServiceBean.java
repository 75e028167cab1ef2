/*
 * Counts, for each message type, the messages one sender created within a date range. It reads the
 * static MESSAGES list of DialogServiceBean directly and uses that bean's day-based date check.
 */
package com.jalmenex.life.dialog.service;

import com.jalmenex.life.common.dto.UsageStatistics;
import com.jalmenex.life.dialog.api.DialogConfigService;
import com.jalmenex.life.dialog.dto.MessageType;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.Singleton;

import org.joda.time.DateTime;

/**
 * The {@link DialogConfigService} EJB; counts the messages that {@link DialogServiceBean} keeps.
 */
@Singleton
public class DialogConfigServiceBean implements DialogConfigService {
    @Override
    public List<UsageStatistics> getCountAllMessages(String userId, DateTime startDay, DateTime endDay) {
        // The userId argument is matched against each message's sender, not against the caller.
        return getCountAllMessagesInternal(userId, startDay, endDay);
    }

    @Override
    public List<UsageStatistics> getCountAllMessagesInternal(String senderId, DateTime startDate, DateTime endDate) {
        // Gives one entry per MessageType in declaration order, so index 0 is MESSAGE and 1 is
        // DOCUMENT, including zero counts. Bounds are whole days and a null bound is open.
        return Arrays.stream(MessageType.values()).map(type -> new UsageStatistics(type.name(), DialogServiceBean.MESSAGES
                .stream().filter(m -> m.getMessageType() == type && senderId.equals(m.getSenderId())
                        && DialogServiceBean.within(m.getCreated(), startDate, endDate, false)).count()))
                .collect(Collectors.toList());
    }
}
