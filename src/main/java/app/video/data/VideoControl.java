package app.video.data;

import com.evlerio.quasanix.common.Logger;

public class VideoControl {
	
	private String tag = "";
	
	private byte resolution = 0;
	private int duration = -1;
	private int position = 0;
	private byte volume = 10;
	
	private boolean ready = false;
	private boolean paused = false;
	
	public VideoControl(byte resolution) {
		this.resolution = resolution;
	}
	
	public byte getResolution() {
		Logger.debug(tag, "resolution:" + resolution);
		return resolution;
	}
	
	public void setResolution(byte res) {
		Logger.debug(tag, "setResolution:" + res);
		this.resolution = res;
	}
	
	public int getDuration() {
		Logger.debug(tag, "duration:" + duration);
		return duration;
	}
	
	public void setDuration(int dur) {
		Logger.debug(tag, "setDuration:" + dur);
		this.duration = dur;
	}
	
	public int getPosition() {
		Logger.debug(tag, "position:" + position);
		return position;
	}
	
	public void setPosition(int pos) {
		Logger.debug(tag, "setPosition:" + pos);
		this.position = pos;
	}
	
	public byte getVolume() {
		Logger.debug(tag, "volume:" +volume);
		return volume;
	}
	
	public void setVolume(byte vol) {
		Logger.debug(tag, "setVolume:" + vol);
		this.volume = vol;
	}

	public boolean isPlayable() {
		return (ready && !paused);
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
