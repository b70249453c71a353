/*
 * Runnable that, when run, reports status 3 to the BulletManager through sendStatus.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

class BulletHideTask implements Runnable {
    final BulletManager manager;
    BulletHideTask(BulletManager manager){
        this.manager = manager;
    }

    public void run(){
        manager.sendStatus(3);
    }
}
