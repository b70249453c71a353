package quasanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvirex.quasanix_sdk.exception.CbcKeyLengthException;

import java.security.SecureRandom;
import java.util.Random;

import quasanix.model.AesCbcKeys;

public class QuasanixUtils {

    private static Random random = new SecureRandom();

    /**
     * Needs at least 32 characters. The string is split in half, and the first 16 characters of
     * each half become the key and the IV. For 40 characters, the key is chars 0-15 and the IV is
     * chars 20-35. Returns null if the input is shorter or the setters throw.
     */
    public static AesCbcKeys buildCipherKey(String relation) {
        if (!TextUtils.isEmpty(relation) && relation.length() >= 32) {
            try {
                int firstLength = relation.length() / 2;
                String firstKey = relation.substring(0, firstLength);
                String secondKey = relation.substring(firstLength);
                AesCbcKeys keys = new AesCbcKeys();
                keys.setKey(firstKey.substring(0, 16));
                keys.setIv(secondKey.substring(0, 16));
                return keys;
            } catch (CbcKeyLengthException e) {
                QuasanixLog.error(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Strips up to three trailing '=' and reports how many were removed as tail. "abcd==" gives
     * tail=2 and encrypt=abcd. encrypted must be at least 3 characters, or charAt throws.
     */
    public static String buildQueryString(String code, int magic, String encrypted) {
        int tail;
        String s = null;
        int location = encrypted.length() - 3;
        if (encrypted.charAt(location) == '=') {
            tail = 3;
            s = encrypted.substring(0, location);
        } else {
            int secondLast = encrypted.length() - 2;
            if (encrypted.charAt(secondLast) == '=') {
                tail = 2;
                s = encrypted.substring(0, secondLast);
            } else {
                int last = encrypted.length() - 1;
                if (encrypted.charAt(last) == '=') {
                    tail = 1;
                    s = encrypted.substring(0, last);
                } else {
                    tail = 0;
                    s = encrypted;
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("device_id=").append(code);
        builder.append("&magic=").append(magic);
        builder.append("&tail=").append(tail);
        builder.append("&encrypt=").append(s);
        return builder.toString();
    }

    /**
     * Builds a six-digit code ordered sixth, fifth, fourth, third, second, first.
     */
    public static int generateCode() {
        int first = random.nextInt(10);

        int second = random.nextInt(10);

        int third = random.nextInt(10);

        int fourth = random.nextInt(10);

        // nextInt(10)+1 gives 1..10, and 10 is folded to 9, so fifth is 1..9.
        int fifth = random.nextInt(10) + 1;
        if (fifth == 10) {
            fifth--;
        }

        // The sum ranges 0..10. Even values map to 2, 9 maps to 3, 3/5/7 are kept, and 0/1 map to
        // 1. The leading digit is never 0. Example: second=3, third=4, fourth=6, fifth=7 gives
        // 1+1+2+2=6, so sixth=2; with first=0 the code is 276430.
        int sixth = second % 2 + third % 3 + fourth % 4 + fifth % 5;

        switch (sixth) {
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
                sixth = 2;
                break;
            case 9:
                sixth = 3;
                break;
            case 3:
            case 5:
            case 7:
                break;
            default:
                sixth = 1;
        }
        return Integer.parseInt(sixth + "" + fifth + fourth + third + second + first);
    }

    /**
     * Returns "" when the key is absent. Throws when QuasanixClient is not initialized.
     */
    public static String getString4(String key) {
        return getPrefs().getString(key, "");
    }

    public static SharedPreferences getPrefs() {
        QuasanixClient.checkInit();
        return QuasanixClient.getContext().getSharedPreferences("quasanix_sdk_pref", Context.MODE_PRIVATE);
    }

    /**
     * Returns null for null or empty. The key repeats cyclically through indexes 0..999; indexes
     * 1000..1023 stay zero. getBytes uses the platform default charset.
     */
    public static byte[] repeatKeyBytes(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] keyBytes = key.getBytes();
        int keyLength = keyBytes.length;
        byte[] repeatBytes = new byte[1024];
        for (int i = 0; i < 1000; i++) {
            repeatBytes[i] = keyBytes[i % keyLength];
        }
        return repeatBytes;
    }

    /**
     * apply() writes to disk asynchronously.
     */
    public static void putString4(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }
}
