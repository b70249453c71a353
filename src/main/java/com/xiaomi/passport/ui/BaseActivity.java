/*
 * Base activity for the passport screens. It lets an optional ActivityHook run before and after
 * creation and veto status bar tinting. When tinting is allowed, it makes the status bar
 * translucent, sets a dark-mode extra flag through reflection on a vendor window class, and paints
 * both system bars with the white title colour through StatusBarTint. Both setContentView paths
 * end in the View overload, which marks the content root to fit system windows whenever tinting is
 * allowed.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xiaomi.passport.ActivityHook;
import com.xiaomi.passport.R;
import com.xiaomi.passport.helper.StatusBarTint;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseActivity extends Activity {

    protected void applyStatusBarDarkMode() {
        try {
            // If this class is absent, the exception comes before any flag is set and the window
            // is left unchanged. A failure in any later lookup leaves the translucent flag set but
            // skips the tint.
            Class miuiWindowManager = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Window window = getWindow();
            // The translucent flag is added before StatusBarTint is built. Its constructor reads
            // the window flags, so the status overlay gets created.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Field extraFlagField = miuiWindowManager.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = extraFlagField.getInt(miuiWindowManager);
            Method extraFlagMethod = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            extraFlagMethod.invoke(window, darkModeFlag, darkModeFlag);
            StatusBarTint statusBarTint = new StatusBarTint(this);
            statusBarTint.setStatusBarVisible(true);
            statusBarTint.setNavBarVisible(true);
            int color = getResources().getColor(R.color.passport_title_bar_color_white);
            statusBarTint.setTintColor(color);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    protected boolean shouldTintStatusBar() {
        boolean canTintStatusBar = true;
        // A registered hook can veto tinting for this activity. Subclasses can also veto by
        // overriding isTintAllowed.
        if(ActivityHook.getInstance() != null) {
            canTintStatusBar = ActivityHook.getInstance().canTintStatusBar(this);
        }
        return canTintStatusBar && isTintAllowed();
    }

    protected boolean isTintAllowed() {

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(ActivityHook.getInstance() != null) {
            ActivityHook.getInstance().beforeCreate(this);
        }

        // Tinting runs after super.onCreate but before any subclass sets its content.
        super.onCreate(savedInstanceState);
        if(shouldTintStatusBar()) {
            applyStatusBarDarkMode();
        }

        if(ActivityHook.getInstance() != null) {
            ActivityHook.getInstance().afterCreate(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {

        // The layout is inflated here so that the View overload below also handles the
        // fitsSystemWindows step.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if(shouldTintStatusBar()) {
            // This pads the content away from the translucent status bar that
            // applyStatusBarDarkMode enabled.
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

}
