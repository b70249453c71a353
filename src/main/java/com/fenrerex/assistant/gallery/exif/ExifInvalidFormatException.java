/*
 * Checked exception that only carries a message, passed straight to Exception's constructor.
 */
package com.fenrerex.assistant.gallery.exif;

public class ExifInvalidFormatException extends Exception {

	public ExifInvalidFormatException(String msg) {
		super(msg);
	}
}
