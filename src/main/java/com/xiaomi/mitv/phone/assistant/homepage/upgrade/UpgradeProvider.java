/*
 * An empty FileProvider subclass; all of its behaviour comes from FileProvider.
 */
package com.xiaomi.mitv.phone.assistant.homepage.upgrade;

import android.support.v4.content.FileProvider;

public class UpgradeProvider extends FileProvider {
}
