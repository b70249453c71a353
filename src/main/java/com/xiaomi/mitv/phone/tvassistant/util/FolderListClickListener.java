package com.xiaomi.mitv.phone.tvassistant.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

class FolderListClickListener implements
		android.content.DialogInterface.OnClickListener {

	final FileBrowser outer;

	FolderListClickListener(FileBrowser fileBrowser) {
		outer = fileBrowser;
	}

	public void onClick(DialogInterface dialog, int which) {
		String old = outer.currentPath;
		String selectedName = "";
		// Folder entries end in "/". It is stripped before the name is used to navigate.
		selectedName += ((AlertDialog) dialog).getListView().getAdapter()
				.getItem(which);

		// GET SELECTED DIRECTORY
		if (selectedName.charAt(selectedName.length() - 1) == '/') {
			selectedName = selectedName.substring(0, selectedName.length() - 1);
		}

		// NAVIGATE TO SELECTED OPTION
		if (selectedName.equals("..")) {
			// ".." drops the last path segment, so /a/b becomes /a.
			outer.currentPath = outer.currentPath.substring(0,
					outer.currentPath.lastIndexOf("/"));
		}
		// NAVIGATE INTO THE SELECTED FOLDER
		else {
			outer.appendPath("/"+selectedName);
		}

		outer.selectedName = outer.rootPath;
		// PATH MUST BE A FOLDER
		if (new File(outer.currentPath).isFile()) {
			outer.currentPath = old;
			outer.selectedName = selectedName;
		}

		// LOAD THE FILE LIST FROM THAT FOLDER
		outer.refreshList();
	}
}
