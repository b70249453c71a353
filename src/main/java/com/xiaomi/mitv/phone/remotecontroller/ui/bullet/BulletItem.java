/*
 * A bullet comment entry built on the shared app-info base type, adding text, a timestamp and an
 * integer type; the text stays null until setText is called.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.bullet;

import com.xiaomi.mitv.socialtv.common.net.app.model.BaseAppInfo;

public class BulletItem extends BaseAppInfo {

    private String text = null;
    private long timestamp;
    private int type;

    public long getTimestamp() {
        return timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
