package com.jalmenex.life.common.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The number of messages of one type.
 */
@Data
@AllArgsConstructor
public class UsageStatistics implements Serializable {
    /**
     * A MessageType constant name; count is how many matched in range.
     */
    private String type;
    private long count;
}
