package com.xiaomi.mitv.socialtv.common.net.app;

import android.os.Bundle;

/**
 * Hears the outcome of one app-store request on the main thread: the reply under "result", or an
 * error text.
 */
public interface Callback {

    public void onSuccess(Bundle result);

    public void onError(String error);
}
