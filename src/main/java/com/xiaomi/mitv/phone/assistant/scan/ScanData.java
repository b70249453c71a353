/*
 * Model of the scan page settings: a page name and a list of entries. It is Serializable because
 * ScanViewModel writes it to a private cache file.
 */
package com.xiaomi.mitv.phone.assistant.scan;

import com.ixvivex.feature.base.api.DataProtocol;

import java.io.Serializable;
import java.util.List;

public class ScanData implements DataProtocol, Serializable
{
  public String pageName;
  public List<ListBean> list;
  /**
   * One entry: a title, lines of text read by position, and at most two icon strings that Glide
   * loads.
   */
  public static class ListBean implements DataProtocol, Serializable {
    public String title;
    public List<String> content;
    public IconsBean icons;
    public static class IconsBean implements DataProtocol, Serializable {
      public String icon1;
      public String icon2;
    }
  }
}
