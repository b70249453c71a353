package com.evlerio.quasanix.common.video;

public class VideoInfo2 {
	public String url;
	public String title;
	public String author;
	public String category;
	public String description;
	public int length = -1;
	public int type = 0;
	
	public VideoInfo2() {
	}
}
