package com.jalmenex.life.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Which part of a list to return.
 */
@Data
public class ListPage implements Serializable {
    /**
     * Items to skip; with first 1 and size 1, only the second item comes back.
     */
    private int first;
    private int size;
}
