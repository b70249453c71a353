/*
 * When run, replays PosterManager's last stored TV status through OnTVStatusChanged, and does
 * nothing if no status has arrived yet.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class TvStatusRunnable implements Runnable {
	final PosterManager owner;
	
	TvStatusRunnable(PosterManager owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        if (PosterManager.lastTvStatus != null) {
            owner.OnTVStatusChanged(PosterManager.lastTvStatus, 3);
        }
    }

}
