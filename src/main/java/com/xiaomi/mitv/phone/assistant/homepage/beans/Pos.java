package com.xiaomi.mitv.phone.assistant.homepage.beans;

import com.ixvivex.feature.base.api.DataProtocol;

import java.io.Serializable;

/**
 * Grid position of a block item: x is the column, y the row.
 */
public class Pos implements DataProtocol, Serializable {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Pos{x=" + x + ", y=" + y + '}';
    }
}
