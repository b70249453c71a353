package app.video.data;

public class StreamEntry {
	public byte resolution = 0;
	public String url = null;
	public String codec = null;
	public String mimeType = null;
	public short width = 0;
	public short height = 0;
	
	public StreamEntry() {
		
	}
	
}
