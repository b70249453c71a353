package com.xiaomi.mitv.phone.assistant.mine.purchasehistory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService2;
import com.xiaomi.mitv.phone.assistant.app.App;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.SpUtils;
import server.HttpStandIn;

/** Purchase history: the server's orders listed with their state, orders without products left out. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryActivityTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void listsTheOrdersWithTheirState() throws Exception {
        System.setProperty("tvassistant.api.url", HttpStandIn.start(0));
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        // The app's connection service, with no TV connected.
        QuasanixService2 noTv = (QuasanixService2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{QuasanixService2.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? (Object) false
                                : method.getReturnType() == int.class ? (Object) 0
                                : method.getReturnType() == List.class ? Collections.emptyList() : null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                new QuasanixService2.LocalBinder(noTv));

        PurchaseHistoryActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PurchaseHistoryActivity activity = Robolectric.buildActivity(PurchaseHistoryActivity.class, intent).setup().get();
        await(() -> activity.purchaseAdapter.getDataCount() > 0);

        List<PurchaseUiEntity> orders = activity.purchaseAdapter.getCurrentList();
        assertEquals(3, orders.size());
        assertEquals("影视会员 月卡", orders.get(0).getDescription());
        assertEquals("19.90", orders.get(0).getCost());
        assertFalse(orders.get(0).isActive());
        assertTrue(orders.get(1).isActive());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        // The footer row follows the orders.
        assertEquals(4, activity.purchaseAdapter.getItemCount());
    }
}
