/*
 * Posted when the TV reports the bullet switch closed; code 2 locks the input.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class StatusResetRunnable implements Runnable {
    final BulletManager manager;

    StatusResetRunnable(BulletManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.sendStatus(2);
    }
}
