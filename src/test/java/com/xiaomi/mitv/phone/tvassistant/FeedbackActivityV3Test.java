package com.xiaomi.mitv.phone.tvassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.HttpStandIn;

/** Feedback: a message is posted to the feedback server and its reply shows in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityV3Test {

    private FeedbackActivityV3 activity;

    @Before
    public void setUp() throws Exception {
        String standIn = HttpStandIn.start(0);
        System.setProperty("tvassistant.feedback.url", standIn);
        System.setProperty("tvassistant.log.url", standIn);
        activity = Robolectric.buildActivity(FeedbackActivityV3.class).setup().get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private String lastText() {
        ListView list = activity.findViewById(R.id.chat_list);
        int last = activity.adapter.getCount() - 1;
        TextView other = activity.adapter.getView(last, null, list).findViewById(R.id.chatlist_text_other);
        return other == null ? null : other.getText().toString();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.chat_bottom_edittext)).setText(text);
        activity.findViewById(R.id.chat_bottom_sendbutton).performClick();
    }

    @Test
    public void aPostedMessageGetsItsReply() throws Exception {
        send("遥控器没有反应");
        assertEquals(2, activity.adapter.getCount());
        // The opening query and the post end first: the post's answer frees the query flag, so a
        // refresh while the opening query is still out would load the conversation twice.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Refreshing asks the server for the conversation, until the reply is there.
        await(() -> {
            ((RCTitleBarV3) activity.findViewById(R.id.feedback_title)).getRightImageView().performClick();
            return "已收到您的反馈：遥控器没有反应".equals(lastText());
        });
        assertEquals(2, activity.adapter.getCount());
    }

    /** The log is collected into "sdcard/MiTVA", here relative to the working directory. */
    @After
    public void removeCollectedLogs() {
        File dir = new File("sdcard/MiTVA");
        File[] logs = dir.listFiles();
        for (int i = 0; logs != null && i < logs.length; i++) {
            logs[i].delete();
        }
        dir.delete();
        dir.getParentFile().delete();
    }

    @Test
    public void anUploadedLogIsConfirmedAndASecondWithinTwoMinutesIsRefused() throws Exception {
        new File("sdcard").mkdir();
        RCTitleBarV3 titleBar = activity.findViewById(R.id.feedback_title);
        titleBar.getRight2ImageView().performClick();
        await(() -> activity.getString(R.string.feedback_log_upload_done).equals(ShadowToast.getTextOfLatestToast()));

        titleBar.getRight2ImageView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.feedback_log_upload_too_frequently), ShadowToast.getTextOfLatestToast());
    }

    /** With no storage to collect the log into, the upload ends as failed. */
    @Test
    public void aLogThatCannotBeCollectedIsReportedAsFailed() throws Exception {
        ((RCTitleBarV3) activity.findViewById(R.id.feedback_title)).getRight2ImageView().performClick();
        await(() -> activity.getString(R.string.feedback_log_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        send("");
        // Only the greeting is shown: nothing was added or posted.
        assertEquals(1, activity.adapter.getCount());
    }
}
