package com.evlerio.quasanix.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.video.data.VideoInfo;

import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoBasicInfo;
import com.evlerio.quasanix.common.aidl.video.ParcelVideoURL;
import com.evlerio.quasanix.http.HttpService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import httpaidl.IHttpService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import quasanix.packet.PlayCtrlData;
import quasanix.packet.PlayCtrlIdList;
import quasanix.packet.PlayCtrlPacket;

/** Rules of the media link: the phone's file server and the play control packets. */
@RunWith(RobolectricTestRunner.class)
public class MediaLinkRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        onLoopbackWifi(app);
    }

    /** Test helper: the phone is on Wi-Fi with this machine's loopback address. */
    public static void onLoopbackWifi(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(2000);
        c.setReadTimeout(2000);
        return c;
    }

    @Test
    public void theFileServerServesALinkedFileUntilItsLastUserReleasesIt() throws Exception {
        File movie = new File(app.getFilesDir(), "trip.mp4");
        byte[] content = "frames".getBytes("UTF-8");
        Files.write(movie.toPath(), content);
        // the count of users is static (a process-wide server): start from none
        Field users = HttpService.class.getDeclaredField("refCount");
        users.setAccessible(true);
        users.setInt(null, 0);
        IHttpService server = (IHttpService) Robolectric.buildService(HttpService.class).create().get().onBind(null);
        server.acquireServer();
        server.acquireServer();

        String url = server.resolveLocalUrl(movie.getAbsolutePath());
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/-?\\d+\\.mp4"));
        HttpURLConnection got = open(url);
        assertEquals(200, got.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = got.getInputStream()) {
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        assertArrayEquals(content, body.toByteArray());
        assertEquals(404, open(url.substring(0, url.lastIndexOf('/') + 1) + "other.mp4").getResponseCode());

        // two users: the first release leaves it serving
        server.releaseServer();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(200, open(url).getResponseCode());
        server.releaseServer();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        try {
            open(url).getResponseCode();
            throw new AssertionError("still served after release");
        } catch (IOException expected) {
            // the server is gone
        }
    }

    @Test
    public void aFileNamedWithoutADotIsServedUnderItsWholeName() throws Exception {
        File clip = new File(app.getFilesDir(), "trip(1)");
        Files.write(clip.toPath(), "frames".getBytes("UTF-8"));
        Field users = HttpService.class.getDeclaredField("refCount");
        users.setAccessible(true);
        users.setInt(null, 0);
        IHttpService server = (IHttpService) Robolectric.buildService(HttpService.class).create().get().onBind(null);
        server.acquireServer();
        try {
            String url = server.resolveLocalUrl(clip.getAbsolutePath());
            assertTrue(url, url.endsWith(".trip(1)"));
            assertEquals(200, open(url).getResponseCode());
        } finally {
            server.releaseServer();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aResponseIsMatchedToThePlayRequestItAnswers() {
        PlayCtrlPacket play = new PlayCtrlPacket();
        assertEquals(0, play.makePlayPacket(new PlayCtrlData("sp"), false));
        byte[] bytes = play.getData();
        assertEquals(3, bytes[0]);
        assertEquals(bytes.length - 3, ((bytes[1] & 0xff) << 8) | (bytes[2] & 0xff));
        int id = ByteBuffer.wrap(bytes, 4, 4).getInt();
        assertEquals(1, PlayCtrlIdList.findSlot(id));
        assertEquals(-1, PlayCtrlIdList.findSlot(id + 1000));

        // the TV's answer: code 6, the request id, flag 0
        byte[] response = ByteBuffer.allocate(11).put((byte) 3).putShort((short) 8).put((byte) 6).putInt(id)
                .putShort((short) 1).put((byte) 0).array();
        PlayCtrlPacket parsed = new PlayCtrlPacket();
        assertEquals(6, parsed.parse(response));
        assertEquals(id, parsed.header().getId());
        assertEquals(0, parsed.data().getFlag());
        // a length longer than what came is refused
        response[9] = 9;
        assertEquals(-1, new PlayCtrlPacket().parse(response));
    }

    @Test
    public void aStreamWithoutRefererIsSentWithItsResolution() {
        ParcelVideoURL stream = new ParcelVideoURL();
        stream.type = 2;
        stream.url = "u";
        ParcelVideoBasicInfo info = new ParcelVideoBasicInfo(new VideoInfo());
        PlayCtrlData withMetadata = new PlayCtrlData(info, Collections.singletonList(stream), null, true);
        assertEquals(0, new PlayCtrlData().parsePlayData(withMetadata.getData(), true));
        byte[] plain = new PlayCtrlData(info, Collections.singletonList(stream), null, false).getData();
        // field 5, one stream of 6 bytes: resolution 2, then the url
        byte[] streams = {5, 1, 0, 6, 8, 2, 3, 0, 1, 'u'};
        assertArrayEquals(streams, Arrays.copyOfRange(plain, plain.length - streams.length, plain.length));
    }

    @Test
    public void aPlayRequestCarryingMusicMetadataIsParsed() throws Exception {
        ParcelVideoBasicInfo info = new ParcelVideoBasicInfo(new VideoInfo());
        info.musicMetadata = "{\"artist\":\"a\"}";
        PlayCtrlPacket play = new PlayCtrlPacket();
        assertEquals(0, play.makePlayPacket(new PlayCtrlData(info, null, null, true), false));
        // parsed on a thread of its own, as the link's reader parses it
        FutureTask<Integer> parsing = new FutureTask<>(() -> new PlayCtrlPacket().parse(play.getData()));
        Thread reader = new Thread(parsing);
        reader.setDaemon(true);
        reader.start();
        assertEquals(Integer.valueOf(1), parsing.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void aQueryAskingForEveryFieldListsAllTen() {
        ParcelQueryData query = new ParcelQueryData();
        query.category = query.genre = query.ageRating = query.region = query.sortOrder = 1;
        query.status = query.quality = query.subtitleMode = query.audioMode = query.playMode = 1;
        assertArrayEquals(new byte[]{1, 2, 3, 4, 7, 8, 9, 10, 11, 12}, new PlayCtrlData(query, (byte) 1).getData());
    }

    @Test
    public void aQueryResultCarryingAnOffsetIsParsed() {
        ParcelQueryData result = new ParcelQueryData();
        result.audioMode = 1;
        result.offset = 300;
        PlayCtrlData parsed = new PlayCtrlData();
        assertEquals(0, parsed.parseQueryData(new PlayCtrlData(result, (byte) 2).getData()));
        assertEquals(300, parsed.getQueryData().offset);
    }
}
