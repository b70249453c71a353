/*
 * Receives the result Bundle of a finished or cancelled feedback task.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.os.Bundle;

public interface ResultCallback {
	void onResult(Bundle resultData);
}
