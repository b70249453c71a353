package com.lanmera.preloadcache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadGameResServiceTest {

    private static DownloadTask task(String url, String tmpFile, String saveDir) {
        Parcel p = Parcel.obtain();
        p.writeString(url);
        p.writeString(tmpFile);
        p.writeString(saveDir);
        p.writeInt(0);
        p.writeString(url);
        p.setDataPosition(0);
        return DownloadTask.CREATOR.createFromParcel(p);
    }

    /** A resource download started on the service runs to the end, reporting progress on the way. */
    @Test
    public void downloadRunsToCompletionWithProgress() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] body = new byte[64 * 1024];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        try {
            File dir = Files.createTempDirectory("res").toFile();
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/game/data.json";
            Application app = RuntimeEnvironment.getApplication();
            // an address that can't be requested is reported failed at once
            Intent bad = new Intent().putExtra("extra_action", "action_download_one_res")
                    .putExtra("extra_task", task("game/data.json", new File(dir, "bad.tmp").getPath(), dir.getPath()));
            DownloadGameResService service = Robolectric.buildService(DownloadGameResService.class, bad).create().startCommand(0, 1).get();
            Intent failed = null;
            for (long until = System.currentTimeMillis() + 5000; failed == null && System.currentTimeMillis() < until; ) {
                Thread.sleep(50);
                for (Intent i : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
                    if (i != null && "action_download_failed".equals(i.getAction())) {
                        failed = i;
                    }
                }
            }
            assertNotNull(failed);
            assertEquals("game/data.json", failed.getStringExtra("extra_download_key"));

            Intent start = new Intent().putExtra("extra_action", "action_download_one_res")
                    .putExtra("extra_task", task(url, new File(dir, "data.tmp").getPath(), dir.getPath()));
            service.onStartCommand(start, 0, 2);

            Intent done = null;
            List<Integer> progress = new ArrayList<>();
            long end = System.currentTimeMillis() + 10000;
            while (done == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                progress.clear();
                // a copy: the service broadcasts from its own thread meanwhile
                for (Intent i : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
                    if (i == null) {
                        continue;
                    } else if ("action_downloading".equals(i.getAction())) {
                        progress.add(i.getIntExtra("extra_download_progress", -1));
                    } else if ("action_download_success".equals(i.getAction())) {
                        done = i;
                    }
                }
            }
            assertNotNull(done);
            assertEquals(url, done.getStringExtra("extra_download_key"));
            File saved = new File(done.getStringExtra("extra_download-file"));
            assertEquals(new File(dir, "data.json"), saved);
            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
            assertTrue(progress.size() > 1);
            assertEquals(100, (int) progress.get(progress.size() - 1));
        } finally {
            http.stop(0);
        }
    }
}
