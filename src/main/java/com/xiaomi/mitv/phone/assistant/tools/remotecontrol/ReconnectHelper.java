/*
 * Remembers the last TV connection target and starts connections through RemoteControlCore,
 * tagging each one with a stats scene. A target is either an IP or a name and token pair. Storing
 * one kind clears the other, so reconnect repeats whichever kind was used last. Each attempt
 * resets the player source stats before it connects.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import android.text.TextUtils;

import com.ixvivex.remotecontrol.RemoteControlCore;

import remote.stats.MirrorTvStats;
import remote.stats.PlayerSourceStats;

public class ReconnectHelper {
    private static String lastIp;
    private static String lastName;
    private static String lastToken;

    /**
     * Does nothing when no target is stored. A stored IP is used before name and token, and a name
     * or a token on its own is enough to retry.
     */
    public static void reconnect() {
        if (!TextUtils.isEmpty(lastIp)) {
            MirrorTvStats.getInstance().setScene("reconnect");
            rememberIp(lastIp);
        }else if (!TextUtils.isEmpty(lastName) || !TextUtils.isEmpty(lastToken)) {
            MirrorTvStats.getInstance().setScene("reconnect");
            rememberNameAndToken(lastName, lastToken);
        }
    }

    public static void connectByIp(String ip) {
        MirrorTvStats.getInstance().setScene("default");
        rememberIp(ip);
    }

    public static void connectByNameAndToken(String name, String token) {
        MirrorTvStats.getInstance().setScene("default");
        rememberNameAndToken(name, token);
    }


    private static void rememberIp(String ip) {
        PlayerSourceStats.reset();
        lastIp = ip;
        lastName = null;
        lastToken = null;
        // The IP is passed to connectByMac unchanged.
        RemoteControlCore.connectByMac(ip);
    }

    private static void rememberNameAndToken(String name, String token) {
        PlayerSourceStats.reset();
        lastName = name;
        lastToken = token;
        lastIp = null;
        RemoteControlCore.connectByDevice(name, token);
    }
}
