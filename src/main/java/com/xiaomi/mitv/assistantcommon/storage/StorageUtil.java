/*
 * Helpers for the app's private storage: a named SharedPreferences store, writing a string to a
 * file in the app's internal file directory, and parsing a JSONObject from such a file or from a
 * bundled asset. Each method catches its own exceptions, prints the stack trace and returns null
 * (or nothing) instead of throwing, so callers must check for a null result.
 */
package com.xiaomi.mitv.assistantcommon.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class StorageUtil {
	public static SharedPreferences getAppPreferences(Context context) {
		return context.getSharedPreferences("MiTVAssistant", Context.MODE_PRIVATE);
	}

	/**
	 * Lets the failure paths release a stream that may never have been opened; errors from close
	 * are printed, not rethrown.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static JSONObject readJsonFile(Context context, String filename) {
		JSONObject jso = null;
		FileInputStream inputStream = null;
		try {
			inputStream = context.openFileInput(filename);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder jsonStringBuilder = new StringBuilder();
			String jsonString = null;
            // Lines are joined with no separator, so line breaks are dropped; JSON does not need
            // whitespace between tokens.
            while ((jsonString = bufferedReader.readLine()) != null) {
                jsonStringBuilder.append(jsonString);
            }
			jso = new JSONObject(jsonStringBuilder.toString());
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Reached only on failure; on success the stream was already closed above.
			closeQuietly(inputStream);
		}
		return jso;
	}

	public static void writeTextFile(Context context, String filename, String content) {
		FileOutputStream fos = null;
		try {				
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			// getBytes() with no argument encodes with the platform default charset.
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(fos);
		}	
	}
	
	public static JSONObject readAssetJson(Context context, String filename) {
		JSONObject jso = null;
		try {
			InputStream inputStream = context.getResources().getAssets().open(filename);
			// The buffer is sized from available() and filled by a single read call before
			// decoding as UTF-8.
			byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            jso = new JSONObject(EncodingUtils.getString(bytes, "UTF-8"));
            inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jso;
	}
}
