/*
 * Declares three no-argument notifications: start, stop and reset.
 */
package app.gallery.render;

public interface Callback {
    void onStart();

    void onStop();

    void onReset();
}
