/*
 * Manages a private root folder served over HTTP and builds URLs into it. ensureRootDir sets the
 * folder path once from the app's files directory and, if the folder is missing, writes a command
 * to a spawned process; createLink and cleanLinks also write one command plus exit this way. The
 * build methods wait for ServerController to report a port, then join the local IP, port and a
 * file name into an http URL. Until ensureRootDir runs, rootDirPrefix keeps its relative default.
 */
package com.evlerio.quasanix.http;

import android.content.Context;

import java.io.File;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import com.evlerio.quasanix.common.Logger;

public class LinkHelper {
	
	/**
	 * Stays empty until ensureRootDir runs; ServerController serves this folder.
	 */
	public static String quasanixDir = "";
	private static String rootDirPrefix = ".quasanix/";
	private static Random random = new SecureRandom();
	
	public static void ensureRootDir(Context context) {
		
		// Only the first call sets the paths; later calls reuse them even with another context.
		if (quasanixDir.equals("")) {
			quasanixDir = context.getFilesDir().getAbsolutePath() + "/.quasanix";
			rootDirPrefix = quasanixDir + "/";
	 		Logger.info("Link", "http root:" +quasanixDir);
		}
		
		try {
		    File dir = new File(rootDirPrefix); 
		    if (dir.isDirectory()) {
		    	return;
		    }
		    		    
		} catch (SecurityException e) {
		    e.printStackTrace();
		}
		
		Runtime runtime = Runtime.getRuntime();
		
		String cmd = "";
		cmd += "" +rootDirPrefix;
		Logger.info("Link", cmd);
			
		try {
			Process process = runtime.exec("");
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(process.getOutputStream());
			outputStreamWriter.write(cmd);
			outputStreamWriter.write("\n");
			outputStreamWriter.flush();

			outputStreamWriter.write("exit\n");
			outputStreamWriter.flush();
			// Only exit code 0 is logged; a non-zero code passes silently and only exceptions log
			// an error.
			if (process.waitFor()==0) {
				Logger.info("Link", "Successfully to mkdir");
			}
		} catch (Exception e) {
			Logger.error("Link", "Fails to makeRootDir");
		}
	}
	
	/**
	 * Makes one name per input, keeping the suffix with its dot: index 2 of "a/clip.mp4" with
	 * random -17 gives "2-17.mp4"; an input without a dot gets no suffix.
	 */
	public static ArrayList<String> generateFileNames(ArrayList<String> orgUrlList)
	{
		ArrayList<String> newUrlList = new ArrayList<String>(orgUrlList.size());
		
		for (int idx = 0; idx < orgUrlList.size(); idx++) {
			String url = orgUrlList.get(idx).trim();
			String filename = url.substring(url.lastIndexOf("/") + 1);
			String suffix = filename.lastIndexOf(".") >= 0 ? filename.substring(filename.lastIndexOf(".")) : "";
			
			String id = idx + String.valueOf(random.nextInt()) + suffix;
			newUrlList.add(id);
		}
		
		Logger.info("Link", "orgFileList " +orgUrlList);
		Logger.info("Link", "newFileList " +newUrlList);
		return newUrlList;
	}
	
	public static String createLink(String url)
	{
		Runtime runtime = Runtime.getRuntime();
		
		String trimedUrl = url.trim();
		String filename = trimedUrl.substring(trimedUrl.lastIndexOf("/") + 1);
		// Here the dot is dropped and re-added below; with no dot the whole file name becomes the
		// suffix, so "a/movie" gives a random number, a dot, then movie.
		String suffix = filename.substring(filename.lastIndexOf(".") + 1);
		
		Logger.info("Link", "suffix:" +suffix);
		
		String id = random.nextLong() + "." + suffix;
		String cmd = "";
		// Each argument passes through quoteArgument so backslashes, quotes, dollar signs and
		// backticks stay literal inside double quotes.
		cmd = "" + quoteArgument(url) + "\" \"" + quoteArgument(rootDirPrefix + id) + "\"";
		Logger.info("Link", "new filename:" +rootDirPrefix + id);
		
		try {
			Process process = runtime.exec("");
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(process.getOutputStream());
			outputStreamWriter.write(cmd);
			outputStreamWriter.write("\n");
			outputStreamWriter.flush();

			outputStreamWriter.write("exit\n");
			outputStreamWriter.flush();
			if (process.waitFor()==0) {
				Logger.info("Link", "Successfully to link");
			}
		} catch (Exception e) {
			Logger.error("Link", "Fails to link");
		}
		
		// The id is returned even when the command failed.
		return id;
	}
	
	private static String quoteArgument(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '"' || c == '$' || c == '`') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	public static void cleanLinks()
	{
		Runtime runtime = Runtime.getRuntime();
		
		String cmd = "";
		// The trailing asterisk is a shell glob over everything in the root folder.
		cmd = "" + rootDirPrefix + "*";
		Logger.info("Link", "to clean link");
		try {
			Process process = runtime.exec("");
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(process.getOutputStream());
			outputStreamWriter.write(cmd);
			outputStreamWriter.write("\n");
			outputStreamWriter.flush();

			outputStreamWriter.write("exit\n");
			outputStreamWriter.flush();
			if (process.waitFor()==0) {
				Logger.info("Link", "Successfully to clean");
			}
		} catch (Exception e) {
			Logger.error("Link", "Fails to clean");
		}
	}
	
	public static boolean isLocalFile(String url)
	{
		// Any trimmed URL starting with http in any case, https included, counts as remote; one
		// shorter than four characters makes substring throw.
		if (url.trim().substring(0, 4).equalsIgnoreCase("http")) {
			Logger.info("Link", "http");
			return false;
		}
		Logger.info("Link", "local file");
		return true;
	}
	
	public static String buildServerUrl(Context context, String uri) {
		String res = null;
		String ip = ServerController.getIpAddress(context);
		if (ip == null) {
			Logger.error("Link", "can not get ip address of http server");
			return null;
		}
		
		// wait for the http daemon to publish its port
		int port = -1;
		// Polls up to 40 times, 50 ms apart, so about two seconds; an interrupt is swallowed and
		// polling continues.
		for (int idx = 0; idx < 40; idx++) {
			port = ServerController.getPort();
			if (port > 0) {
				Logger.info("Link", "server port:" +port);
				break;
			}
			
			Logger.info("Link", "server port is not ready, waiting " +idx);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
		
		if (port <= 0) {
			Logger.error("Link", "can not get server port");
			return null;
		}
		
		String link = createLink(uri);			
		res = "http://" + ip + ":" + port + "/" + link;
		Logger.info("Link", "new url:" +res);
		
		return res;
	}
	public static ArrayList<String> buildServerUrls(Context context, ArrayList<String> uris) {
		ArrayList<String> res = null;
		String ip = ServerController.getIpAddress(context);
		if (ip == null) {
			Logger.error("Link", "can not get ip address of http server");
			return null;
		}
		
		// wait for the http daemon to publish its port
		int port = -1;
		for (int idx = 0; idx < 40; idx++) {
			port = ServerController.getPort();
			if (port > 0) {
				Logger.info("Link", "server port:" +port);
				break;
			}
			
			Logger.info("Link", "server port is not ready, waiting " +idx);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
		
		if (port <= 0) {
			Logger.error("Link", "can not get server port");
			return null;
		}

		// No link is made here; each entry is appended as given to the root URL.
		String httpRoot = "http://" + ip + ":" + port + "/"; 	
		res = new ArrayList<String>();
		for (String fileName: uris ) {
			res.add(httpRoot + fileName);
		}
		Logger.info("Link", "NewUrlList = :" +res);
		
		return res;
	}
}
