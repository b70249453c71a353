package device;

import com.evlerio.quasanix.common.ProtocolVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * The facts a TV announces in its discovery text record: length-prefixed "key=value" entries (the
 * first char of each entry holds its length), such as "mac=..", "platform=..", "code=..".
 */
public class DeviceDetails {
    private final Map<String, String> fields = new HashMap<>();

    /** Reads the record; false when it is empty or an entry runs past its end. */
    public boolean parse(String text) {
        fields.clear();
        if (text == null || text.isEmpty()) {
            return false;
        }
        int pos = 0;
        while (pos < text.length()) {
            int end = pos + 1 + text.charAt(pos);
            if (end > text.length()) {
                return false;
            }
            String entry = text.substring(pos + 1, end);
            int eq = entry.indexOf('=');
            if (eq > 0) {
                fields.put(entry.substring(0, eq).toLowerCase(), entry.substring(eq + 1));
            }
            pos = end;
        }
        return true;
    }

    public boolean parseExtra(String text) {
        return parse(text);
    }

    public void setExtraText(String text) {
        parse(text);
    }

    private String text(String key) {
        return fields.get(key);
    }

    private int number(String key, int fallback) {
        try {
            return Integer.parseInt(fields.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String getMac() {
        return text("mac");
    }

    public String getApMac() {
        return text("apmac");
    }

    public String getTvApMac() {
        String mac = text("tvapmac");
        return mac != null ? mac : "";
    }

    public String getDeviceId() {
        return text("deviceid");
    }

    public String getVersion() {
        return text("version");
    }

    public String getRemoteVersion() {
        return text("rcversion");
    }

    /** The RC protocol version of the "rcversion" entry (decimal or 0x hex); null when absent. */
    public ProtocolVersion getProtocolVersion() {
        String v = getRemoteVersion();
        if (v == null) {
            return null;
        }
        try {
            return new ProtocolVersion(Integer.decode(v), "");
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getMilinkVersion() {
        return text("milink");
    }

    public String getPlatform() {
        return text("platform");
    }

    public int getPlatformId() {
        return number("platform", 0);
    }

    public int getVersionCode() {
        return number("versioncode", 0);
    }

    public int getBindType() {
        return number("bind", 1);
    }

    public int getOnline() {
        return number("online", 0);
    }

    public boolean isOnline() {
        return getOnline() == 1;
    }

    public int getOperator() {
        return number("operator", 0);
    }

    public int getWol() {
        return number("wol", 0);
    }

    public int getCode() {
        return number("code", 0);
    }

    public int getWidth() {
        return number("width", 0);
    }

    public int getHeight() {
        return number("height", 0);
    }

    public int getHorizontalResolution() {
        return getWidth();
    }

    public int getVerticalResolution() {
        return getHeight();
    }
}
