/*
 * Holds a two-level bit filter that chooses which package and app details to gather. Each set bit
 * of the first-level int marks a group and owns a second-level int, whose GET_PKG_* or GET_APP_*
 * bits pick single fields. The second-level ints sit in a 32-slot array at that bit's position. To
 * read or edit a slot, pass a mask with exactly one bit set. getPackageManagerFlags maps
 * first-level bits to Android PackageManager flags.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Filter {

    public static final String TAG = "Filter";

    public static final int GET_PKG_PACKAGE_NAME     = 0x00000001;
    public static final int GET_PKG_VERSION_CODE     = 0x00000002;
    public static final int GET_PKG_VERSION_NAME     = 0x00000004;
    public static final int GET_PKG_FIRST_INSTALL_TIME  = 0x00000008;
    public static final int GET_PKG_LAST_UPDATE_TIME = 0x00000010;
    /**
     * OR of the six size bits, 0x20 through 0x400. GET_PKG_ESSENSIAL (0x7FF) is this plus the low
     * five bits in GET_PKG_ESSENSIAL_NO_SIZES (0x1F).
     */
    public static final int GET_PKG_SIZES            = 0x000007E0;

    public static final int GET_PKG_CACHE_SIZE       = 0x00000020;
    public static final int GET_PKG_CODE_SIZE        = 0x00000040;
    public static final int GET_PKG_DATA_SIZE        = 0x00000080;
    public static final int GET_PKG_EX_CACHE_SIZE    = 0x00000100;
    public static final int GET_PKG_EX_CODE_SIZE     = 0x00000200;
    public static final int GET_PKG_EX_DATA_SIZE     = 0x00000400;

    public static final int GET_PKG_ESSENSIAL_NO_SIZES = 0x0000001F;
    public static final int GET_PKG_ESSENSIAL = 0x000007FF;

    /**
     * The low five app bits, class name through label. Icon, logo, launch count and usage time are
     * left out.
     */
    public static final int GET_APP_ESSENSIAL = 0x0000001F;
    public static final int GET_APP_CLASS_NAME = 0x00000001;
    public static final int GET_APP_FLAGS = 0x00000002;
    public static final int GET_APP_NAME = 0x00000004;
    public static final int GET_APP_PACKAGE_NAME = 0x00000008;
    public static final int GET_APP_LABEL = 0x00000010;
    public static final int GET_APP_ICON = 0x00000020;
    public static final int GET_APP_LOGO = 0x00000040;
    public static final int GET_APP_LAUNCH_COUNT = 0x00000080;
    public static final int GET_APP_USAGE_TIME = 0x00000100;

    public static final int GET_NONE = 0;
    public static final int GET_ALL = -1;
    /**
     * First-level bits run from package at bit 0 to configurations at bit 10. A bit's position is
     * its index into GET_FLAGS and into the second-level slots.
     */
    public static final int GET_ACTIVITIES = 4;
    public static final int GET_GIDS = 256;
    public static final int GET_CONFIGURATIONS = 1024;
    public static final int GET_PERMISSIONS = 512;
    public static final int GET_INSTRUMENTIONS = 64;
    public static final int GET_PROVIDERS = 32;
    public static final int GET_RECEIVERS = 8;
    public static final int GET_SERVICES = 16;
    public static final int GET_PACKAGE = 1;
    public static final int GET_APPLICATION = 2;
    public static final int GET_SIGNATURES = 128;

    // PackageManager flags, indexed by the bit position of the first level filter
    private static final int[] GET_FLAGS = new int[] {
        0, 0,
        1,
        2,
        4,
        8,
        16,
        64,
        256,
        4096,
        16384,
    };

    private int mFirstLevel;
    /**
     * Slot i holds the second-level mask of first-level bit i. Every slot starts at 0.
     */
    private final int[] mSecondLevels = new int[32];

    /**
     * Generate a first level filter,
     * second level filters must NOT be null, length of second level filters is equal to number of 1 in first level filter.
     * This construct method will automatically set the second level bits to the corresponding first level 1 bits.
     */
    public Filter(int first, List<Integer> seconds) {
        // Throws IllegalArgumentException for a null list or for a size other than the number of
        // set bits; for example, first = 5 needs exactly two values.
        if (seconds == null || seconds.size() != countOne(first)) {
            throw new IllegalArgumentException("length of seconds should be equal to number of 1 in first");
        }

        mFirstLevel = first;
        int second_index = 0;

        // Values are assigned from the lowest set bit upward: first = 0b101 with [A, B] puts A in
        // slot 0 and B in slot 2.
        for (int index = 0; index < 32 && second_index < seconds.size(); index ++) {
            if (withFilter(first, 0x01 << index)) {
                mSecondLevels[index] = seconds.get(second_index);
                second_index ++;
            }
        }
    }

    public Filter(int first, Integer[] seconds) {
        this(first, Arrays.asList(seconds));
    }

    /**
     * The ensure that the first and seconds filter is in correct format,
     * that is, the len(second) == num_of_one(first filter)
     */
    public static boolean checkFormat(Integer first, Integer[] seconds) {
        return checkFormat(first, Arrays.asList(seconds));
    }

    public static boolean checkFormat(Integer first, List<Integer> seconds) {
        return (first != null && seconds != null && seconds.size() == countOne(first));
    }

    public void addFirstLevelFilter(int first) {
        mFirstLevel = mFirstLevel | first;
    }

    public void addSecondLevelFilter(int first, int second) {
        // A mask with zero or several bits names no single slot, so the call does nothing.
        // Otherwise second is ORed into the slot, keeping the bits already there.
        if (countOne(first) != 1) {
            return;
        }

        int index = Integer.numberOfTrailingZeros(first);
        mSecondLevels[index] = mSecondLevels[index] | second;
    }

    public int getFirstLevel() {
        return mFirstLevel;
    }

    public int getPackageManagerFlags(int mFirstLevel) {
        int flags = 0;
        // Converts the mask passed in, which shadows the field. Each set bit among positions 0 to
        // 10 adds its entry: 4 | 16 gives GET_FLAGS[2] | GET_FLAGS[4] = 1 | 4 = 5. Package and
        // application bits add 0.
        for (int i = 0; i < GET_FLAGS.length; i ++) {
            if (withFilter(mFirstLevel, 0x01 << i)) {
                flags = flags | GET_FLAGS[i];
            }
        }

        Log.e(TAG, "flags: " + flags + ", first: " + mFirstLevel);
        return flags;
    }

    public int getSecondLevel(int first) {
        // Returns 0 for an empty or multi-bit mask, and also for a slot that was never set.
        if (countOne(first) != 1) {
            return 0;
        }

        return mSecondLevels[Integer.numberOfTrailingZeros(first)];
    }

    public int[] getSecondLevels() {
        // Returns the backing array itself, so writes to it change this filter.
        return mSecondLevels;
    }

    public boolean hasFirstLevelFilter(int filter) {
        return withFilter(getFirstLevel(), filter);
    }

    public boolean hasSecondLevelFilter(int first, int filter) {
        // This is an any-overlap test, not an all-bits test: against a slot of 0x1F, GET_PKG_SIZES
        // (0x7E0) gives false, but a slot holding only 0x40 gives true.
        return withFilter(getSecondLevel(first), filter);
    }

    public void setFirstLevelFilter(int first) {
        // Replaces the whole first level but leaves every second-level slot as it was.
        mFirstLevel = first;
    }

    public void setSecondLevelFilter(int first, int second) {
        if (countOne(first) != 1) {
            return;
        }

        mSecondLevels[Integer.numberOfTrailingZeros(first)] = second;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("first: ");
        sb.append(Integer.toBinaryString(mFirstLevel));
        sb.append(", seconds: ");

        // Prints only nonzero slots, without their positions, so the output does not show which
        // bit each value belongs to.
        for (int second : mSecondLevels) {
            if (second != 0) {
                sb.append(Integer.toBinaryString(second));
                sb.append(" ");
            }
        }
        // With no nonzero slot, this trims the space after "seconds:" instead of a separator.
        if (sb.toString().endsWith(" ")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private static int countOne(int first) {
        int num = 0;
        // Each pass clears the lowest set bit: 12 (1100) becomes 1000, then 0, giving 2. For -1
        // the loop runs 32 times.
        while (first != 0) {
            first = first & (first - 1);
            num ++;
        }

        return num;
    }

    public static boolean withFilter(int n, int filter) {
        return (n & filter) != 0;
    }
}
