package com.xiaomi.mitv.phone.assistant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.mdnssd.listener.ListenService;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.RCClientService;
import com.lanmera.baseapp.base.DialogUtils;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;
import com.xiaomi.mitv.phone.assistant.homepage.HomeStandIn;
import com.xiaomi.mitv.phone.assistant.homepage.MovieFragmentTest;
import com.xiaomi.mitv.phone.assistant.homepage.upgrade.UpgradeDialog;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.device.DeviceManager;
import app.dialog.CustomAlertDialog;
import app.gamepad.transmit.StandInTv;
import app.util2.SpUtils;
import tv.TvStandIn;

/** From the main page, the connect screen finds the stand-in TV, connects, and the header shows it; then it goes. */
@RunWith(RobolectricTestRunner.class)
public class MainConnectTest {

    @After
    public void tearDown() {
        TvStandIn.stop();
    }

    @Test
    public void connectsTheFoundTvAndShowsItOnTheMainPage() throws Exception {
        TvStandIn.start();
        TvStandIn.announce();
        HomeStandIn.url();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The phone's Wi-Fi is this machine's loopback, where the TV announces itself.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ListenService.class),
                Robolectric.buildService(ListenService.class).create().get()
                        .onBind(new Intent("evlerio.mdnssd.listener.aidl.IListenService.tvassistant")));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RCClientService.class),
                Robolectric.buildService(RCClientService.class).create().get()
                        .onBind(new Intent("com.evlerio.remotecontroller.phone.aidl.IRCClientService.tvassistant")));
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                link.onBind(new Intent(app, QuasanixService.class)));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("header shown", await(() -> main.findViewById(R.id.tv_small_status) != null));
        TextView status = main.findViewById(R.id.tv_status);
        TextView small = main.findViewById(R.id.tv_small_status);
        // The stand-in offers a newer app first: the user puts that off.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpgradeDialog && d.isShowing()) {
                d.findViewById(R.id.tv_ignore).performClick();
            }
        }
        status.performClick();
        assertTrue("connect screen shown", await(() -> connectScreen() != null));
        Dialog dialog = connectScreen();
        RecyclerView list = dialog.findViewById(R.id.reclyerview);
        assertTrue("the stand-in TV is listed", await(() -> find(list, TvStandIn.NAME) != null));
        View item = find(list, TvStandIn.NAME);
        // The first card starts at the screen's middle, not past its left edge.
        assertTrue("card at " + item.getLeft(), item.getLeft() > 0);
        item.findViewById(R.id.iv_device_icon).performClick();

        assertTrue("shown connected: " + small.getText(), await(() -> "已连接".contentEquals(small.getText())));
        assertTrue(status.getText().toString(), status.getText().toString().startsWith(TvStandIn.NAME));
        assertNotNull(TvStandIn.await("rc version", 5000));
        // Remembered under the mac the TV announces, by which device management deletes it.
        List<ParcelDeviceData> remembered = new ArrayList<>();
        DeviceManager.getInstance().queryDevices(remembered);
        assertEquals(TvStandIn.MAC, remembered.get(0).mac);

        // The connection service's disconnect: the TV's link closes and the header shows it gone.
        link.resetConnection();
        assertNotNull(TvStandIn.await("rc closed", 5000));
        assertTrue("shown gone: " + small.getText(), await(() -> "未连接".contentEquals(small.getText())));
    }

    @Test
    public void onWifiWithNoTvFoundTheConnectScreenOffersToAddOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SpUtils.putDefaultBoolean(app, "privacy_has_requested", true);
        App.getInstance2().initAfterPrivacy(true);
        StandInTv.bindLinkService(app);
        MovieFragmentTest.Host host = Robolectric.buildActivity(MovieFragmentTest.Host.class).setup().get();
        ScannedDeviceDialog.resetShowing(); // another case's screen is gone, as its page's onDestroy tells
        // as the connect manager opens it when a scan on Wi-Fi finds no TV
        ScannedDeviceDialog.showDialog(host, true);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = connectScreen().findViewById(R.id.title);
        assertEquals(host.getString(R.string.tv_not_found_message), title.getText().toString());
    }

    @Test
    public void aDisconnectDialogShownWhenTheScreenTurnsLeavesThePageRunning() {
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // as the connection's page shows its disconnect dialog
        assertTrue(DialogUtils.showDialog(page.get(), new CustomAlertDialog.Builder(page.get()).setTitle("断开连接").create()));
        shadowOf(Looper.getMainLooper()).idle();
        // the system rebuilds the page, and with it the fragment that held the dialog
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
    }

    private static Dialog connectScreen() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ScannedDeviceDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private static View find(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(R.id.tv_device_name);
            if (text != null && text.getText().toString().startsWith(name)) {
                return child;
            }
        }
        return null;
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
