/*
 * Layout state of BulletPopup: None until a layout is built, then RelateBullet or Bullet.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

public enum Mode {
    None,
    RelateBullet,
    /** Bullet Chat */
    Bullet,
}
