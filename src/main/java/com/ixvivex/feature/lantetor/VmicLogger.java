package com.ixvivex.feature.lantetor;

import com.lanmera.xlog.XLog;

/**
 * 打印Log
 */
public class VmicLogger {

  /**
   * Writes to XLog under the "LanteTor" tag and also appends to LogBuffer, which feeds
   * LogListener.
   */
  public static void log(String msg) {
    XLog.logInfo("LanteTor", msg);
    LogBuffer.append(msg);
  }
}
