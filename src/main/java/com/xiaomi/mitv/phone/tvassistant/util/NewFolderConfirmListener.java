/*
 * Creates the folder typed in the new-folder dialog under the browser's current path, then moves
 * into it and reloads the list. If createFolder reports failure, the path is unchanged and a short
 * toast names the folder.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class NewFolderConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	NewFolderConfirmListener(NewFolderClickListener newFolderClickListener,
			final EditText input) {

		owner = newFolderClickListener;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String srt = input.getText().toString();

		if (owner.outer.createFolder(owner.outer.currentPath + "/" + srt)) {
			owner.outer.appendPath("/"+srt);
			owner.outer.refreshList();
		} else {
			Toast.makeText(owner.outer.context,
					"Failed to create '" + srt + "' folder", Toast.LENGTH_SHORT)
					.show();
		}
	}

	final NewFolderClickListener owner;
	final EditText input;
}
