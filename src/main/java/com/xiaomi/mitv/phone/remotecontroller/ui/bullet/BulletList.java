/*
 * Pairs an array of bullet items with an array of sender infos; only the items array can be read
 * back.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.bullet;

public class BulletList {

    private BulletItem[] items;
    private BulletInfo2[] infos;

    public void setItems(BulletItem[] items) {
        this.items = items;
    }

    public void setInfos(BulletInfo2[] infos) {
        this.infos = infos;
    }

    public BulletItem[] getItems() {
        return items;
    }
}
