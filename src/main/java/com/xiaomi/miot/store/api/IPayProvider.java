/*
 * Named payment provider; pay takes the payment data string and reports back through an ICallback.
 */
package com.xiaomi.miot.store.api;

import android.app.Activity;
import android.content.Intent;

public interface IPayProvider {
    String name();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void pay(Activity screen, String payData, ICallback callback);
}
