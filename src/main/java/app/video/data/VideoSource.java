/*
 * Holds one video's info, playback state and per-resolution streams, and picks a playback URL: the
 * info's own URL wins, otherwise the stream at the current resolution, falling back to the highest
 * resolution available.
 */
package app.video.data;

import java.util.ArrayList;

import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger;

public class VideoSource {
	
	private String tag = "";
	
	private VideoInfo info = new VideoInfo();
	
	private ArrayList<StreamEntry> resolutions = new ArrayList<StreamEntry>();
	
	private MediaState status = new MediaState();
	
	/**
	 * Starts at 4, so the first getUrl tries resolution 4 before falling back to maxResolution.
	 */
	private byte currentResolution = 4;
	private byte defaultResolution = 1;
	
	private JSONObject extraJson = null;
	@SuppressWarnings("unused")
	private JSONObject metaJson = null;
	
	public VideoSource() {
	}
	
	public VideoSource(VideoInfo info) {
		this.info = info;
	}
	public VideoSource(VideoInfo info, MediaState status) {
		this.info = info;
		this.status = status;
	}
	/**
	 * Resets currentResolution to 1 and raises it to the largest entry resolution, so entries
	 * below 1 never win; streams of 2 and 3 give 3.
	 */
	public byte maxResolution() {
		currentResolution = 1;
		for (int idx = 0; idx < resolutions.size(); idx++) {
			StreamEntry entry = resolutions.get(idx);
			if (currentResolution < entry.resolution) {
				currentResolution = entry.resolution;
			}
		}
		
		Logger.debug(tag, "resolution:" + currentResolution);
		return currentResolution;
	}
	
	public int getLength() {
		Logger.debug(tag, "len:" +info.length);
		return info.length;
	}
	
	public String getTitle() {
		Logger.debug(tag, "title:" +info.title);
		return info.title;
	}
	
	public String getUrl() {
		String url = null;
		if (info.url != null) {
			url = info.url;
		} else if (resolutions.size() > 0) {
			// With streams 2 and 3 and currentResolution 4 this lookup misses, so maxResolution
			// picks 3 and the second lookup returns that stream's URL.
			url = getUrlByResolution(currentResolution);
			if (url == null) {
				maxResolution();
				Logger.debug(tag, "calc done");
				url = getUrlByResolution(currentResolution);
			}
		} else {
			// With no URL and no streams, null is returned; the error is logged only when the
			// state is not active.
			if (!status.active) {
				Logger.error(tag, "no valid url");
			}
		}
		
		Logger.verbose(tag, "url:" +url);
		
		return url;
	}
	
	public String getUrlByResolution(byte resolution) {
		String url = null;
		// When several entries share the resolution, the last one's URL is returned.
		for (int idx = 0; idx < resolutions.size(); idx++) {
			StreamEntry entry = resolutions.get(idx);
			if (resolution == entry.resolution) {
				resolution = entry.resolution;
				url = entry.url;
			}
		}
		return url;
	}
	
	public VideoInfo getInfo() {
		return info;
	}
	
	public ArrayList<StreamEntry> getStreams() {
		return resolutions;
	}

	public MediaState getState() {
		return status;
	}

	public JSONObject getJson() {
		return extraJson;
	}
}
