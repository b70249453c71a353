/*
 * Reports the vendor ROM version by reading a vendor-specific system property, and reports whether
 * the phone has an infrared emitter.
 */
package app.util;

import android.content.Context;

import app.infrared.IrEmitter;
import app.util2.DeviceInfo;

public class RomInfo {
    public static String getRomVersion() {
        // The vendor checks run in this order and the first match wins; any other vendor gets an
        // empty string.
        if (DeviceInfo.isMiui()) {
            return getSystemProperty("ro.miui.ui.version.name");
        }else if (DeviceInfo.isEmui()) {
            return getSystemProperty("ro.build.version.emui");
        }else if (DeviceInfo.isVivo()) {
            return getSystemProperty("ro.vivo.os.version");
        }else if (DeviceInfo.isOppo()) {
            return getSystemProperty("ro.build.version.opporom");
        }else{
            return "";
        }
    }

    public static String getSystemProperty(String propName) {
        String line;
        try {
            // SystemProperties is a hidden class, so it is reached by reflection, and the class
            // object passed as the receiver is ignored because get is static. Any reflection
            // failure returns null, so getRomVersion can return null, an empty string or the
            // property value.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object object = clazz.getDeclaredMethod("get",	String.class).invoke(clazz, propName);
            line = (String) object;
        } catch (Exception ex){
            ex.printStackTrace();
            line = null;
        }
        return line;
    }

    public static boolean isSupported(Context context) {
        IrEmitter emitter = IrEmitter.getInstance(context);
        return emitter.hasIrEmitter();
    }
}
