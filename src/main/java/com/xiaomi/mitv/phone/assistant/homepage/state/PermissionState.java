/*
 * Immutable pair of a granted flag and a message, both fixed in the constructor and exposed only
 * through getters.
 */
package com.xiaomi.mitv.phone.assistant.homepage.state;

public class PermissionState {
    private boolean granted;
    private String message;

    public PermissionState(boolean granted, String message) {
        this.granted = granted;
        this.message = message;
    }

    public boolean isGranted() {
        return granted;
    }

    public String getMessage() {
        return message;
    }
}
