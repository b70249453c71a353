/*
 * Accepts only files whose names end in lowercase ".apk"; the match is case-sensitive.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import java.io.File;
import java.io.FileFilter;

final class ApkFileFilter
  implements FileFilter
{
  public final boolean accept(File file)
  {
    return file.getName().endsWith(".apk");
  }
}
