package linktmp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evlerio.phone.remotecontroller.quasanix.QuasanixService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.xiaomi.mitv.phone.tvassistant.statistic.AssistantStatisticManagerV2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyScreensSmokeTest {
    private void open(Class<? extends Activity> c) {
        Application app = RuntimeEnvironment.getApplication();
        AssistantStatisticManagerV2.getInstance(app);
        QuasanixService link = Robolectric.buildService(QuasanixService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QuasanixService.class),
                link.onBind(new Intent(app, QuasanixService.class)));
        Activity a = Robolectric.buildActivity(c).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("LINKSMOKE ok " + c.getSimpleName() + " " + a.getWindow().getDecorView());
    }

    @Test public void v422() { open(com.xiaomi.mitv.phone.tvassistant.ScanningDeviceActivityV422.class); }
    @Test public void v42() { open(com.xiaomi.mitv.phone.tvassistant.ScanningDeviceActivityV42.class); }
    @Test public void scan() { open(com.xiaomi.mitv.phone.tvassistant.ScanningDeviceActivity.class); }
    @Test public void manage() { open(com.xiaomi.mitv.phone.tvassistant.DeviceManagementActivity.class); }
}
