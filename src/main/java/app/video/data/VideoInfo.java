package app.video.data;

public class VideoInfo {
	public String url;
	public String title;
	public String author;
	public String category;
	public String description;
	public int length = -1;
	public int type = 0;
	public String format;
	public int index = 0;
	public String codec;
	
	public VideoInfo() {
	}
}
