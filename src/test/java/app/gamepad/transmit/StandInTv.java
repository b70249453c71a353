package app.gamepad.transmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthManager;
import com.xiaomi.mitv.phone.tvassistant.social.auth.TvAuthType;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;

import app.watch.AppRunningWatcher;
import tv.TvStandIn;

/** Test helper: the phone connected to the TV stand-in, as the gamepad tests need it. */
public final class StandInTv {
    private StandInTv() {
    }

    /** Creates the app's connection service and hands its binder to whoever binds it, as the system would. */
    public static void bindLinkService(Application app) {
        QuasanixService service = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                service.onBind(new Intent(app, QuasanixService.class)));
    }

    /**
     * Binds, in place of the app's connection service, a double whose connected device is the given
     * TV (the delegate is a process singleton, so it is made afresh), then fetches the TV's version
     * from the stand-in as the app does.
     */
    public static AssistantDelegate connect(Application app, ParcelDeviceData device) throws Exception {
        AppRunningWatcher.init(app);
        Field instance = AssistantDelegate.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        QuasanixService2 service = (QuasanixService2) Proxy.newProxyInstance(StandInTv.class.getClassLoader(),
                new Class<?>[]{QuasanixService2.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (method.getName().equals("getConnectedDevice")) {
                        return device;
                    } else if (type == boolean.class) {
                        return method.getName().equals("isConnected") || method.getName().equals("isConnecting");
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == List.class) {
                        return Collections.singletonList(device);
                    }
                    return null;
                });
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                new QuasanixService2.LocalBinder(service));
        AssistantDelegate delegate = AssistantDelegate.getInstance(app);
        delegate.start();
        shadowOf(Looper.getMainLooper()).idle();
        delegate.getTopicManager().refresh();
        long until = System.currentTimeMillis() + 5000;
        while (delegate.getTopicCount() != TvStandIn.VERSION && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(TvStandIn.VERSION, delegate.getTopicCount());
        return delegate;
    }

    /** Remote-control auth held for the connected TV. */
    public static void authorize() {
        tv.auth.TvAuthManager.markAuthed(TvAuthType.RC_AUTH);
        TvAuthManager.getInstance().refreshAuthState();
        assertTrue(TvAuthManager.getInstance().isRcAuthorized());
    }
}
