/*
 * Opens a dialog asking for a new folder name. OK hands the text field to
 * NewFolderConfirmListener, which creates the folder; Cancel only dismisses the dialog.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class NewFolderClickListener implements android.view.View.OnClickListener {
	final FileBrowser outer;

	NewFolderClickListener(FileBrowser fileBrowser) {
		outer = fileBrowser;
	}

	public void onClick(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(outer.context);

		alert.setTitle("New Folder Name");
		final EditText input = new EditText(outer.context);
		alert.setView(input);
		alert.setPositiveButton("OK", new NewFolderConfirmListener(this, input));
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}
}
