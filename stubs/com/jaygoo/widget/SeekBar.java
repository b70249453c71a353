/*
 * Stand-in for RangeSeekBar 3.x (Jay-Goo, JitPack only): one thumb of a range seek bar, holding
 * its value.
 */
package com.jaygoo.widget;

public class SeekBar {
    float progress;

    public float getProgress() {
        return progress;
    }
}
