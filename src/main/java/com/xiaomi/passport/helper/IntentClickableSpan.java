/*
 * A text span that, when tapped, starts the activity described by the intent it was built with,
 * using the context it was given.
 */
package com.xiaomi.passport.helper;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

public class IntentClickableSpan extends ClickableSpan {

    private Context context;
    private Intent intent;

    public IntentClickableSpan(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }


    @Override
    public void onClick(View widget) {

        context.startActivity(intent);
    }
}
