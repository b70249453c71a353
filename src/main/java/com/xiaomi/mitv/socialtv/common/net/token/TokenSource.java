/*
 * Declares one method that returns a token string.
 */
package com.xiaomi.mitv.socialtv.common.net.token;

public interface TokenSource {
    public String getToken();
}
