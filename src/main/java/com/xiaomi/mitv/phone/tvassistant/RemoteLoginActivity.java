/*
 * Runs a three-page flow for logging an account in on the connected TV from the phone. onCreate
 * reads the phone's active account and sets up the title bar and page switcher. Once the device
 * link is ready, onQuasanixReady asks the TV for its account state through statusCallback3. Static
 * builder methods inflate each page and store it in pages. access$1300 sends the typed credentials
 * with the device's IP and MAC, reporting to loginCallback.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.ui.PageSwitchWidget;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.RCTitleBarV3;
import com.xiaomi.mitv.phone.tvassistant.util.AccountCallback;
import com.xiaomi.mitv.phone.tvassistant.util.AccountUtils;
import com.xiaomi.mitv.phone.tvassistant.util.RequestCallback;

public class RemoteLoginActivity extends MilinkActivity {
    private final String tag = "RemoteLoginActivity";
    /**
     * Holds the inflated pages by position: input at 0, waiting at 1, status at 2. Each builder
     * overwrites its own slot when called again.
     */
    View pages[] = new View[3];
    PageSwitchWidget pageSwitcher;
    TextView nextButton;
    EditText accountEdit;
    EditText passwordEdit;
    Account account;
    int currentPage = 0;
    boolean loggingIn = false;

    /**
     * Receives the outcome of the AccountUtils.login call made in access$1300.
     */
    RequestCallback loginCallback = new RemoteLoginListener(this);
    /**
     * Receives the TV's account state requested in onQuasanixReady.
     */
    private AccountCallback statusCallback3 = new LoginStatusListener(this);

    // Third page: shows the account already logged in on the TV
    static View access$400(RemoteLoginActivity activity, String accountText) {
        // Inflated with no parent, so the caller must attach the returned view, and the XML root's
        // layout params are not applied until then.
        View statusPage = LayoutInflater.from(activity).inflate(R.layout.page_remotelogin_3, null);
        activity.pages[2] = statusPage;
        TextView accountView = (TextView)statusPage.findViewById(R.id.remote_login_status_account);
        TextView nicknameView = (TextView)statusPage.findViewById(R.id.remote_login_status_nickname);
        accountView.setText(accountText);
        ImageView iconView = (ImageView)statusPage.findViewById(R.id.remote_login_status_icon);
        // The account text is shown at once so the page is not blank. Icon and nickname are filled
        // in later by a task on the shared thread pool, off the UI thread.
        new LoadAccountInfoTask(activity, iconView, nicknameView, accountView, accountText).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        return statusPage;
    }

    // Second page
    static View access$800(RemoteLoginActivity activity) {
        View waitingPage = LayoutInflater.from(activity).inflate(R.layout.page_remotelogin_2, null);
        activity.pages[1] = waitingPage;
        return waitingPage;
    }

    // First page: account and password input
    static View access$1100(RemoteLoginActivity activity) {
        View inputPage = LayoutInflater.from(activity).inflate(R.layout.page_remotelogin_1, null);
        activity.pages[0] = inputPage;
        activity.accountEdit = (EditText)inputPage.findViewById(R.id.remote_login_account_edit);
        activity.passwordEdit = (EditText)inputPage.findViewById(R.id.remote_login_password_edit);
        activity.nextButton = (TextView)inputPage.findViewById(R.id.remote_login_next);
        // Prefills the account field with the phone's active account read in onCreate. When there
        // is none, or it has no name, the field stays empty.
        if(activity.account != null && activity.account.name != null) {
            activity.accountEdit.setText(activity.account.name);
        }
        activity.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(activity));
        activity.nextButton.setOnClickListener(new NextClickListener(activity));
        return inputPage;
    }

    // Sends the entered credentials to the connected device
    static void access$1300(RemoteLoginActivity activity) {
        // Nothing is sent when no device is connected or its IP is unknown, so loginCallback is
        // not called in that case.
        ParcelDeviceData remote = activity.getConnectedDeviceData();
        if(remote != null && remote.ip != null) {
            Log.i(activity.getClass().getSimpleName(), activity.accountEdit.getText().toString() + " " + remote.ip + " " + remote.mac);
            // Both fields are read at call time, so access$1100 must have built the input page
            // first or the edit references are null.
            AccountUtils.login(activity.accountEdit.getText().toString(),
                    activity.passwordEdit.getText().toString(), remote.ip, remote.mac, activity.loginCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remote_login);
        // Read before any page is built so that access$1100 can prefill the account field from it.
        account = AccountHelper.getActiveAccount((Context)this);

        // 初始化顶部标题
        RCTitleBarV3 titlebar = (RCTitleBarV3)findViewById(R.id.titlebar);
        titlebar.setCenterTitleTextVisible(true);
        titlebar.setCenterTitle(getResources().getString(R.string.remote_login_title));
        titlebar.setLeftImageViewResId(R.drawable.title_bar_back_selector);
        titlebar.setLeftImageViewOnClickListener(new RemoteLoginBackClickListener(this));
        // Raises the title bar above its sibling views so the switched pages do not cover it.
        titlebar.bringToFront();

        pageSwitcher = (PageSwitchWidget)findViewById(R.id.remote_login_page);

    }

    @Override
    protected final String getTAG() {
        // The runtime class name serves as the tag, so a subclass logs under its own name.
        return getClass().getSimpleName();
    }

    @Override
    protected final void onQuasanixReady() {
        ParcelDeviceData remote = getConnectedDeviceData();
        // Same guard as the login path: without a connected device with a known IP, no state
        // request goes out and statusCallback3 is never called.
        if(remote != null && remote.ip != null) {
            String address = remote.ip;
            Log.i(getClass().getSimpleName(), "getRemoteStatus:" + address);
            AccountUtils.requestAccountState(address, statusCallback3);
        }
    }

}
