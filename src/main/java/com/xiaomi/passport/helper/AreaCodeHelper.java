package com.xiaomi.passport.helper;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.passport.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The regions of the resource array passport_area_codes ("ISO,name,calling code"), and phone
 * numbers written in full for a region.
 */
public final class AreaCodeHelper {
    private static final Map<String, AreaCode> codes = new LinkedHashMap<>();

    public static synchronized void init(Context context) {
        if (!codes.isEmpty()) {
            return;
        }
        for (String line : context.getResources().getStringArray(R.array.passport_area_codes)) {
            String[] parts = line.split(",");
            codes.put(parts[0], new AreaCode(parts[0], parts[1], parts[2]));
        }
    }

    /**
     * Every region, in the order of the resource array.
     */
    public static synchronized List<AreaCode> getAreaCodes() {
        return new ArrayList<>(codes.values());
    }

    /**
     * Null for an unknown region or before init.
     */
    public static synchronized AreaCode getAreaCode(String iso) {
        return iso == null ? null : codes.get(iso);
    }

    /**
     * The number with its calling code, "+86" and eleven digits starting with 1 for China; an
     * empty string when it is no phone number of the region.
     */
    public static String formatPhoneNumber(String number, AreaCode region) {
        String digits = number.replaceAll("[\\s-]", "");
        if (TextUtils.isEmpty(digits) || !TextUtils.isDigitsOnly(digits)) {
            return "";
        }
        if ("86".equals(region.code) ? !digits.matches("1\\d{10}") : digits.length() < 5 || digits.length() > 15) {
            return "";
        }
        return "+" + region.code + digits;
    }
}
