/*
 * Gets a service token for a service id and turns it into Credentials.
 */
package com.evlerio.remotecontroller.phone.util;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.auth.Credentials;

public class AssistantAccount {
  public static String getServiceToken(Context context, String serviceId) {
    Log.i("TVAssistantAccount","GetServiceToken called");
    return null;
  }

  public static Credentials getExtServiceToken(Context context, String serviceId) {
    Log.i("TVAssistantAccount", "GetExtServiceToken called");
    String token = getServiceToken(context, serviceId);
    // A null token leads to one more lookup; if that is also null, the method returns null instead
    // of parsing.
    if (token == null) {
      token = getServiceToken(context, serviceId);
      if (token == null) return null;
      return Credentials.parse(token);
    }
    return Credentials.parse(token);
  }

}
