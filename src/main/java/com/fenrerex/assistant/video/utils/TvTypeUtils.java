/*
 * Reports which TV type the current device of the assistant service belongs to, and checks whether
 * the phone has an active, connected network.
 */
package com.fenrerex.assistant.video.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.welritro.TvType;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

public class TvTypeUtils {

    /**
     * Returns null when the delegate singleton is not available.
     */
    private static ParcelDeviceData getDeviceData() {
        if (AssistantDelegate.getInstance() != null) {
            return AssistantDelegate.getInstance().getCurrentDevice();
        } else {
            return null;
        }
    }

    public static int getTvTypeValue(Activity activity) {
        return getTvType().getType();
    }

    public static TvType getTvType() {
        ParcelDeviceData deviceData = getDeviceData();
        // Falls back to GI_TV when there is no device. Only an operator equal to CN_TV's type
        // yields CN_TV; any other value yields GI_TV.
        return (null == deviceData ? TvType.GI_TV :
                (deviceData.operator == TvType.CN_TV.getType() ? TvType.CN_TV :
                        TvType.GI_TV));
    }


    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // disconnected.
        NetworkInfo connInfo = connManager.getActiveNetworkInfo();
        return (connInfo != null && connInfo.isConnected());
    }


}
