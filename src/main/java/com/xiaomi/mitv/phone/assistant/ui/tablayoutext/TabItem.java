/*
 * View that only carries tab text, an icon and a custom layout id, read from the design library's
 * TabItem attributes.
 */
package com.xiaomi.mitv.phone.assistant.ui.tablayoutext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.View;

public final class TabItem extends View {
    final CharSequence text;
    final Drawable icon;
    final int customLayout;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 2 is the text, 0 the icon and 1 the layout resource, which is 0 when none is
        // given. The package-private final fields expose these values to the package.
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TabItem);
        text = a.getText(2);
        icon = a.getDrawable(0);
        customLayout = a.getResourceId(1, 0);
        a.recycle();

    }
}
