/*
 * Entry points for TV screenshots: captureScreen and playScreenshotSound each start a background
 * thread and return at once. CaptureScreenThread uses buildUrl and fetchScreenshot.
 * fetchScreenshot downloads the image and readStream buffers it. saveImage then writes it under
 * DCIM/Screenshots, registers it with the media store and passes success and the file path to the
 * callback on that worker thread.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TVScreenshotHelper {
	public static void playScreenshotSound(Context context, int soundId) {
		Log.i("TVScreenshotHelper", "playScreenshotSound");
		PlayShutterSoundThread playShutterSoundThread = new PlayShutterSoundThread(
				context, soundId);
		playShutterSoundThread.start();
	}

	public static void captureScreen(Context context, String ip,
			ScreenshotCallback callback) {
		Log.i("TVScreenshotHelper", "CaptureTVScreen, ip = " + ip);
		CaptureScreenThread captureScreenThread = new CaptureScreenThread(
			ip, context, callback);
		captureScreenThread.start();
	}

	private static void saveImage(Context context, byte[] data,
			String fileName, ScreenshotCallback callback) {
		// data is non-null here, since fetchScreenshot returns before saving when reading failed.
		Log.i("TVScreenshotHelper",
				"==>saveImage data.length = " + data.length);
		try {
			File dir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
					"Screenshots");
			String filePath = dir.getAbsolutePath() + "/" + fileName;
			// The directory must exist before FileOutputStream can create the file in it.
			if (!dir.exists()) {
				Log.i("TVScreenshotHelper", "cacheDir.mkdirs()");
				dir.mkdirs();
			}
			// The media store entry is inserted before the bytes are written, named fileName and
			// typed as PNG.
			ContentValues contentValues = new ContentValues();
			ContentResolver contentResolver = context
					.getContentResolver();
			contentValues.put("title", fileName);
			contentValues.put("_display_name", fileName);
			contentValues.put("mime_type",
					"image/png");
			// From Android Q the media store names the file from DCIM/Screenshots and the display
			// name, and refuses an absolute path; older versions take the absolute path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				contentValues.put("relative_path", Environment.DIRECTORY_DCIM + "/Screenshots");
			} else {
				contentValues.put("_data", filePath);
			}
			contentResolver.insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					contentValues);
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			try {
				fileOutputStream.write(data);
			} finally {
				fileOutputStream.close();
			}
			// Success is reported only after the bytes are written and the stream is closed.
			callback.onResult(true, filePath);
			return;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Reads to the end in 1 KiB chunks. On an IOException it returns null, so partial data
	 * never comes back.
	 */
	private static byte[] readStream(InputStream inputStream) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			while (true) {
				int i = inputStream.read(buffer);
				if (i == -1)
					return byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.write(buffer, 0, i);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static String buildUrl(String addr, String controlUri, String action) {
		String query = controlUri + "?action=" + action;
		String url = addr + query;
		Log.i("TVScreenshotHelper", "url "+url);
		return url;
	}

	/**
	 * Returns null when the URL is malformed or the connection or read fails;
	 * the caller retries on null. Reads time out after 10 s and connects after 15 s.
	 */
	static byte[] fetchScreenshot(Context context, String urlString,
			ScreenshotCallback callback) {
		byte[] data = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(15000);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			// An HTTP error status makes getInputStream throw an IOException, which also ends in
			// null.
			InputStream inputStream = connection
					.getInputStream();
			data = readStream(inputStream);
			inputStream.close();
			if (data == null)
				return null;
			// For a clock reading of 123 ms the file is MITVScreenshot123.png.
			String fileName = "MITVScreenshot"
					+ System.currentTimeMillis() + ".png";
			saveImage(context, data,
					fileName, callback);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A non-null result tells the caller to stop retrying.
		return data;
	}
}
