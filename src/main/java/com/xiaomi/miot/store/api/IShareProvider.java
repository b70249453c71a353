/*
 * Share counterpart of IPayProvider: a named provider whose share call reports back through an
 * ICallback.
 */
package com.xiaomi.miot.store.api;

import android.app.Activity;
import android.content.Intent;

public interface  IShareProvider {

    String name();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void share(Activity screen, String shareData, ICallback callback);
}
