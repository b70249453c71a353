/*
 * RelativeLayout subclass whose only constructor passes a null Context to its superclass.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.widget.RelativeLayout;

class PlaceholderLayout extends RelativeLayout {

    protected PlaceholderLayout() {
        super(null);
    }

}
