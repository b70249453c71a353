/*
 * Owns one static HTTP daemon serving LinkHelper's root folder and reports its port, so all
 * instances share that daemon.
 */
package com.evlerio.quasanix.http;

import android.content.Context;

import java.io.File;
import java.util.Map;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.dknet.LocalNetworkInfo;

public class ServerController {
	
	private static HttpDaemon daemon;
	private static int port = 0;
	
	public ServerController(Context context) {
	}
	
	public void start() {
		try {
			// Reads quasanixDir, so ensureRootDir must run first; an empty path resolves to the
			// working directory.
			File fileDir = new File(LinkHelper.quasanixDir).getAbsoluteFile();
			
			daemon = new HttpDaemon(port, fileDir);
		} catch (Exception e) {
			Logger.error("HttpServer", "Exception in Server.");
			e.printStackTrace();
		}
	}
	
	public void stop() {
		if (daemon != null) {
			daemon.stop();
			daemon = null;
		}
	}
	
	public static String getIpAddress(Context context) {
		return LocalNetworkInfo.getLocalIpAddress(context);
	}
	
	/**
	 * Returns -1 while no daemon exists, which LinkHelper's polling treats as not ready.
	 */
	static int getPort() {
		int success = -1;
		
		if (daemon != null) {
			success = daemon.getPort();		
		} else {
			Logger.warn("HttpServer", "http daemon is not ready");
		}
		
		return success;		
	}
	
	public void registerNameMap(Map<String, String> nameMap) {
		// Throws NullPointerException before start succeeds or after stop.
		daemon.registerNameMap(nameMap);
	}
}
