package com.evlerio.quasanix.common.video;

import com.evlerio.quasanix.common.Logger2;

public class PlayerState {
	
	private String tag = "";
	
	private byte resolution = 0;
	private int duration = -1;
	private int position = 0;
	private byte volume = 10;
	
	private boolean playing = false;
	private boolean buffering = false;
	
	public PlayerState(byte resolution) {
		this.resolution = resolution;
	}
	
	public byte getResolution() {
		Logger2.debug(tag, "resolution:" + resolution);
		return resolution;
	}
	
	public void setResolution(byte res) {
		Logger2.debug(tag, "setResolution:" + res);
		this.resolution = res;
	}
	
	public int getDuration() {
		Logger2.debug(tag, "duration:" + duration);
		return duration;
	}
	
	public void setDuration(int dur) {
		Logger2.debug(tag, "setDuration:" + dur);
		this.duration = dur;
	}
	
	public int getPosition() {
		Logger2.debug(tag, "position:" + position);
		return position;
	}
	
	public void setPosition(int pos) {
		Logger2.debug(tag, "setPosition:" + pos);
		this.position = pos;
	}
	
	public byte getVolume() {
		Logger2.debug(tag, "volume:" +volume);
		return volume;
	}
	
	public void setVolume(byte vol) {
		Logger2.debug(tag, "setVolume:" + vol);
		this.volume = vol;
	}

	public boolean isReady() {
		return (playing && !buffering);
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isBuffering() {
		return buffering;
	}

	public void setBuffering(boolean buffering) {
		this.buffering = buffering;
	}
}
