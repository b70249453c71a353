/*
 * Converts icon URLs between a thumb form and an original form, which has "_orig" just before the
 * last dot. normalizeToOriginal counts "_orig" with countOccurrences, then either inserts it with
 * thumbToOriginal or strips extra copies with originalToThumb. Each failure is logged and reported
 * as null or -1.
 */
package com.xiaomi.mitv.socialtv.common.icon;

import android.util.Log;

public final class IconUrlUtil {
	private static final String TAG = "MiTalkIconUtil";
	private static final String ORIG = "_orig";

	/**
	 * Each search restarts one character past the last hit, so overlapping matches are counted.
	 * Returns -1 when either argument is null.
	 */
	public static int countOccurrences(String text, String substr) {
		Log.d(TAG, "string: " + text + ", " + "pattern string: " + substr);

		if (text == null || substr == null) {
			Log.w(TAG, "invalid parameters");
			return -1;
		}

		int count = 0;
		int pos = 0;
		while ((pos = text.indexOf(substr, pos)) != -1) {
			pos += 1;
			++count;
		}

		Log.d(TAG, String.format("%s count is: ", ORIG) + count);
		return count;
	}

	/**
	 * "a.png" has no "_orig" and becomes "a_orig.png". "a_orig_orig.png" loses one copy per pass
	 * until it is "a_orig.png". If a pass cannot strip a copy, it returns null, the next count is
	 * -1, and the loop ends with null.
	 */
	public static String normalizeToOriginal(String url) {
		int cnt = countOccurrences(url, ORIG);
		if (cnt < 0) {
			url = null;
		} else if (cnt == 0) {
			/* url is thumb url */
			url = thumbToOriginal(url);
		} else if (1 == cnt) {
			/* already an original url */
		} else {
			do {
				url = originalToThumb(url);
			} while (countOccurrences(url, ORIG) > 1);
		}
		return url;
	}

	public static String thumbToOriginal(String thumb) {
		if (thumb == null) {
			Log.w(TAG, "thumb url is null");
			return null;
		}

		StringBuilder sb = new StringBuilder(thumb);
		// The insertion point is the last dot, so only the final extension is kept after "_orig".
		int dotPos = sb.lastIndexOf(".");
		Log.d(TAG, "thumb: " + thumb + ", length: " + thumb.length()
				+ ", lastDot: " + dotPos);
		if (dotPos < 0 || dotPos >= sb.length()) {
			Log.w(TAG, "thumb url is invalid");
			return null;
		}

		sb.insert(dotPos, ORIG);
		Log.d(TAG, "original: " + sb.toString());
		return sb.toString();
	}

	public static String originalToThumb(String original) {
		if (original == null) {
			Log.w(TAG, "original url is null");
			return null;
		}

		StringBuilder sb = new StringBuilder(original);
		int dotPos = sb.lastIndexOf(".");
		Log.d(TAG, "original: " + original + ", length: " + original.length()
				+ ", lastDot: " + dotPos);
		// The dot needs at least five characters before it so that the five-character slice taken
		// below stays in range.
		if (dotPos < ORIG.length() || dotPos >= sb.length()) {
			Log.w(TAG, "original url is invalid");
			return null;
		}

		String substr = sb.substring(dotPos - ORIG.length(), dotPos);
		if (!ORIG.equals(substr)) {
			Log.w(TAG, String.format("original url has no %s", ORIG));
			return null;
		}

		sb.delete(dotPos - ORIG.length(), dotPos);
		Log.d(TAG, "thumb: " + sb.toString());
		return sb.toString();
	}

}
