/*
 * Response payload holding one public token string, read by the proxy after a sign request.
 */
package com.xiaomi.speech.bean;

import com.ixvivex.feature.base.api.DataProtocol;

public class SignBean implements DataProtocol {
    public String token;
}
