/*
 * Reads Android system properties through reflection on the hidden SystemProperties.get(String),
 * and picks which property holds the ROM version by device manufacturer. Reflection failures are
 * printed and give null.
 */
package com.xiaomi.mitv.phone.assistant.permission;

import android.content.Context;

import app.util2.DeviceInfo;
import com.xiaomi.mitv.assistantcommon.connect.DeviceConnector;

import java.lang.reflect.Method;

public class SystemPropertyUtil {

    public static String getSystemProperty(String system_property_key) {
        String system_property_value = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            system_property_value = (String) method.invoke(clazz, system_property_key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return system_property_value;
    }

    public static String getRomVersion(){
        // Manufacturers outside the listed ones get an empty string, and a failed lookup gives
        // null, so callers must handle both.
        String rom_version = "";
        if(DeviceInfo.isXiaomi()){
            rom_version = getSystemProperty("");
        }else if(DeviceInfo.isHuawei()){
            rom_version = getSystemProperty("ro.build.version.emui");
        }else if(DeviceInfo.isVivo()){
            rom_version = getSystemProperty("ro.vivo.os.version");
        }else if(DeviceInfo.isOppo()){
            rom_version = getSystemProperty("ro.build.version.opporom");
        }
        return rom_version;
    }

    public static boolean isAssistantAvailable(Context context) {
        // True only when the shared DeviceConnector reports itself enabled.
        return DeviceConnector.getInstance(context).isEnabled();
    }
}
