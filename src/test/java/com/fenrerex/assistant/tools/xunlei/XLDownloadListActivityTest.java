package com.fenrerex.assistant.tools.xunlei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrerex.assistant.tools.R;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.XunleiStandIn;

/**
 * The download tasks of a bound TV, against the remote download service's stand-in: the lists
 * show its tasks, and pausing the running one and starting it again reach the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XLDownloadListActivityTest {

    @After
    public void forgetHost() {
        System.clearProperty("tvassistant.host.api-yuancheng.xunlei.com");
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.holds());
    }

    /** The row at position, past the rows that the list adds itself. */
    private static View rowOf(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(position, null, list);
    }

    private static String stateOf(ListView list, int position) {
        return ((TextView) rowOf(list, position).findViewById(R.id.xl_task_state)).getText().toString();
    }

    @Test
    public void pausesAndStartsATaskOnTheTv() throws Exception {
        String service = XunleiStandIn.start(0);
        System.setProperty("tvassistant.host.api-yuancheng.xunlei.com", service);
        // the TV is bound to the service by the machine code it shows
        try (InputStream bound = new URL(service + "/bind?code=482913").openStream()) {
            while (bound.read() != -1) {
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, XLDownloadListActivity.class).putExtra(XLDownloadListActivity.EXTRA_PID, "8A2F3C41D0E5B7");
        XLDownloadListActivity activity = Robolectric.buildActivity(XLDownloadListActivity.class, intent).setup().get();
        ListView downloading = (ListView) activity.findViewById(R.id.xl_downloading_list);
        ListView downloaded = (ListView) activity.findViewById(R.id.xl_downloaded_list);
        waitFor(() -> activity.downloadingTasks.size() == 2 && activity.downloadedTasks.size() == 1);
        assertEquals(activity.getString(R.string.xunlei_task_state_running, 42), stateOf(downloading, 0));
        assertEquals(activity.getString(R.string.xunlei_task_state_done), stateOf(downloaded, 0));

        rowOf(downloading, 0).findViewById(R.id.xl_task_action).performClick();
        waitFor(() -> activity.downloadingTasks.size() == 2 && "paused".equals(activity.downloadingTasks.get(0).state));
        assertEquals(activity.getString(R.string.xunlei_task_state_paused, 42), stateOf(downloading, 0));

        rowOf(downloading, 0).findViewById(R.id.xl_task_action).performClick();
        waitFor(() -> activity.downloadingTasks.size() == 2 && "running".equals(activity.downloadingTasks.get(0).state));

        // two reloads of the list that overlap still show each task once
        activity.deleteTask(activity.downloadingListKey, 0);
        activity.deleteTask(activity.downloadingListKey, 0);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(2, activity.downloadingTasks.size());
    }
}
