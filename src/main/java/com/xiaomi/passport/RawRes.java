/*
 * Lists raw resource ids as fixed hex literals rather than reading R.raw. All are type 0x06,
 * entries 0x0002 to 0x000d, and they stay correct only while the build keeps these numbers.
 */
package com.xiaomi.passport;

public final class RawRes {
    public static final int passport_ca_1_cer = 0x7f060003;
    /**
     * passport_ca_10_cer holds 0x7f060002, one below passport_ca_1_cer.
     */
    public static final int passport_ca_10_cer = 0x7f060002;
    public static final int passport_ca_2_cer = 0x7f060004;
    public static final int passport_ca_3_cer = 0x7f060005;
    public static final int passport_ca_4_cer = 0x7f060006;
    public static final int passport_ca_5_cer = 0x7f060007;
    public static final int passport_ca_6_cer = 0x7f060008;
    public static final int passport_ca_7_cer = 0x7f060009;
    public static final int passport_ca_8_cer = 0x7f06000a;
    public static final int passport_ca_9_cer = 0x7f06000b;
    public static final int passport_countries = 0x7f06000c;
    public static final int passport_countries_cn = 0x7f06000d;
}
