/*
 * Runs one TV screen capture off the calling thread. It asks the TV's controller endpoint on port
 * 6095 for a capture, reads the image URL from the JSON reply, then downloads and saves that image
 * through TVScreenshotHelper. The query and the download are each retried once on a null result.
 * Failures in the query, the reply or the download report onResult(false, null) here. Success is
 * reported from TVScreenshotHelper.saveImage, so the callback runs on this worker thread.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.util.Log;

import net.ApiClient;
import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;

import org.json.JSONException;
import org.json.JSONObject;

final class CaptureScreenThread extends Thread {
	final String ip;
	final Context context;
	final ScreenshotCallback callback;
	
	CaptureScreenThread(String ip, Context context,
			ScreenshotCallback callback) {
		this.ip = ip;
		this.context = context;
		this.callback = callback;
	}

	public final void run() {
		String url = "http://" + this.ip + ":6095";
		String controlUri = "/controller";
		boolean screenshot = RCSettings.isTvScreenshotEnabled(this.context);
		String action = "capturescreen";

		if (screenshot == true)
			action = action + "&compressRate=100";

		String requestUrl = TVScreenshotHelper.buildUrl(url, controlUri, action);
		// at most two attempts
		int attempts = 0;
		JSONObject jsonObject;
		do {
			attempts++;
			jsonObject = ApiClient.requestJson(requestUrl);
		} while (jsonObject == null && attempts < 2);
		if (jsonObject != null) {
		
			Log.i("TVScreenshotHelper", "query result is  " + jsonObject.toString());
			String urlData;
			String status;
			try {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				urlData = dataObject.getString("url");
				status = jsonObject.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
				this.callback.onResult(false, null);
				return;
			}catch(Exception ex)
			{
				ex.printStackTrace();
				this.callback.onResult(false, null);
				return;
			}

			// The TV signals success with status "0" plus a non-empty image URL.
			if (status != null && status.equals("0") && urlData != null
					&& !urlData.isEmpty()) 
			{
				Log.i("TVScreenshotHelper", "urlData is  " + urlData);
				attempts = 0;
				
				byte[] result;
				do {
					attempts++;
					result = TVScreenshotHelper.fetchScreenshot(
							this.context, urlData,
							this.callback);
				} while (result == null && attempts < 2);
				// A non-null result means the image was fetched and saving already ran.
				if (result == null)
					this.callback.onResult(false, null);
				return;
			}

			this.callback.onResult(false, null);
			return;
		}

		this.callback.onResult(false, null);
	}
}
