/*
 * Maps page paths, optionally prefixed with a scheme and host, to activity class names through
 * WelviLio.addPage; init registers the fixed set.
 */
package com.lanmera.generated;

import app.welvilio.WelviLio;

public class WelviLioInit {

    public static void register(String scheme, String host, String path, String className) {
        String uri = scheme == null || scheme.length() <= 0 || "null".equals(scheme.toLowerCase()) ? "" : (scheme + "://" + host);
        WelviLio.addPage(uri + path, className);
    }

    public static void init() {
        register("","","/qrcode_scan_activity","com.xiaomi.mitv.phone.assistant.linkdevice.QRCodeScanActivity");
        register("","","/app_market_activity","com.xiaomi.mitv.phone.assistant.appmarket.AppMarketActivity");
        register("tvast","tvast.com","/remote","com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RemoteDeviceSelectActivity");
        register("","","/shortcut_activity","com.xiaomi.mitv.phone.assistant.tools.shortcut.ShortcutActivity");
        register("","","/message","com.xiaomi.mitv.phone.assistant.mine.message.MessageActivity");
        register("","","/app_settings","com.xiaomi.mitv.phone.assistant.mine.settings.AppSettingActivity");
        register("http","*","/*#extraWelviLio=sys&defaultWelviLio=true","com.xiaomi.mitv.phone.assistant.webview.TVAssistantWebViewActivity");
        register("","","/remote_control","com.xiaomi.mitv.phone.assistant.remotecontrol.RemoteControlActivity");
    }
}
