package com.xiaomi.mitv.phone.remotecontroller.bullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.RCClientService;
import com.ixvivex.feature.wifi.WifiConnectManager;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.EditInputView;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.BulletPopup;
import com.xiaomi.mitv.phone.tvassistant.MiboxRCWithPosterBannerActivity;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.util2.SpUtils;
import tv.TvBullet;
import tv.TvStandIn;

/** Bullet comments from the poster-banner remote, connected to the TV stand-in: what is typed is shown on the TV. */
@RunWith(RobolectricTestRunner.class)
public class BulletManagerTest {

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @AfterClass
    public static void stopTv() {
        TvStandIn.stop();
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static List<String> bullets() {
        List<String> shown = new ArrayList<>();
        for (String r : TvStandIn.received()) {
            if (r.startsWith("bullet ")) {
                shown.add(r.substring(7));
            }
        }
        return shown;
    }

    private MiboxRCWithPosterBannerActivity remote;

    /** The app on Wi-Fi, linked to the TV stand-in by its services, and the remote of the start-RC action open. */
    @Before
    public void openRemote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Field context = WifiConnectManager.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(WifiConnectManager.getInstance(), null);
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        WifiConnectManager.getInstance().init(app);
        ComponentName listen = new ComponentName(app, "com.evlerio.mdnssd.listener.ListenService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(listen);
        shadowOf(app.getPackageManager()).addIntentFilterForService(listen,
                new IntentFilter("evlerio.mdnssd.listener.aidl.IListenService.tvassistant"));
        RCClientService rc = Robolectric.buildService(RCClientService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RCClientService.class),
                rc.onBind(new Intent("com.evlerio.remotecontroller.phone.aidl.IRCClientService.tvassistant")));
        Thread.sleep(300);
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        IBinder linkBinder = link.onBind(new Intent(app, QuasanixService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class), linkBinder);
        waitFor("the RC client service", link::isConnecting);
        TvStandIn.clear();
        link.updateDevice(new ParcelDeviceData(TvStandIn.NAME, "_rc._tcp.local.", "127.0.0.1", ""), false);
        waitFor("the link to the TV", link::isConnected);

        Intent intent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
        intent.putExtra("mac", TvStandIn.MAC);
        intent.setClassName(app, MiboxRCWithPosterBannerActivity.class.getName());
        remote = Robolectric.buildActivity(MiboxRCWithPosterBannerActivity.class, intent).setup().get();
        waitFor("the remote's link service", () -> remote.getUdtClientManager() != null);
        waitFor("the remote's TV channel", () -> remote.getUdtClientManager().isUdtCtrlConnect());
    }

    /** The TV signed in to an account of the sign-in stand-in, as its own settings do it. */
    private static void signInTv() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:6095/?action=loginmitvaccount").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("user=tester&password=tester123".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Whether some text view under the given one shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the bullet input as the bullet popup does, types text and presses the keyboard's done key. */
    private static BulletManager send(MiboxRCWithPosterBannerActivity remote, String text) throws Exception {
        BulletManager bullets = new BulletManager(remote);
        bullets.show();
        EditInputView input = (EditInputView) bullets.getView().findViewById(R.id.bullet_edit_input_view);
        EditText edit = input.getEditText();
        waitFor("the TV's bullet switch", () -> TvStandIn.await("rpc getBulletStatus", 0) != null
                && (bullets.danmuOpen || shows(bullets.getView(), "弹幕开关未打开")));
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return bullets;
    }

    @Test
    public void typedCommentIsShownOnTheTvsVideo() throws Exception {
        // the link's re-check, as the app-list screen makes it, keeps the TV's open channels
        remote.checkUdt();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(TvStandIn.await("udt closed", 1000));
        signInTv();
        BulletManager bullets = send(remote, "好看！");
        EditText edit = ((EditInputView) bullets.getView().findViewById(R.id.bullet_edit_input_view)).getEditText();
        // a sent comment clears the input once its success hint has shown
        waitFor("the TV's answer", () -> edit.getText().length() == 0 && !bullets.sending);
        assertEquals(Collections.singletonList("26258: 好看！"), bullets());
    }

    @Test
    public void withNoAccountOnPhoneOrTvNothingIsSentAndTheTvSignInIsAsked() throws Exception {
        BulletManager bullets = send(remote, "好看！");
        waitFor("the failure hint", () -> shows(bullets.getView(), "发送失败，请在电视设置里登陆账户！"));
        assertTrue(bullets().isEmpty());
        assertEquals("好看！", ((EditInputView) bullets.getView().findViewById(R.id.bullet_edit_input_view)).getInputText());
    }

    @Test
    public void withTheTvsSwitchOffTypingIsDroppedAndNothingIsSent() throws Exception {
        signInTv();
        TvBullet.setOpen(false);
        BulletManager bullets = send(remote, "好看！");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", ((EditInputView) bullets.getView().findViewById(R.id.bullet_edit_input_view)).getInputText());
        assertTrue(shows(bullets.getView(), "弹幕开关未打开"));
        assertNull(TvStandIn.await("rpc updateBullet", 0));
    }

    @Test
    public void commentTypedInTheBulletPopupIsShownOnTheTv() throws Exception {
        signInTv();
        BulletPopup popup = new BulletPopup(remote);
        List<Boolean> shown = new ArrayList<>();
        popup.setListener(shown::add);

        popup.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        assertEquals(Collections.singletonList(true), shown);
        EditInputView input = (EditInputView) popup.getContentView().findViewById(R.id.bullet_edit_input_view);
        assertNotNull("the bullet input is the popup's page", input);
        EditText edit = input.getEditText();
        waitFor("the TV's bullet switch", edit::isEnabled);
        edit.setText("好看！");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the TV's answer", () -> !bullets().isEmpty() && edit.getText().length() == 0);
        assertEquals(Collections.singletonList("26258: 好看！"), bullets());

        popup.dismiss();
        assertFalse(popup.isShowing());
        assertEquals(false, shown.get(shown.size() - 1));
    }
}
