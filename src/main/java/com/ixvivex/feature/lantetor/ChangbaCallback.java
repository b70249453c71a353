/*
 * Callbacks that report installed status, with name and version when found.
 */
package com.ixvivex.feature.lantetor;

public interface ChangbaCallback {

  void onGetChangbaInfo(String name, String version);



  void onChangbaInstalled(String name, String version);

  void onChangbaNotInstalled();
}
