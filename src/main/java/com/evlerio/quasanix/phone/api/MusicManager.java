package com.evlerio.quasanix.phone.api;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * manager to control and monitor music playback
 */
public class MusicManager extends VideoManager {
	/**
	 * music control listener , from tv remote
	 */
	public interface MusicControlListener extends
			VideoManager.VideoEventListener {
		/**
		 * tv click next button
		 */
		void onNext(int musicHandle);

		/**
		 * tv click previous button
		 */
		void onPrevious(int musicHandle);
	}

	private String artist;
	private String album;

	/**
	 * @return JSON format String include album and artist
	 */
	protected String generateMetadata() {
		String metadata = new String();

		// defaut not contains metadata
		if ((null == this.artist) && (null == this.album)) {
			return metadata;
		}

		Map<String, String> map = new HashMap<String, String>();
		if (null != artist)
			map.put("artist", artist);
		if (null != album)
			map.put("album", album);

		JSONObject json = new JSONObject(map);
		metadata = json.toString();
		Log.e("MusicManager", "generateMetadata=" + metadata);

		return metadata;
	}

	/**
	 * Does nothing unless the listener implements MusicControlListener.
	 */
	void notifyPrevious(int handle) {
		if (null != eventListener && eventListener instanceof MusicControlListener) {
			((MusicControlListener) eventListener).onPrevious(handle);
		}
	}

	void notifyNext(int handle) {
		if (null != eventListener && eventListener instanceof MusicControlListener) {
			((MusicControlListener) eventListener).onNext(handle);
		}
	}

	protected MusicManager() {
		super(null, null, null);
	}
}
