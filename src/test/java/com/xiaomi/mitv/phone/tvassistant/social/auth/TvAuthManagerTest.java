package com.xiaomi.mitv.phone.tvassistant.social.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.App;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gamepad.transmit.StandInTv;
import app.util2.SpUtils;
import app.watch.AppRunningWatcher;
import tv.TvAppAuth;
import tv.TvStandIn;

/** The remote asks the connected TV stand-in's user for control before its keys count. */
@RunWith(RobolectricTestRunner.class)
public class TvAuthManagerTest {
    private final List<String> authorized = new ArrayList<>();
    private Activity top;

    @BeforeClass
    public static void startTv() throws Exception {
        TvStandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        // the activity watcher is a process singleton: watch this test's application, as App does
        Field watcher = AppRunningWatcher.class.getDeclaredField("instance");
        watcher.setAccessible(true);
        watcher.set(null, null);
        AppRunningWatcher.init(app).register();
        App.getInstance2().initAfterPrivacy(true);
        StandInTv.connect(app, new ParcelDeviceData(TvStandIn.NAME, "tv", "127.0.0.1", null, TvStandIn.MAC));
        TvAuthManager.getInstance().refreshAuthState();
        top = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The remote's OK key asks for control, as BaseKeyHandler does. */
    private void pressOk() {
        TvAuthManager.getInstance().authorizeRemote(top, () -> authorized.add("ok"));
    }

    /** The TV shows its prompt and the phone its waiting dialog; the phone then asks again. */
    private void promptAnsweredOnTheTv(boolean allow) throws Exception {
        pressOk();
        assertNotNull(TvStandIn.await("auth prompt ", 5000));
        assertTrue(await(tv.auth.TvAuthManager::isAuthInProgress));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TvAuthDialog && dialog.isShowing());
        // while the TV waits for its user, a key only says to use the TV's own remote
        authorized.clear();
        pressOk();
        assertEquals("请使用实体遥控器来操作", ShadowToast.getTextOfLatestToast());
        assertTrue(authorized.isEmpty());

        assertTrue(TvAppAuth.answer(allow));
        TvAuthManager.getInstance().refreshAuthState();
        pressOk();
    }

    @Test
    public void theRemoteWorksOnlyOnceTheTvsUserAllowsIt() throws Exception {
        // refused on the TV: the phone says so and nothing is authorised
        promptAnsweredOnTheTv(false);
        assertTrue(await(() -> "操作被拒绝".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(authorized.isEmpty());
        assertFalse(tv.auth.TvAuthManager.isAuthed(TvAuthType.RC_AUTH));
        assertFalse(tv.auth.TvAuthManager.isAuthInProgress());

        // the next key prompts again; allowed, the key goes through and the consent is kept
        TvStandIn.clear();
        promptAnsweredOnTheTv(true);
        assertTrue(await(() -> authorized.contains("ok")));
        assertTrue(tv.auth.TvAuthManager.isAuthed(TvAuthType.RC_AUTH));
        TvAuthManager.getInstance().refreshAuthState();
        assertTrue(TvAuthManager.getInstance().isRcAuthorized());
    }
}
