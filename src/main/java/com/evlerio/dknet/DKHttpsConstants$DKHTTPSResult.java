package com.evlerio.dknet;

/**
 * Result codes for an operation; each constant's inline comment gives its meaning.
 */
public enum DKHttpsConstants$DKHTTPSResult {
  Result_ok,         //操作成功
  Result_error,      //操作失败
  Result_cancel,     //操作被取消
  Result_exception,  //操作异常
  Result_duplicate_name, //名字重复
}
