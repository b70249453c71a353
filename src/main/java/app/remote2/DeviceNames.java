/*
 * Resolves a display name for the current handset from Build.MANUFACTURER and Build.MODEL, using
 * the per-manufacturer tables that registerModels adds. The first result found in a table is
 * cached in a static field and returned on later calls.
 */
package app.remote2;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;

class DeviceNames {
    private static String cachedName = null;
    static String toUpperCaseName(String name) {
        return name.toUpperCase();
    }

    private static HashMap<String, DeviceNameMap> manufacturerNames = new HashMap<String, DeviceNameMap>();

    public static String resolveDeviceName() {
        if (cachedName != null) {
            new StringBuilder().append("device name already know:").append(cachedName);
            return cachedName;
        }

        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String model = Build.MODEL;

        new StringBuilder("manufacturer:").append(manufacturer).append(" model:").append(model);

        DeviceNameMap map = manufacturerNames.get(manufacturer);
        if (map == null) {
            Log.w("DeviceName", "manufacturer not exist");
            // An unknown manufacturer returns its upper-cased name without caching, so the lookup
            // repeats on every call.
            return toUpperCaseName(manufacturer);
        }

        cachedName = toUpperCaseName(map.resolveName(model));
        new StringBuilder().append("device name:").append(cachedName);
        return cachedName;
    }

    public static void registerModels() {
        DeviceNameMap miMap = new DeviceNameMap("xiaomi", "小米手机");
        miMap.addModel("MI-ONE", "小米手机");
        miMap.addModel("MI 2", "小米手机2");
        miMap.addModel("MI 1S", "小米手机1S");
        // Keyed by the table's manufacturer, which must be lower case to match the lowered Build
        // value. Registering again replaces the entry.
        manufacturerNames.put(miMap.getManufacturer(), miMap);
    }
}
