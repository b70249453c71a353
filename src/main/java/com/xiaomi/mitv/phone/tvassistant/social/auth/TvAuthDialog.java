/*
 * Dialog on CommonDialog that shows authorization text from the dialog_tv_auth layout and ties its
 * own lifetime to activity lifecycle events. show() sets the window width as a share of the screen
 * and registers an Application-wide lifecycle listener. When any activity is destroyed, that
 * listener dismisses the dialog, and the dismiss listener then unregisters it, so each show is
 * paired with a later removal.
 */
package com.xiaomi.mitv.phone.tvassistant.social.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

import app.dialog.CommonDialog;
import com.evlerio.quasanix.common.Logger;
import app.watch.AppRunningWatcher;

public class TvAuthDialog extends CommonDialog {

    TextView contentView2;


    /**
     * Registered on the Application, so it hears every activity, not only the one hosting the
     * dialog; only onActivityDestroyed acts, the rest just log.
     */
    private Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
            Logger.log("tv_social", "onActivityStopped");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.log("tv_social", "onActivityStarted");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Logger.log("tv_social", "onActivitySaveInstanceState");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.log("tv_social", "onActivityResumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.log("tv_social", "onActivityPaused");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.log("tv_social", "onActivityDestroyed");
            // Dismissing here keeps the dialog from outliving a destroyed activity and triggers
            // the dismiss listener that removes these callbacks.
            dismiss();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Logger.log("tv_social", "onActivityCreated");
        }
    };

    public TvAuthDialog(Context context) {
        super(context);
        initViews2();
    }

    private void initViews2() {
        contentView2 = (TextView) findViewById(R.id.content1);
        // Set once in the constructor, so every later dismiss, whatever its cause, runs the
        // unregistration below.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.log("tv_social", "Dimiss Tv auth dialog and unregister activity lifecycle callback");
                AppRunningWatcher.getInstance().getApplication().unregisterActivityLifecycleCallbacks(activityCallbacks);
            }
        });
    }

    public void setContent2(String content) {
        // Null or empty text is ignored and the view keeps its current text.
        if (!TextUtils.isEmpty(content)) {
            contentView2.setText(content);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tv_auth;
    }

    @Override
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is derived from the screen, e.g. a 1080 px screen with a ratio of 0.8 gives 864
        // px; the cast drops any fraction.
        params.width = (int) (this.getScreenWidth() * this.getWidthRatio());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Registered before super.show() so the destruction of an activity is already observed
        // once the dialog is visible.
        AppRunningWatcher.getInstance().getApplication().registerActivityLifecycleCallbacks(activityCallbacks);
        super.show();
    }
}
