/*
 * Maps a module name from JavaScript to the sign that modules are registered under.
 */
package com.lanmera.xwebview.alduin;

/**
 * alduin 模块名解析
 */
public interface ModuleSignResolver {

    String resolveModuleSign(String moduleName);

}
