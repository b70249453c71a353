/*
 * Tracks a one-based position that steps up or down, remembering the last stepped value so that a
 * reset can be undone by restoreSaved.
 */
package com.xiaomi.mitv.phone.assistant.homepage;

public class IndexCounter {
    private int initial;
    private int current;
    private int saved;

    public IndexCounter() {
        initial = 1;
        current = initial;
    }

    public synchronized void increment() {
        current++;
        saved = current;
    }

    public synchronized void decrement() {
        current--;
        saved = current;
    }

    public void reset() {
        current = initial;
    }

    public int getCurrent() {
        return current;
    }

    public int getCount() {
        // Counts positions from initial inclusively, so current 3 gives 3 - 1 + 1 = 3.
        return current - initial + 1;
    }

    public boolean isAtInitial() {
        return current == initial;
    }

    public void restoreSaved() {
        // Before any increment or decrement, saved is still 0.
        current = saved;
    }
}
