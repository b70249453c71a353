package com.ixvivex.feature.lantetor;

/**
 * 集中处理非关键性异常
 */
public class ErrorReporter {
  public static void reportError(int errCode) {
    reportError(errCode, "");
  }

  /**
   * 非关键错误日志上报
   *
   * @param errCode 错误码
   * @param errMsg 错误信息
   */
  public static void reportError(int errCode, String errMsg) {
    //需要的时候在这里加入上报逻辑
  }

  public interface ErrorCode {

    /**
     * Reported by CmdDispatcher when posting before initLooper has created a handler.
     */
    int PROTOCOL_ERROR = 1000;
  }
}
