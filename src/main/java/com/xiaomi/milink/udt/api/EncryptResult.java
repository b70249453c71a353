/*
 * Holds encryption output bytes and a message, with a status starting at 1.
 */
package com.xiaomi.milink.udt.api;

public final class EncryptResult {
    public byte[] encryptedData = null;
    public String message = null;
    public int status = 1;
}
