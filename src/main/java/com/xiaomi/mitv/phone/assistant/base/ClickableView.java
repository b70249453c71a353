package com.xiaomi.mitv.phone.assistant.base;

import android.view.View;

/**
 * A view that handles the clicks on its own parts.
 */
public interface ClickableView extends View.OnClickListener {
}
