package rom;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomDetector {
    // rom类型的名称
    private static String romName;
    // rom版本号
    private static String propValue; 

    /**
     * The first call detects the ROM and caches the name; later calls only compare, so the result
     * never changes within the process. propValue keeps the last property read, so after a match
     * it holds that ROM's version.
     */
    public static boolean isRom(String rom) {
        if (romName != null) {
            return romName.equals(rom);
        }

        // 依次按系统属性识别 ROM，结果缓存在 romName
        if (!TextUtils.isEmpty(propValue = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(propValue = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(propValue = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(propValue = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(propValue = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else if ((propValue = Build.DISPLAY).toUpperCase().contains("FLYME")) {
            romName = "FLYME";
        } else {
            // With no known marker, the uppercased manufacturer becomes the name, so isRom can
            // still match on it.
            propValue = "unknown";
            romName = Build.MANUFACTURER.toUpperCase();
        }

        return romName.equals(rom);
    }

    /**
     * Returns the first line getprop prints, or null on an IO failure or when nothing is printed.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec(new String[] {"getprop", propName});
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("Rom", "Unable to read prop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
    public static boolean isMiui(){
        return RomDetector.isRom("MIUI");
    }
}
