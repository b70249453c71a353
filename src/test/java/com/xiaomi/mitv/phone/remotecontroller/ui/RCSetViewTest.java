package com.xiaomi.mitv.phone.remotecontroller.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The remote settings list: a tap on a row's switch flips it and reports the row's title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RCSetViewTest {

    private static View findSwitch(View view) {
        if (view.getClass().getSimpleName().equals("SwitchView2")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findSwitch(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void tappingASwitchFlipsItAndReportsTheTitleEachTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RCSetView view = new RCSetView(activity, null);
        final List<String> reported = new ArrayList<>();
        view.setSetStatusChangeListener((title, checked) -> reported.add(title + "=" + checked));

        RCSetView.SetItem item = new RCSetView.SetItem();
        item.setTitle("按键振动");
        item.setChecked(false);
        view.addGroup("遥控器设置", Arrays.asList(item));

        View switchView = findSwitch(view);
        tap(switchView, 1);   // the thumb rests at the left end while off
        tap(switchView, switchView.getLayoutParams().width - 1);   // and at the right end while on

        assertEquals(Arrays.asList("按键振动=true", "按键振动=false"), reported);
    }
}
