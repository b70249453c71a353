/*
 * Republishes raw resource ids from the package's R.raw as int constants. Each names one file kept
 * byte for byte among the raw resources, which Resources.openRawResource opens as a stream.
 */
package com.xiaomi.mitv.phone.remotecontroller.common;

public final class RawResources {
	public final static int numberpickervaluechange = R.raw.numberpickervaluechange;
	
	/**
	 * These are ten entries numbered 1 to 10, and each must exist as a raw file of exactly that
	 * name.
	 */
	public final static int passport_ca_1_cer = R.raw.passport_ca_1_cer;
	public final static int passport_ca_2_cer = R.raw.passport_ca_2_cer;
	public final static int passport_ca_3_cer = R.raw.passport_ca_3_cer;
	public final static int passport_ca_4_cer = R.raw.passport_ca_4_cer;
	public final static int passport_ca_5_cer = R.raw.passport_ca_5_cer;
	public final static int passport_ca_6_cer = R.raw.passport_ca_6_cer;
	public final static int passport_ca_7_cer = R.raw.passport_ca_7_cer;
	public final static int passport_ca_8_cer = R.raw.passport_ca_8_cer;
	public final static int passport_ca_9_cer = R.raw.passport_ca_9_cer;
	public final static int passport_ca_10_cer = R.raw.passport_ca_10_cer;
	
	public final static int passport_countries = R.raw.passport_countries;
	public final static int passport_countries_cn = R.raw.passport_countries_cn;
}
