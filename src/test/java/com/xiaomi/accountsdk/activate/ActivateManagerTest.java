package com.xiaomi.accountsdk.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SIM activation queries of the account SDK, on a phone without the activation service and on
 * one whose activation service answers.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class ActivateManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void withoutTheActivationServiceTheSimHasNoActivationInfo() throws Exception {
        assertNull(ActivateManager.get(app).blockingGetActivateInfo(0));
        try {
            ActivateManager.get(app).getPhoneTicket(0).getResult();
            fail();
        } catch (CloudServiceFailureException e) {
            assertEquals(ActivateManager$ErrorCode.FAILED, e.getErrorCode());
        }
    }

    @Test
    public void theServicesAnswerReachesTheCallerAndItsErrorCodeNamesTheException() throws Exception {
        ComponentName component = new ComponentName(ActivateManager.sActivateServiceHostPackage, "ActivateService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component,
                new IntentFilter(ActivateIntent.ACTION_ACTIVATE_PHONE));
        IActivateService.Stub service = new IActivateService.Stub() {
            @Override
            public void startActivateSim(int simIndex, int activateMethod, String phoneOrCode, boolean enableServices,
                    String xiaomiAccountPassword, IActivateServiceResponse response, int activateFeature) {
            }

            @Override
            public void getActivateInfo(int simIndex, IActivateServiceResponse response) throws android.os.RemoteException {
                Bundle info = new Bundle();
                info.putInt(ActivateManager.KEY_ACTIVATE_STATUS, 3);
                info.putString(ActivateManager.KEY_ACTIVATE_PHONE, "13800000000");
                response.onResult(info);
            }

            @Override
            public void getPhoneTicket(int simIndex, IActivateServiceResponse response) throws android.os.RemoteException {
                response.onError(ActivateManager$ErrorCode.IO_ERROR, "no network");
            }

            @Override
            public void getMXPhoneTicket(int simIndex, IActivateServiceResponse response) {
            }

            @Override
            public void hasLocalGateway(int simIndex, IActivateServiceResponse response) {
            }

            @Override
            public void getSimAuthToken(int simIndex, String serviceId, IActivateServiceResponse response)
                    throws android.os.RemoteException {
                response.onError(ActivateManager$ErrorCode.SIM_UNACTIVATED, "not activated");
            }
        };
        Intent intent = new Intent(ActivateIntent.ACTION_ACTIVATE_PHONE).setPackage(component.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service);

        ActivateManager$ActivateManagerFuture<Bundle> info = ActivateManager.get(app).getActivateInfo(0);
        ActivateManager$ActivateManagerFuture<Bundle> ticket = ActivateManager.get(app).getPhoneTicket(0);
        ActivateManager$ActivateManagerFuture<Bundle> token = ActivateManager.get(app).getSimAuthToken(0, "passportapi");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("13800000000", info.getResult().getString(ActivateManager.KEY_ACTIVATE_PHONE));
        try {
            ticket.getResult();
            fail();
        } catch (IOException expected) {
        }
        try {
            token.getResult();
            fail();
        } catch (CloudServiceFailureException e) {
            assertEquals(ActivateManager$ErrorCode.SIM_UNACTIVATED, e.getErrorCode());
        }
    }
}
