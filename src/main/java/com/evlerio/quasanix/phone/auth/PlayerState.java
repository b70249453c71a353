package com.evlerio.quasanix.phone.auth;

/**
 * Player lifecycle states. STATE_EEEOR is the error state, as its comment says.
 */
public enum PlayerState {
	/**
	 * Idle state
	 */
	STATE_IDLE,
	
    /**
     * Created with data.
     */
	STATE_DATA,
	
	/**
	 * Initialize finish, ready to play.
	 */
	STATE_INITIALIZED,

	/**
	 * play started
	 */
	STATE_STARTED,

	/**
	 * play paused.
	 */
	STATE_PAUSED,

	/**
	 * play stopped
	 */
	STATE_STOPPED,

	/**
	 * error occured.
	 */
	STATE_EEEOR;
}
