/*
 * Builds HTTP URLs that point local files at HttpServer and manages the directory behind them.
 * linkFile symlinks a file into rootDir under a random name. renameFiles and createLinks only
 * generate names and URLs, leaving the name-to-path mapping to the server. The ln, rm and mkdir
 * commands are written to a spawned sh process. Until makeRootDir runs, rootDir is the relative
 * ".quasanix/" and rootPath is empty.
 */
package com.evlerio.quasanix.http;

import android.content.Context;

import com.evlerio.quasanix.common.Logger;

import java.io.File;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class LinkUtils {
	/**
	 * makeRootDir replaces this with an absolute path under the app files directory, still ending
	 * in a slash.
	 */
	private static String rootDir = ".quasanix/";
	/**
	 * makeRootDir computes both paths only while this is still blank.
	 */
	public static String rootPath = "";
	
	private static Random random = new SecureRandom();

	public static String createLink(Context context, String orgUrl) {
		String newUrl = null;
		String ipString = HttpServer.getIpAddress(context);
		if (ipString != null) {
			int port = -1;
			for (int i = 0; i < 40; i++) {
				port = HttpServer.getPort();
				if (port > 0) {
					Logger.info("Link", "server port:" + port);
					break;
				}
				Logger.info("Link",
						"server port is not ready, waiting " + i);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (port <= 0) {
				Logger.error("Link", "can not get server port");
				return newUrl;
			}
			String HttpUrl = "http://" + ipString + ":" + port + "/";
			String newFileName = linkFile(orgUrl);
			if (newFileName == null) {
				return newUrl;
			}
			newUrl = HttpUrl + newFileName;
			Logger.info("Link", "new url:" + newUrl);
		} else {
			Logger.error("Link",
					"can not get ip address of http server");
		}
		return newUrl;
	}

	// wraps a value in single quotes so that the shell takes it literally
	private static String shellQuote(String value) {
		// Example: it's becomes 'it'\''s', which closes the quote, adds an escaped quote, then
		// reopens it.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Returns the new link name <random long>.<suffix>, or null if sh cannot start or exits
	 * nonzero. The long may be negative (e.g. -42.mp4). A name without a dot uses the whole name
	 * as suffix, so "movie" gives 123.movie.
	 */
	public static String linkFile(String fileUrl) {
		Runtime r = Runtime.getRuntime();
		String trimmedUrl = fileUrl.trim();
		String fileName = trimmedUrl.substring(trimmedUrl.lastIndexOf("/") + 1);
		String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
		Logger.info("Link", "suffix:" + suffix);
		String newName = random.nextLong() + "." + suffix;
		String cmd = "ln -s " + shellQuote(fileUrl) + " " + shellQuote(rootDir + newName);
		Logger.info("Link", "new filename:" + rootDir + newName);
		Process p = null;
		boolean linked = false;
		try {
			p = r.exec("sh");
			OutputStreamWriter out = new OutputStreamWriter(p.getOutputStream());
			out.write(cmd);
			out.write("\n");
			out.flush();
			// Sending exit makes sh terminate so waitFor can return its status.
			out.write("exit\n");
			out.flush();
			if (p.waitFor() == 0) {
				Logger.info("Link", "Successfully to link");
				linked = true;
			}
		} catch (Exception e) {
			Logger.error("Link", "Fails to link");
		} finally {
			if (p != null) {
				// Destroyed in all cases so no sh process is left running.
				p.destroy();
			}
		}
		return linked ? newName : null;
	}
	public static ArrayList<String> createLinks(Context context, ArrayList<String> fileList) {
		ArrayList<String> newUrlList = null;
		String ipString = HttpServer.getIpAddress(context);
		if (ipString != null) {
			int port = -1;
			for (int i = 0; i < 40; i++) {
				port = HttpServer.getPort();
				if (port > 0) {
					Logger.info("Link", "server port:" + port);
					break;
				}
				Logger.info("Link",
						"server port is not ready, waiting " + i);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (port <= 0) {
				Logger.error("Link", "can not get server port");
				return newUrlList;
			}
			String HttpUrl = "http://" + ipString + ":" + port + "/";
			newUrlList = new ArrayList<String>();
			for (String newFileName: fileList) {
				String newUrl = HttpUrl + newFileName;
				newUrlList.add(newUrl);
			}
			Logger.info("Link", "NewUrlList = :" + newUrlList);
		} else {
			Logger.error("Link",
					"can not get ip address of http server");
		}
		return newUrlList;
	}

	/**
	 * Each name is index + random int + suffix with its dot, e.g. index 2, random -7 and a.mp4
	 * give "2-7.mp4". A file name without a dot gets no suffix.
	 */
	public static ArrayList<String> renameFiles(ArrayList<String> orgFilePathList) {
		ArrayList<String> newFileList = new ArrayList<String>(orgFilePathList.size());
		for (int i = 0; i < orgFilePathList.size(); i ++) {
			String filePathName = orgFilePathList.get(i);
			
			filePathName = filePathName.trim();
			String fileName = filePathName.substring(filePathName.lastIndexOf("/") + 1);
			
			String suffix = fileName.lastIndexOf(".") >= 0 ? fileName.substring(fileName.lastIndexOf(".")) : "";
			String newName = i + String.valueOf(random.nextInt()) + suffix;
			newFileList.add(newName);
		}
		Logger.info("Link", "orgFileList " + orgFilePathList);
		Logger.info("Link", "newFileList " + newFileList);
		return newFileList;
	}
	/**
	 * sh expands the glob, so only entries directly inside rootDir are removed; the result is only
	 * logged.
	 */
	public static void cleanLinks() {
		Runtime r = Runtime.getRuntime();
		String cmd = "rm " + rootDir + "*";
		Logger.info("Link", "to clean link");
		Process p = null;
		try {
			p = r.exec("sh");
			OutputStreamWriter out = new OutputStreamWriter(p.getOutputStream());
			out.write(cmd);
			out.write("\n");
			out.flush();
			out.write("exit\n");
			out.flush();
			if (p.waitFor() == 0) {
				Logger.info("Link", "Successfully to clean");
			}
		} catch (Exception e) {
			Logger.error("Link", "Fails to clean");
		} finally {
			if (p != null) {
				p.destroy();
			}
		}
	}
	/**
	 * Sets the paths from the app files directory once, then runs mkdir only when rootDir is not
	 * already a directory. A SecurityException from the check still falls through to mkdir.
	 */
	public static void makeRootDir(Context context) {
		if(rootPath.equals("")) {
			rootPath = context.getFilesDir().getAbsolutePath() + "/.quasanix";
			rootDir = rootPath + "/";
			Logger.info("Link", "http root:" + rootPath);
		}

		File dir = null;
		try {
			dir = new File(rootDir);
			if(dir.isDirectory()) {
				return;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		
		Runtime r = Runtime.getRuntime();
		String cmd = "mkdir " + rootDir ;
		Logger.info("Link", "mkdir:" + rootDir);
		Process p = null;
		try {
			p = r.exec("sh");
			OutputStreamWriter out = new OutputStreamWriter(p.getOutputStream());
			out.write(cmd);
			out.write("\n");
			out.flush();
			out.write("exit\n");
			out.flush();
			if (p.waitFor() == 0) {
				Logger.info("Link", "Successfully to mkdir");
			}
		} catch (Exception e) {
			Logger.error("Link", "Fails to makeRootDir");
		} finally {
			if (p != null) {
				p.destroy();
			}
		}
	}
	/**
	 * Anything not starting with "http" in any case counts as local, so https URLs count as
	 * remote. Input shorter than four characters after trimming makes substring throw.
	 */
	public static boolean isLocalFile(String orgUrl) {
		boolean isLocalFile = false;
		String htString = orgUrl.trim().substring(0, 4);
		if(htString.equalsIgnoreCase("http")) {
			Logger.info("Link", "http");
		} else {
			Logger.info("Link", "local file");
			isLocalFile = true;
		}
		return isLocalFile; 
	}
}
