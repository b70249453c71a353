/*
 * Writes string data to an app-private file via Context.openFileOutput, replacing any earlier
 * content. saveEncrypted first turns the data into Base64 AES text with CryptoUtil.encrypt, then
 * passes it to saveToFile.
 */
package com.xiaomi.mitv.socialtv.common.storage;

import android.content.Context;

import com.xiaomi.mitv.socialtv.common.util.CryptoUtil;

import java.io.FileOutputStream;

public class SecureFileWriter {
	private Context context;

	public SecureFileWriter(Context context) {
		this.context = context;
	}

	public void saveToFile(String filename, String data) {
		// Writes through one instance run one at a time. Failures are only printed, so callers get
		// no signal.
		synchronized (this) {
			try {
				FileOutputStream out = context.openFileOutput(filename,
						Context.MODE_PRIVATE);
				try {
					out.write(data.getBytes());
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void saveEncrypted(String filename, String data, String secret) {
		try {
			String encrypted = CryptoUtil.encrypt(secret, data);
			saveToFile(filename, encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
