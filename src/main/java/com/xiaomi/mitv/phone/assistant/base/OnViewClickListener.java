/*
 * Click listener type that adds nothing to View.OnClickListener's single onClick method.
 */
package com.xiaomi.mitv.phone.assistant.base;

import android.view.View;

public interface OnViewClickListener extends View.OnClickListener {}
