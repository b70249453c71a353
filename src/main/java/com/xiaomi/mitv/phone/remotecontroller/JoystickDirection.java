/*
 * Maps a touch point to one of four quadrants around an origin set with setOrigin.
 */
package com.xiaomi.mitv.phone.remotecontroller;

public class JoystickDirection {
    private int originX;
    private int originY;

    // Quadrant (0-3) of the point relative to the origin.
    public int getDirection(float x, float y) {
        int direction = 0;

        // Ties count as right and up: with origin (100,100), point (100,100) gives 0 and point
        // (150,120) gives 1.
        if ((x - originX) >= 0)
        {
            direction = ((y - originY) <= 0) ? 0 : 1;
        }
        else
        {
            direction = ((y - originY) <= 0) ? 3 : 2;
        }

        return direction;
    }

    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }
}
