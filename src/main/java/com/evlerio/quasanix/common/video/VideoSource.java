package com.evlerio.quasanix.common.video;

import java.util.ArrayList;

import org.json.JSONObject;

import com.evlerio.quasanix.common.Logger2;

public class VideoSource {
	
	private String tag = "";
	
	private VideoInfo2 info = new VideoInfo2();
	
	private ArrayList<ResolutionEntry> resolutions = new ArrayList<ResolutionEntry>();
	
	private PlaybackStatus status = new PlaybackStatus();
	
	private byte currentResolution = 4;
	private byte defaultResolution = 1;
	
	private JSONObject extraJson = null;
	@SuppressWarnings("unused")
	private JSONObject metaJson = null;
	
	public VideoSource() {
	}
	
	public VideoSource(VideoInfo2 info) {
		this.info = info;
	}
	public VideoSource(VideoInfo2 info, PlaybackStatus status) {
		this.info = info;
		this.status = status;
	}
	public byte maxResolution() {
		currentResolution = 1;
		for (int idx = 0; idx < resolutions.size(); idx++) {
			ResolutionEntry entry = resolutions.get(idx);
			if (currentResolution < entry.resolution) {
				currentResolution = entry.resolution;
			}
		}
		
		Logger2.debug(tag, "resolution:" + currentResolution);
		return currentResolution;
	}
	
	public int getLength() {
		Logger2.debug(tag, "len:" +info.length);
		return info.length;
	}
	
	public String getTitle() {
		Logger2.debug(tag, "title:" +info.title);
		return info.title;
	}
	
	public String getUrl() {
		String url = null;
		if (info.url != null) {
			url = info.url;
		} else if (resolutions.size() > 0) {
			url = getUrlByResolution(currentResolution);
			if (url == null) {
				maxResolution();
				Logger2.debug(tag, "calc done");
				url = getUrlByResolution(currentResolution);
			}
		} else {
			if (!status.active) {
				Logger2.error(tag, "no valid url");
			}
		}
		
		Logger2.verbose(tag, "url:" +url);
		
		return url;
	}
	
	public String getUrlByResolution(byte resolution) {
		String url = null;
		for (int idx = 0; idx < resolutions.size(); idx++) {
			ResolutionEntry entry = resolutions.get(idx);
			if (resolution == entry.resolution) {
				resolution = entry.resolution;
				url = entry.url;
			}
		}
		return url;
	}
	
	public VideoInfo2 getInfo() {
		return info;
	}
	
	public ArrayList<ResolutionEntry> getResolutions() {
		return resolutions;
	}

	public PlaybackStatus getStatus() {
		return status;
	}

	public JSONObject getExtraJson() {
		return extraJson;
	}
}
