/*
 * Stream, byte and JSON helpers. They read an InputStream fully into bytes or a decoded string,
 * format bytes as hex, and convert an org.json object tree into plain Maps and Lists.
 * readStreamAsString builds on readStreamBytes, which uses a 1024-byte buffer. jsonToMap and
 * unwrapJsonValue call each other recursively to convert nested values.
 */
package com.xiaomi.mitv.socialtv.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtils {

	/**
	 * A null stream gives an empty string, and a null or unsupported encoding falls back to UTF-8.
	 */
	public static String readStreamAsString(InputStream stream, String encoding) throws IOException {
		byte[] data = readStreamBytes(stream);
		if (data == null) {
			return "";
		} else if (encoding == null || !Charset.isSupported(encoding)) {
			return new String(data, "UTF-8");
		} else {
			return new String(data, encoding);
		}
	}

	public static byte[] readStreamBytes(InputStream stream) throws IOException {
		return readStreamBytesWithBuffer(stream, 1024);
	}

	/**
	 * Closes the stream when done, even if a read fails, so the caller must not reuse it. A null
	 * stream returns null, and a buffer size below 1 is raised to 1.
	 */
	public static byte[] readStreamBytesWithBuffer(
			InputStream stream, int bufferSize) throws IOException {
		byte[] data = null;
		if (stream != null) {
			if (bufferSize < 1) {
				bufferSize = 1;
			}
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();			
			byte[] reader = new byte[bufferSize];
			int readlen = 0;
			try {
				while ((readlen = stream.read(reader)) != -1) {
					outStream.write(reader, 0, readlen);
				}
			} finally {
				stream.close();
			}
			outStream.close();
			data = outStream.toByteArray();
		}
		return data;
	}

	/**
	 * Masking with 0xFF keeps negative bytes positive, and short results are left-padded, so every
	 * byte becomes two lowercase hex digits. For example, byte -1 gives ff and byte 10 gives 0a.
	 * Null input gives an empty string.
	 */
	public static String toHexString(byte[] byteArr) {
		String result = "";
		if (byteArr == null) {
			result = "";
		} else {
			StringBuilder sb = new StringBuilder();
			for (byte b : byteArr) {
				String hex = Integer.toHexString(b & 0xFF);
				while (hex.length() < 2) {
					hex = "0" + hex;
				}
				sb.append(hex);
			}
			result = sb.toString();
		}
		return result;
	}
	
	/**
	 * Null gives null. Nested objects become maps and arrays become lists, and JSON null values
	 * become Java null.
	 */
	public static Map<String, Object> jsonToMap(JSONObject obj) {
		Map<String, Object> result = null;
		if (obj == null) {
			result = null;
		} else {
			result = new HashMap<String, Object>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = obj.opt(key);
				result.put(key, unwrapJsonValue(value));
			}
		}
		return result;
	}

	/**
	 * Strings, numbers and booleans are returned unchanged; only objects, arrays and
	 * JSONObject.NULL are converted.
	 */
	private static Object unwrapJsonValue(Object value) {
		Object result = value;
		if (value instanceof JSONObject) {
			JSONObject jObj = (JSONObject) value;
			result = jsonToMap(jObj);
		} else if (value instanceof JSONArray) {
			JSONArray jArray = (JSONArray) value;
			int length = jArray.length();
			List<Object> tmp = new ArrayList<Object>();
			for (int i = 0; i < length; i += 1) {
				Object item = jArray.opt(i);
				Object itemResult = unwrapJsonValue(item);
				tmp.add(itemResult);
			}
			result = tmp;
		} else if (value == JSONObject.NULL) {
			result = null;
		}
		return result;
	}
}
