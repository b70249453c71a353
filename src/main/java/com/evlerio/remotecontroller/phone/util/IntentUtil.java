/*
 * Turns an implicit service intent into an explicit one aimed at the single service that matches
 * it.
 */
package com.evlerio.remotecontroller.phone.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtil {

  public static Intent resolveExplicitIntent(Context context, Intent implicitIntent) {
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
    // No match, or more than one match, returns null because the target would be unknown or
    // ambiguous.
    if (resolveInfo == null || resolveInfo.size() != 1) {
      return null;
    }

    ResolveInfo serviceInfo = resolveInfo.get(0);
    String packageName = serviceInfo.serviceInfo.packageName;
    String className = serviceInfo.serviceInfo.name;
    ComponentName component = new ComponentName(packageName, className);
    // Copies the implicit intent, so its action and extras are kept and the caller's intent is
    // left unchanged.
    Intent explicitIntent = new Intent(implicitIntent);
    explicitIntent.setComponent(component);
    return explicitIntent;
  }
}
