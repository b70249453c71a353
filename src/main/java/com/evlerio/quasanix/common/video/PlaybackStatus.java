package com.evlerio.quasanix.common.video;

public class PlaybackStatus {
	
	public boolean active = false;
	public long timestamp = 0;
	public int count = 0;
	public byte level = 0;
	
	public PlaybackStatus() {
	}
}
