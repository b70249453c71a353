/*
 * Process-wide singleton that stores a chosen device string and persists it under "special_device"
 * in the private "debugger_file" preferences; the Application comes from AppContextHolder on the
 * first save and is reused after that.
 */
package com.ixvivex.feature.debugger;

import android.app.Application;
import android.content.Context;

import app.util2.AppContextHolder;

public class DebuggerConfig {

  private Application application;
  private String specialDevice;
  private static DebuggerConfig INSTANCE = new DebuggerConfig();

  private DebuggerConfig() {

  }

  public static DebuggerConfig getInstance() {
    return INSTANCE;
  }
  public void setSpecialDevice(String specialDevice) {
    // The lock covers the field write and the one-time Application lookup; the preference write
    // after it runs outside the lock.
    synchronized (this) {
      this.specialDevice = specialDevice;
      if (application == null) {
        application = (Application) AppContextHolder.getContext();
      }
    }
    application.getSharedPreferences("debugger_file", Context.MODE_PRIVATE)
        .edit()
        .putString("special_device", specialDevice)
        .apply();
  }
}
