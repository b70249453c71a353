/*
 * Base activity that forwards a set of shared features to an ICommonFeature object built by
 * reflection: the float view, page show and hide, connect-state hints and permission results. It
 * also offers helpers for transition animations and status-bar styling. The implementation class
 * is registered once in a static field, and each activity then constructs its own instance in
 * onCreate, passing itself. Every ICommonFeature method checks for that instance and does nothing
 * when it is absent, so the activity still works without a registered class. Lifecycle calls drive
 * the delegate: onCreate adds the float view, onResume reports the page shown and onStop reports
 * it hidden.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.welritro.ICommonFeature;
import com.lanmera.baseapp.base.BaseActivity;
import com.xiaomi.mitv.assistantcommon.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.remote2.ConnectError;
import app.statusbar.StatusBarHelper;

public abstract class AbstractAnimatorActivity extends BaseActivity implements
        ICommonFeature {
    /**
     * True only when Build.PRODUCT equals that exact string; animateActivities uses it to pick a
     * different enter animation.
     */
    public final static boolean IS_X2 = "aries".equals(Build.PRODUCT);

    /**
     * Delegate built per activity in initCommonFeature. It stays null if no class was registered
     * or construction failed, and then every forwarding method below becomes a no-op.
     */
    private ICommonFeature mRealFeature;

    private int mStatusBarHeight = 0;

    /**
     * When a subclass sets this to false, onConnectState stops forwarding to the delegate but
     * still calls showDisConnectHint.
     */
    protected boolean dealConnectChange = true;

    /**
     * Static, so one registration applies to every activity created afterwards. It must be set
     * before an activity's onCreate, because that is the only place the delegate is built.
     */
    private static Class sCommonFeatureImpClass;

    public static void setCommonFeatureImpClass(Class feature) {
        sCommonFeatureImpClass = feature;
    }

    /**
     * The registered class needs a public constructor taking an Activity, since getConstructor
     * only sees public ones, and it must implement ICommonFeature for the cast to succeed. The
     * four caught reflection failures are only printed, which leaves mRealFeature null.
     */
    private void initCommonFeature() {
        if (sCommonFeatureImpClass != null) {
            try {
                Constructor constructor = sCommonFeatureImpClass.getConstructor(Activity.class);
                mRealFeature = (ICommonFeature) constructor.newInstance(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showDisConnectHint(ParcelDeviceData device, ConnectError error) {
        if (mRealFeature != null) {
            mRealFeature.showDisConnectHint(device, error);
        }
    }

    @Override
    public boolean showShortcutForm() {
        if (mRealFeature != null) {
            return mRealFeature.showShortcutForm();
        }
        return false;
    }

    @Override
    public void addFloatView() {
        if (mRealFeature != null) {
            mRealFeature.addFloatView();
        }
    }

    @Override
    public void removeFloatView() {
        if (mRealFeature != null) {
            mRealFeature.removeFloatView();
        }
    }

    @Override
    public void switchFloatViewVisibility() {
        if (mRealFeature != null) {
            mRealFeature.switchFloatViewVisibility();
        }
    }

    @Override
    public void setFloatingViewVisibility(int visibility) {
        if (mRealFeature != null) {
            mRealFeature.setFloatingViewVisibility(visibility);
        }
    }

    @Override
    public void onPageHide() {
        if (mRealFeature != null) {
            mRealFeature.onPageHide();
        }
    }

    @Override
    public void onPageShow() {
        if (mRealFeature != null) {
            mRealFeature.onPageShow();
        }
    }

    @Override
    public void onConnectState(boolean isConnect, ParcelDeviceData connectDevice, ConnectError error) {
        if (mRealFeature != null && dealConnectChange) {
            mRealFeature.onConnectState(isConnect, connectDevice, error);
        }
        showDisConnectHint(connectDevice, error);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mRealFeature != null) {
            mRealFeature.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void trackPv(String position_in, String position_by) {
    }

    protected void trackPv(String position_in) {
        trackPv(position_in, null);
    }

    protected String pageName() {
        return null;
    }
    protected void trackBackClick() {
        pageName();
    }

    protected int getStatusBarHeight() {
        return 0;
    }

    /**
     * No overridePendingTransition call follows, so the system's default transition is used.
     */
    public void startActivityWithAnimator(Intent intent) {
        startActivity(intent);
    }

    public void startActivityWithoutAnimator(Intent intent) {
        startActivity(intent);
        // This must come directly after startActivity: it replaces the animation of the transition
        // just started, here with the none enter/exit pair.
        overridePendingTransition(R.anim.activity_none_enter, R.anim.activity_none_exit);
    }
    public void startActivityWithVerticalAnimator(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.popup_down_in, R.anim.activity_none_enter);
    }

    public void startActivityWithStartAlphaAnimator(Intent intent){
        startActivity(intent);
        overridePendingTransition(R.anim.activity_alpha_enter,R.anim.activity_none_exit);
    }

    /**
     * overridePendingTransition applies to the transition most recently started or finished, so
     * this must run right after startActivity or finish. Both branches share the exit animation
     * and differ only in the enter animation.
     */
    protected void animateActivities() {
        if (IS_X2) {
            overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_exit);
        } else {
            overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_zoom_exit);
        }
    }

    /**
     * On API 23 and later, lets the window draw the status bar background and switches to dark
     * status-bar icons; setSystemUiVisibility replaces any other system UI flags already set on
     * the decor view. It then looks up a vendor LayoutParams class by reflection, reads its static
     * dark-mode flag, and passes it as both value and mask to the window's setExtraFlags, so only
     * that bit is set. Where that class or method does not exist, the exception is printed and the
     * API 23 settings stay in effect.
     */
    protected void setStatusBar() {
        Window window = getWindow();

        try {
            Class clazz = window.getClass();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object argument to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setStatusBarLightMode(boolean isLightMode) {
        StatusBarHelper.applyLightStatusBar(this, isLightMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCommonFeature();

        addFloatView();
    }

    public void onConnectDeviceChange(ParcelDeviceData lastDevice, ParcelDeviceData currentDevice) {

    }

    @Override
    protected void onResume() {
        // Page show and hide are paired with onResume and onStop, so a paused but still visible
        // activity still counts as shown.
        super.onResume();
        onPageShow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onPageHide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
