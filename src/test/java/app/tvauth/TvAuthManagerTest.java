package app.tvauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.xiaomi.mitv.assistantcommon.R;
import com.xiaomi.mitv.assistantcommon.SecCodeDialog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import crypto.CipherUtils;
import crypto.HexUtils;
import quasanix.QuasanixClient;
import quasanix.QuasanixUtils;
import quasanix.model.AesCbcKeys;
import tv.TvPairing;
import tv.TvStandIn;

/** Pairing the phone with the TV (the token of the encrypted channel), against the TV stand-in. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class TvAuthManagerTest {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final TvAuthManager.AuthListener listener = new TvAuthManager.AuthListener() {
        @Override
        public void beginInputCode() {
            events.add("code");
        }

        @Override
        public void onAuthSuccess() {
            events.add("success");
        }

        @Override
        public void onFail(int code, String msg) {
            events.add("fail " + code);
        }
    };
    private TvAuthManager manager;

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        TvPairing.reset();
        Context context = RuntimeEnvironment.getApplication();
        manager = TvAuthManager.getInstance();
        manager.init(context);
        QuasanixClient.onTimeout();
        // A new TV address drops any pairing an earlier test left.
        manager.setAppId("localhost");
        manager.setAppId("127.0.0.1");
        manager.addListener(listener);
    }

    @After
    public void tearDown() {
        manager.removeListener(listener);
        TvStandIn.stop();
    }

    /** The code dialog that the screens show when the TV asks for its code. */
    private SecCodeDialog codeDialog(String code) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SecCodeDialog dialog = new SecCodeDialog(screen);
        dialog.show();
        int[] boxes = {R.id.input_1, R.id.input_2, R.id.input_3, R.id.input_4, R.id.input_5, R.id.input_6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        return dialog;
    }

    private String next() throws InterruptedException {
        String event = events.poll(20, TimeUnit.SECONDS);
        assertNotNull("no answer from the pairing", event);
        return event;
    }

    @Test
    public void pairsWithTheCodeShownOnTheTvAndSignsQueriesWithItsKey() throws Exception {
        manager.startAuth();
        assertEquals("code", next());
        assertFalse(manager.isAuthed());

        codeDialog(TvPairing.shownCode()).findViewById(R.id.ok_button).performClick();
        assertEquals("success", next());
        assertTrue(manager.isAuthed());
        assertEquals("tv-standin-0001", manager.getTvId());
        assertTrue(manager.getAuthToken().length() > 100);
        assertTrue(CipherUtils.buildSignedQuery(manager.getTvId(), "", false).startsWith("device_id="));

        // The TV now knows this phone: asking again succeeds without a code.
        manager.startAuth();
        assertEquals("success", next());
    }

    @Test
    public void aWrongCodeOrACancelledPairingIsRefused() throws Exception {
        manager.startAuth();
        assertEquals("code", next());
        String shown = TvPairing.shownCode();
        String wrong = shown.equals("123456") ? "654321" : "123456";
        codeDialog(wrong).findViewById(R.id.ok_button).performClick();
        assertEquals("fail 90007", next());
        manager.submitCode(shown.substring(1));
        assertEquals("fail 90007", next());

        codeDialog(shown).findViewById(R.id.cancel_button).performClick();
        manager.submitCode(shown);
        assertEquals("fail 60003", next());
        assertFalse(manager.isAuthed());
    }

    @Test
    public void aCodeDialogLeftOpenCancelsThePairingWhenItCloses() throws Exception {
        manager.startAuth();
        assertEquals("code", next());
        String shown = TvPairing.shownCode();
        codeDialog(shown);
        shadowOf(Looper.getMainLooper()).idleFor(120, TimeUnit.SECONDS);
        manager.submitCode(shown);
        assertEquals("fail 60003", next());
    }

    @Test
    public void aPendingRequestBlocksAnotherUntilItExpires() throws Exception {
        manager.startAuth();
        assertEquals("code", next());
        manager.startAuth();
        assertEquals("fail 90005", next());

        shadowOf(Looper.getMainLooper()).idleFor(120, TimeUnit.SECONDS);
        manager.startAuth();
        assertEquals("code", next());
    }

    @Test
    public void pairingAgainAfterTheTvForgotThePhoneEncryptsWithTheNewKey() throws Exception {
        manager.startAuth();
        assertEquals("code", next());
        codeDialog(TvPairing.shownCode()).findViewById(R.id.ok_button).performClick();
        assertEquals("success", next());
        byte[] msg = "hello".getBytes();
        CipherUtils.aesEncryptBytes(msg, manager.getTvId());

        TvPairing.reset();
        manager.startAuth();
        assertEquals("code", next());
        codeDialog(TvPairing.shownCode()).findViewById(R.id.ok_button).performClick();
        assertEquals("success", next());
        String id = manager.getTvId();
        AesCbcKeys stored = new AesCbcKeys(QuasanixUtils.getString4(id + "cbcKey_Key"),
                QuasanixUtils.getString4(id + "cbcKey_Iv"));
        assertEquals(CipherUtils.aesCipher(HexUtils.encodeHex(msg), stored, true),
                new String(CipherUtils.aesEncryptBytes(msg, id)));
    }
}
