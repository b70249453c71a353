/*
 * Holds a service's id, token, ssecurity value and location, all fixed by the constructor. It also
 * holds an expiry that stays 0 until setExpiry is called, the only setter.
 */
package com.xiaomi.passport.data;

public class ServiceToken {
	private String serviceId;
	private long expiry;
	private String token;
	private String ssecurity;
	private String location;
	private int state;
	
	public ServiceToken(String id, String tok, String ssec, String loc){
		serviceId = id;
		token = tok;
		ssecurity = ssec;
		location = loc;
		state = 0;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	public String getToken() {
		return token;
	}

	public String getLocation() {
		return location;
	}

	public String getSsecurity() {
		return ssecurity;
	}

	public long getExpiry() {
		return expiry;
	}
}
