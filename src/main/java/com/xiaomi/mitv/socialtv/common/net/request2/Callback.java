/*
 * Reports a request's outcome: a result bundle on success, or an error message and code.
 */
package com.xiaomi.mitv.socialtv.common.net.request2;

import android.os.Bundle;

public interface Callback {

    public void onSuccess(Bundle result);

    public void onError(String msg, int errCode);
}
