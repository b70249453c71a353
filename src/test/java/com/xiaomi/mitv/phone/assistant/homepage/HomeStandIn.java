package com.xiaomi.mitv.phone.assistant.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.HttpStandIn;

/**
 * One HTTP stand-in per test JVM (started on first use and named by the property the app's
 * ApiClient reads), and waiting for the app's network answers on the main looper.
 */
public final class HomeStandIn {
    private HomeStandIn() {
    }

    public static synchronized String url() throws IOException {
        String url = System.getProperty("tvassistant.api.url");
        if (url == null) {
            url = HttpStandIn.start(0);
            System.setProperty("tvassistant.api.url", url);
        }
        return url;
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
