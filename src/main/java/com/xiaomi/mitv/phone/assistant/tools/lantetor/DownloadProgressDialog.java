/*
 * Shows a fixed-size, centered dialog that holds a single progress bar, and lets callers push
 * progress values into it. The constructor builds the view once, so the bar exists before any
 * setProgress call. Touching outside the dialog does not close it.
 */
package com.xiaomi.mitv.phone.assistant.tools.lantetor;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.xiaomi.mitv.phone.assistant.R;

import app.util2.ScreenUtils;
import app.util2.ThreadPools;

public class DownloadProgressDialog extends AppCompatDialog {
    private Context context;
    private ProgressBar progressBar;

    public DownloadProgressDialog(Context context) {
        super(context);
        initView(context);
    }

    void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the screen width less ScreenUtils.dp2px(64), so the dialog keeps a margin from
        // the screen edges, while the height is fixed.
        attributes.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(64.0f);
        attributes.height = ScreenUtils.dp2px(176.0f);
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        setContentView(rootView);

    }

    public void setProgress(int progress) {
        // The bar is changed inside the Runnable handed to ThreadPools.post, not directly in the
        // caller's frame.
        ThreadPools.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);

            }
        });
    }
}
