package com.lanmera.xwebview.alduin;

/**
 * 结果处理 handler
 */
public interface JsResultHandler {

    /**
     * 对返回结果进行处理
     *
     * @param result 返回的结果
     * @return 处理后的数据
     */
    String encodeResult(String result);

    /**
     * 对返回结果进行处理
     *
     * @param result 返回的结果
     * @return 处理后的数据
     */
    String decodeResult(String result);

    /**
     * 处理调用异常
     *
     * @param exception 异常对象
     * @return 处理异常后的信息
     */
    String formatError(Exception exception);

}
