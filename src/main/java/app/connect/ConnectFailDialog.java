/*
 * Shows a connection-failure alert whose title, text and buttons are chosen from a connection
 * error, and logs analytics for its exposure and button clicks. The builder carries the error and
 * a text that goes into the messages, and the constructor copies both. refreshContent turns them
 * into dialog content after the base class applies the builder, and again whenever update supplies
 * a new error. A missing or unrecognised error falls back to a help layout whose positive button
 * opens a web page.
 */
package app.connect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mitv.phone.tvassistant.R;

import app.dialog.CustomAlertDialog;
import app.remote2.ConnectError;

import com.xiaomi.mitv.phone.assistant.webview.TVAssistantWebViewActivity;

import track.Analytics;
import track.TrackEvent;

public class ConnectFailDialog extends CustomAlertDialog {
    private String appName;
    private boolean enabled;
    private ConnectError device;

    public ConnectFailDialog(Context context, ConnectFailDialogBuilder builder) {
        super(context, builder);
        this.device = builder.device;
        this.enabled = builder.enabled;
        this.appName = builder.appName;
    }

    /**
     * Adds the error and the message argument to the base builder; create hands this builder to
     * the dialog constructor.
     */
    public static class ConnectFailDialogBuilder extends Builder {
        private ConnectError device;
        private boolean enabled;
        private String appName;

        public ConnectFailDialogBuilder(Context context) {
            super(context);
        }

        @Override
        public ConnectFailDialog create() {
            return new ConnectFailDialog(context, this);
        }

        public ConnectFailDialogBuilder withDevice(ConnectError device) {
            this.device = device;
            return this;
        }

        public ConnectFailDialogBuilder withAppName(String appName) {
            this.appName = appName;
            return this;
        }
    }


    /**
     * Reports a CLICK event for a button on the given page and category, tagged with the current
     * session id.
     */
    private void reportClick(String event, String page, String cls) {
        String sessionId = Analytics.getSessionId();
        final TrackEvent trackEvent = new TrackEvent.TrackEventBuilder()
                .setType("CLICK")
                .setName(event)
                .setSessionId(sessionId)
                .setPage(page)
                .setCategory(cls)
                .setWidget("btn")
                .build();
        trackEvent.report();
    }
    /**
     * Rebuilds all visible content. The defaults are the standard title and OK label, with no
     * negative button and no listener. The first error check that matches picks the message and
     * the analytics category.
     */
    public void refreshContent() {
        String msg = "";
        String title = getContext().getResources().getString(R.string.connect_fail_title);
        String pos = getContext().getResources().getString(R.string.connect_fail_ok);
        String cls = "";
        String neg = null;
        DialogClickListener listener = null;
        if (device != null) {
            // The checks run in this order and stop at the first match. The IP-or-router case is
            // matched by comparing error codes directly.
            if (ConnectError.isDeviceManagerError(device)) {
                msg = getContext().getResources().getString(R.string.connect_fail_reopen_app, appName);
                cls = "reopenApp";
            } else if (ConnectError.isConnectFailed(device)) {
                // This format string receives appName for both of its arguments.
                msg = getContext().getResources().getString(R.string.connect_fail_reopen_tv, appName, appName);
                cls = "reopenTv";
            } else if (ConnectError.isRouterError(device)) {
                msg = getContext().getResources().getString(R.string.connect_fail_router);
                cls = "routerErr";
            } else if (device.getCode() == ConnectError.ipOrRouterError.getCode()) {
                msg = getContext().getResources().getString(R.string.connect_fail_ip_router);
                cls = "ip_routerErr";
            } else if (ConnectError.isDeviceOff(device)) {
                msg = getContext().getResources().getString(R.string.connect_fail_tv_offline,appName);
                cls = "tvOffset";
            }
        }
        // An empty message means the error was null or matched no branch. In that case the
        // unknown-error layout replaces the title, text and positive label and adds a fixed
        // negative label with a listener, and the category stays empty.
        if (TextUtils.isEmpty(msg)) {
            msg = getContext().getResources().getString(R.string.connect_fail_unknown_msg);
            title = getContext().getResources().getString(R.string.connect_fail_unknown_title);
            pos = getContext().getResources().getString(R.string.connect_fail_help);
            neg = "取消";
            listener = new DialogClickListener() {
                @Override
                public void onClear() {
                    Intent intent = new Intent(getContext(), TVAssistantWebViewActivity.class);
                    intent.putExtra("com.lanmera.welvilio.activity.web_url", "https://support.example/faq");
                    // FLAG_ACTIVITY_NEW_TASK is needed because getContext may not be an Activity,
                    // and starting an activity from a non-Activity context requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    reportClick(getContext().getString(R.string.connect_fail_help), "connFail", "");
                }

                @Override
                public void onCancel() {
                    reportClick("取消", "connFail", "");
                }
            };

        }
        // Each refresh also reports one EXPOSE event, so every update logs a fresh exposure.
        setMessageText(msg);
        setDialogTitle(title);
        setButtons(pos, neg, listener);
        String sessionId = Analytics.getSessionId();
        final TrackEvent trackEvent = new TrackEvent.TrackEventBuilder()
                .setSessionId(sessionId)
                .setType("EXPOSE")
                .setPage("connFail")
                .setCategory(cls)
                .setWidget("btn")
                .build();
        trackEvent.report();
    }


    /**
     * Replaces the error and the text, then rebuilds the content at once.
     */
    public void update(ConnectError newDevice, String appName) {
        this.device = newDevice;
        this.appName = appName;
        refreshContent();
    }

    /**
     * refreshContent runs after super.applyBuilder, so the error-driven message, title and buttons
     * overwrite whatever the base class set.
     */
    @Override
    protected void applyBuilder() {
        super.applyBuilder();
        refreshContent();
    }
}
