package com.jalmenex.life.dialog.api;

import com.jalmenex.life.common.dto.AccessRestriction;
import com.jalmenex.life.common.dto.NonXA;
import com.jalmenex.life.common.dto.UsageStatistics;
import com.jalmenex.life.common.security.annotations.RequiresAny;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.ejb.Remote;

import org.joda.time.DateTime;

/**
 * DialogConfig EJB service interface.
 */
@Remote
@NonXA
@RequiresAny("dialog")
public interface DialogConfigService {
    /**
     * Returns a list with numbers of all messages for certain user and MessageType.
     * The Range of calculation can be set .
     *
     * @param userId   userId of the user, statistic should be counted for.
     * @param startDay first day of calculation time range, example 2012-04-20, may be null
     * @param endDay   last day of calculation time range, example 2012-08-20, may be null
     * @return the Messages List
     */
    @Nonnull
    List<UsageStatistics> getCountAllMessages(@Nonnull String userId, @Nullable DateTime startDay, @Nullable DateTime endDay);

    /**
     * Returns a list with numbers of all messages for certain user and MessageType.
     * The Range of calculation can be set .
     * There is no check if the service is transaction secure in the reachability graph!
     *
     * @param senderId  userId of the user, statistic should be counted for.
     * @param startDate first day of calculation time range, example 2012-04-20, may be null
     * @param endDate   last day of calculation time range, example 2012-08-20, may be null
     * @return the Messages List
     */
    @Nonnull
    @AccessRestriction(rest = false)
    List<UsageStatistics> getCountAllMessagesInternal(@Nonnull String senderId, @Nullable DateTime startDate,
                                                      @Nullable DateTime endDate);
}
