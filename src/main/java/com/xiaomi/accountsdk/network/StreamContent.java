/*
 * Response content wrapping an InputStream that callers read through getStream; closeStream closes
 * it through CloseUtils.closeQuietly.
 */
package com.xiaomi.accountsdk.network;

import com.xiaomi.accountsdk.utils.CloseUtils;

import java.io.InputStream;

public class StreamContent extends ResponseContent {
    private InputStream stream;

    public StreamContent(InputStream inputStream) {
        this.stream = inputStream;
    }

    public InputStream getStream() {
        return this.stream;
    }

    public void closeStream() {
        CloseUtils.closeQuietly(this.stream);
    }
}
