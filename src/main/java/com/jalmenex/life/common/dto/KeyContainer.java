package com.jalmenex.life.common.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A user's key pair, the private key encrypted.
 */
@Data
@AllArgsConstructor
public class KeyContainer implements Serializable {
    private String userId;
    private byte[] publicKey;
    /**
     * Encrypted with a key derived from the password; publicKey stays plain.
     */
    private byte[] privateKey;
}
