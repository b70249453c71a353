/*
 * Integer result callback that also receives progress updates carrying three int values.
 */
package com.xiaomi.mitv.phone.tvassistant;

public interface ProgressCallback2 extends IntegerCallback {

	void onProgress(int requestId, int progress, int total);

}
