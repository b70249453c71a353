package app.video.data;

public class MediaState {
	
	public boolean active = false;
	public long timestamp = 0;
	public int counter = 0;
	public byte mode = 0;
	
	public MediaState() {
	}
}
