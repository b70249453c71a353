/*
 * Error hook for settings callbacks. Its body ignores both arguments.
 */
package app.settings2;

public final class SettingsErrors {

    public static void notifyError(final SettingsManager.SettingsCallback callback, final Throwable error) {
        // No-op.
    }
}
