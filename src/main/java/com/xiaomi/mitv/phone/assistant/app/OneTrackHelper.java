/*
 * Builds a OneTrack configuration from fixed values, mode OneTrack.Mode.APP and a false flag, then
 * hands it with the application to OneTrack.
 */
package com.xiaomi.mitv.phone.assistant.app;

import com.xiaomi.onetrack.OneTrack;

public class OneTrackHelper {
    public static void init(){
        com.xiaomi.onetrack.b_2 config = new com.xiaomi.onetrack.b_2.a_2()
                .q("YOUR_ONETRACK_APP_ID")
                .r("tvapp")
                .t(OneTrack.Mode.APP)
                .s(false)
                .c();
        OneTrack.a(App.getInstance2(), config);
    }
}
