package com.evlerio.quasanix.common.video;

public class ResolutionEntry {
	public byte resolution = 0;
	public String url = null;
	public String codec = null;
	public String label = null;
	public short width = 0;
	public short height = 0;
	
	public ResolutionEntry() {
		
	}
	
}
