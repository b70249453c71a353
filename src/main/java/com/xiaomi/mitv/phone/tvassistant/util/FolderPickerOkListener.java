/*
 * Handles the picker's OK button by reporting a path to the browser's listener, if one is set. In
 * root or folder mode the typed name is stored and appended to the current path; otherwise the
 * current path itself is reported.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.DialogInterface;

class FolderPickerOkListener implements DialogInterface.OnClickListener
{
  final FileBrowser outer;

  FolderPickerOkListener(FileBrowser fileBrowser) {
	outer = fileBrowser;
  }
  public void onClick(DialogInterface dialog, int which) {
	if(outer.pathListener!=null)
	{
		if(outer.mode==outer.rootMode ||outer.mode==outer.folderMode )
		{
			outer.selectedName = "" + outer.nameInput.getText();
			outer.pathListener.onPathSelected(outer.currentPath+"/"+outer.selectedName);
		}
		else
		{
			outer.pathListener.onPathSelected(outer.currentPath);
		}
	}
  }
}
