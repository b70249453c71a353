/*
 * Finds APK files on shared storage and turns them into records for display. scanApkFiles merges
 * two sources: a direct listing of fixed directories under the external storage root, and a media
 * store query for paths ending in .apk. Each path becomes a FileInfo through createFileInfo, which
 * drops files that no longer exist. createAppOverview then reads one FileInfo's archive through
 * PackageManager to build a selectable AppOverview.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.model.FileInfo;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.io.File;
import java.util.ArrayList;

public class ApkFileScanner {
	
	/**
	 * Paths are relative to the external storage root; the "/" entry makes the scan list the root
	 * directory itself.
	 */
	public static final String[] DOWNLOAD_DIRS = new String[] {
		    "Download",
			"360Browser/download",
			"UCDownloads",
		    "QQBrowser/安装包",
			"/"
	};

	/**
	 * Sorts by modification date, newest first; the caller must close the returned cursor, which
	 * may be null.
	 */
	private static Cursor queryApkMedia(Context context, final String[] columns) {
		Cursor cursor = context.getContentResolver().query(mediaFilesUri(),
				columns, "_data LIKE '%.apk'", null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
		return cursor;
	}

	private static Uri mediaFilesUri() {
		return MediaStore.Files.getContentUri("external");
	}

	/**
	 * Returns null when nothing exists at the path, so callers must null-check; otherwise fills
	 * the record from the file's current attributes.
	 */
	public static FileInfo createFileInfo(String filePath) {
		File file = new File(filePath);
		FileInfo info = null;
		if (file.exists()) {
			info = new FileInfo();
			info.canRead = file.canRead();
			info.canWrite = file.canWrite();
			info.hidden = file.isHidden();
			info.fileName = getFileName(filePath);
			info.lastModified = file.lastModified();
			info.filePath = filePath;
			info.fileSize = file.length();
		}

		return info;
	}

	/**
	 * Returns null when fileInfo is null or PackageManager cannot parse the archive; the name set
	 * is the file name, not the app label.
	 */
	public static AppInfo.AppOverview createAppOverview(Context context, FileInfo fileInfo) {
		AppInfo.AppOverview overview = null;
		if (fileInfo != null) {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageArchiveInfo(fileInfo.filePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
			if (pi != null) {
				Drawable appIcon = null;
				// An archive whose package name matches this string, ignoring case, gets the
				// bundled assistant_icon instead of its own.
				if( pi.packageName != null && pi.packageName.equalsIgnoreCase("com.xiaomi.mitv.phone.tvassistant") )
				{
					appIcon = context.getResources().getDrawable(R.drawable.assistant_icon) ;
				}
				else
				{
					try {
						appIcon = pi.applicationInfo.loadIcon(pm);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				overview = new AppInfo.AppOverview();
				overview.setName(fileInfo.fileName);
				overview.setPackageName(pi.packageName);
				overview.setSize((int) fileInfo.fileSize);
				overview.setPath(fileInfo.filePath);
				overview.icon = appIcon;
				overview.setSelected(true);
			}
		}

		return overview;
	}

	/**
	 * Media store rows come first, newest first; directory-only paths are then each inserted at
	 * the front, so they end up reversed, e.g. extra paths A then B give [B, A, media rows...].
	 * Hidden and vanished files are skipped in both passes.
	 */
	public static ArrayList<FileInfo> scanApkFiles(Context context) {

		ArrayList<String> filePaths = new ArrayList<String>() ;

		// APK files in the known download directories, which may be missing from the media store
        String enable = Environment.getExternalStorageState();
        // The directory listing is tried only while storage is mounted; otherwise only media store
        // results are returned.
        if(enable.equals(Environment.MEDIA_MOUNTED))
        {
        	File sdRoot = Environment.getExternalStorageDirectory() ;
        	if( sdRoot != null )
        	{
        		ApkFileFilter apkFilter = new ApkFileFilter() ;
	        	for(int i = 0; i < DOWNLOAD_DIRS.length; i++)
	        	{
	        		File dirFile = new File( sdRoot.getAbsolutePath(), DOWNLOAD_DIRS[i] );
	        		File[] apkFiles = dirFile.listFiles(apkFilter) ;
	        		if( apkFiles != null && apkFiles.length > 0 )
	        		{
	        			apkFiles = dirFile.listFiles(apkFilter) ;
	        			for(File apkFile : apkFiles)
	        			{
	        				filePaths.add(apkFile.getAbsolutePath()) ;
	        			}
	        		}
	        	}
        	}
        }

		for (String p : filePaths)
		{
			Log.d("wxf", "wxf path: " + p);
		}

		ArrayList<FileInfo> infoList = new ArrayList<FileInfo>();
		String[] selectionArgs = new String[] { 
				MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.DATE_MODIFIED };

		Cursor cursor = null;
		try {
			cursor = queryApkMedia(context, selectionArgs);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor
							.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
					// Removing each path the media store also knows leaves filePaths holding only
					// files the index missed, so no file is listed twice.
					if(filePaths.contains(path))
					{
						filePaths.remove(path) ;
					}
					FileInfo fileInfo = createFileInfo(path);
					if (fileInfo != null && !fileInfo.hidden) {
						infoList.add(fileInfo);
					}
				}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		Log.d("wxf", "wxf size: " + filePaths.size());

		for (String path : filePaths) {
			FileInfo fileInfo = createFileInfo(path);
			if (fileInfo != null && !fileInfo.hidden) {
				infoList.add(0, fileInfo);
			}
		}

		return infoList;
	}
	
	/**
	 * Returns the text after the last '/', e.g. "/sdcard/Download/x.apk" gives "x.apk"; a path
	 * with no '/' or ending in '/' gives "".
	 */
	public static String getFileName(String filePath) {
		String fileName = "" ;
	    int index = filePath.lastIndexOf('/') ;
	    if( index != -1 )
	    {
	    	fileName = filePath.substring(index + 1) ;
	    }
	    return fileName ;
	}
}
