package com.xiaomi.mitv.phone.assistant.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The microphone tip: it shows its text, and its bottom button tells the listener and closes. */
@RunWith(RobolectricTestRunner.class)
public class MicTipNewDialogTest {

    @Test
    public void bottomButtonTellsTheListenerAndCloses() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger taps = new AtomicInteger();
        MicTipDialog dialog = new MicTipNewDialog(host).setTipText("tip").setBottomText("ok")
                .setListener(taps::incrementAndGet);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("tip", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());

        TextView bottom = dialog.findViewById(R.id.tv_bottom);
        assertEquals("ok", bottom.getText().toString());
        bottom.performClick();
        assertEquals(1, taps.get());
        assertFalse(dialog.isShowing());
    }
}
