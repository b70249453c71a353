/*
 * Receives a readiness step: STATE_DEFAULT when UDT is ready, STATE_WAITING after the wait gives
 * up.
 */
package com.xiaomi.mitv.phone.tvassistant;

interface StepCallback {
	
	void onStep(int step);

}
