/*
 * Binder that hands clients, through getControl, the QuasanixControl it was built with.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Binder;

public class QuasanixBinder extends Binder {

	QuasanixControl control;

	public QuasanixBinder(QuasanixControl control) {
		this.control = control;
	}

	public QuasanixControl getControl() {
		return control;
	}

}
