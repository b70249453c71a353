/*
 * Builds the tools screen and runs the actions behind its entries against a connected remote
 * device. createView fills a ToolGridView with three groups of items, a single xunlei entry whose
 * boolean comes from shared preferences, two button items and six grid items, then installs a
 * ToolItemClickListener that gets this factory. createToolItem maps one of three icon ids to a
 * ToolItem with its texts, colors and action object. openRemoteLogin, openCleanMaster,
 * showMiracastDialog and startNetworkSpeedTest first require a connected device and otherwise only
 * ask the activity to check for one; the remote commands go through the activity's UDT client
 * method invoker, with a callback object receiving each outcome.
 */
package com.fenrerex.assistant.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.fenrerex.assistant.tools.model.ToolItem;
import com.fenrerex.assistant.tools.ui.ToolGridView.OnToolItemClickListener;
import com.fenrerex.assistant.tools.ui.ToolButtonItem;
import com.fenrerex.assistant.tools.ui.ToolGridItem;
import com.fenrerex.assistant.tools.ui.ToolGridView;
import com.fenrerex.assistant.tools.ToolItemClickListener;
import com.fenrerex.assistant.tools.CleanToolAction;
import com.fenrerex.assistant.tools.InternetTestToolAction;
import com.fenrerex.assistant.tools.MirrorToolAction;
import com.fenrerex.assistant.tools.CleanMasterLaunchAction;
import com.fenrerex.assistant.tools.NetworkSpeedTestAction;
import com.fenrerex.assistant.tools.WifiDisplayDialogAction;
import com.fenrerex.assistant.tools.MiracastLaunchAction;
import com.fenrerex.assistant.tools.IconRes;
import com.fenrerex.assistant.tools.StringRes;
import com.fenrerex.assistant.tools.ColorRes;
import com.fenrerex.assistant.tools.DimenRes;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.RemoteLoginActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.statistic.ToolType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ToolViewFactory {

    /**
     * Used for dimensions and strings in createView and for starting RemoteLoginActivity in
     * openRemoteLogin.
     */
    Context context;
    /**
     * Holds whatever setListener last stored and is null until then; createView installs a new
     * ToolItemClickListener on the grid rather than this field.
     */
    OnToolItemClickListener listener;
    /**
     * Starts true and nothing in this class changes it.
     */
    boolean active = true;

    public ToolViewFactory(Context context) {
        this.context = context;
    }

    /**
     * Builds a new grid on every call, so each call yields an independent view with its own click
     * listener; items are added in three groups, one addItems call per block below.
     */
    public View createView() {
        final Context context = this.context;
        ToolGridView toolListView = new ToolGridView(context);
        toolListView.setBackgroundResource(ColorRes.default_bg_v2);
        // getDimension returns pixels as a float and the cast truncates, so 22.5 px becomes 22;
        // left, right and bottom padding use this margin while the top stays 0.
        int margin = (int)context.getResources().getDimension(DimenRes.margin_15);

        toolListView.setPadding(margin, 0, margin, margin);

        SharedPreferences sp = StorageUtil.getAppPreferences(context);
        // Defaults to true when the xunLei_offline key was never stored; the value becomes the
        // fourth argument of the first grid item.
        boolean initState = sp.getBoolean("xunLei_offline", true);

        {
            List items = new ArrayList();
            // The same title string is passed for both text arguments of this item.
            items.add(new ToolGridItem(
                    IconRes.icon_xunlei,
                    context.getString(StringRes.toolitem_title_xunlei),
                    context.getString(StringRes.toolitem_title_xunlei),
                    initState
            ));
            toolListView.addItems(items);
        }

        {
            List items = new ArrayList();
            // The second group holds two button items, each built from an icon, a title, a
            // subtitle and a button label string.
            items.add(new ToolButtonItem(
                    IconRes.icon_clean,
                    context.getString(StringRes.toolitem_title_clean),
                    context.getString(StringRes.toolitem_subtitle_clean),
                    context.getString(StringRes.toolitem_btn_clean)
            ));
            items.add(new ToolButtonItem(
                    IconRes.icon_internettest,
                    context.getString(StringRes.toolitem_title_internettest),
                    context.getString(StringRes.toolitem_subtitle_internettest),
                    context.getString(StringRes.toolitem_btn_internettest)
            ));
            toolListView.addItems(items);
        }

        {
            List items = new ArrayList();
            // The third group holds six grid items built with the three-argument form, icon, title
            // and subtitle, unlike the four-argument item in the first group.
            items.add(new ToolGridItem(
                    IconRes.icon_localapp,
                    context.getString(StringRes.toolitem_title_localapp),
                    context.getString(StringRes.toolitem_subtitle_localapp)
            ));
            items.add(new ToolGridItem(
                    IconRes.icon_localvideo,
                    context.getString(StringRes.toolitem_title_localvideo),
                    context.getString(StringRes.toolitem_subtitle_localvideo)
            ));
            items.add(new ToolGridItem(
                    IconRes.icon_screenshot,
                    context.getString(StringRes.toolitem_title_screenshot),
                    context.getString(StringRes.toolitem_subtitle_screenshot)
            ));
            items.add(new ToolGridItem(
                    IconRes.icon_account,
                    context.getString(StringRes.toolitem_title_account),
                    context.getString(StringRes.toolitem_subtitle_account)
            ));
            items.add(new ToolGridItem(
                    IconRes.icon_wifihot,
                    context.getString(StringRes.toolitem_title_wifihot),
                    context.getString(StringRes.toolitem_subtitle_wifihot)
            ));
            items.add(new ToolGridItem(
                    IconRes.icon_mirror,
                    context.getString(StringRes.toolitem_title_mirror),
                    context.getString(StringRes.toolitem_subtitle_mirror)
            ));
            toolListView.addItems(items);
        }

        // The listener receives this factory and the context, which lets it reach the instance and
        // static helpers below.
        toolListView.setOnToolItemClickListener(new ToolItemClickListener(this, context));

        return toolListView;
    }

    /**
     * Returns null for any icon id other than the three checked here, so callers must handle null.
     * Each match gets a title, a subtitle, an optional description, a button label, a ColorRes
     * color, a second int and a new action object.
     */
    public static ToolItem createToolItem(Context context, int iconId) {
        ToolItem item = null;
        if (iconId == IconRes.chest_secondary_pages_icon_accelerate) {
            item = new ToolItem(
                    IconRes.chest_secondary_pages_icon_accelerate,
                    context.getString(StringRes.toolitem_title_clean),
                    context.getString(StringRes.toolitem_subtitle_clean),
                    context.getString(StringRes.toolitem_desc_clean),
                    context.getString(StringRes.toolitem_btn_clean),
                    ColorRes.green,
                    0xFF79EA96,
                    new CleanToolAction()
            );
        } else if (iconId == IconRes.chest_secondary_pages_icon_tset) {
            // The internet test item passes null as its description and 0 as its second int, where
            // the other two pass a string and a nonzero literal.
            item = new ToolItem(
                    IconRes.chest_secondary_pages_icon_tset,
                    context.getString(StringRes.toolitem_title_internettest),
                    context.getString(StringRes.toolitem_subtitle_internettest),
                    null,
                    context.getString(StringRes.toolitem_btn_internettest),
                    ColorRes.light_green,
                    0,
                    new InternetTestToolAction()
            );
        } else if (iconId == IconRes.chest_secondary_pages_icon_mirroring) {
            item = new ToolItem(
                    IconRes.chest_secondary_pages_icon_mirroring,
                    context.getString(StringRes.toolitem_title_mirror),
                    context.getString(StringRes.toolitem_subtitle_mirror),
                    context.getString(StringRes.toolitem_desc_mirror),
                    context.getString(StringRes.toolitem_btn_mirror),
                    ColorRes.blue,
                    0xFF8DD1FF,
                    new MirrorToolAction()
            );
        }
        return item;
    }

    /**
     * With no connected device it only asks the activity to check for one, and nothing is retried
     * afterward. Otherwise it starts RemoteLoginActivity from this factory's context rather than
     * from the activity passed in.
     */
    final void openRemoteLogin(CheckConnectingMilinkActivity activity) {
        if (activity.getConnectedDeviceData() == null) {
            activity.checkConnectedDevice();
        } else {
            Intent i = new Intent(context, RemoteLoginActivity.class);
            context.startActivity(i);
        }
    }

    /**
     * Same connection gate as openRemoteLogin; once connected it logs and asks the remote device,
     * through openApp, to open the fixed package name.
     */
    static void openCleanMaster(final CheckConnectingMilinkActivity activity) {
        if (activity.getConnectedDeviceData() == null) {
            activity.checkConnectedDevice();
            return;
        }

        Log.i("ToolViewFactory", "Connection OK.");

        openApp(activity, "com.cmcm.cleanmaster.tv");
    }

    /**
     * After the connection gate it shows a holo light dialog whose fixed Chinese message warns
     * that starting wireless display drops the WiFi link to the TV or box; only the positive
     * button runs WifiDisplayDialogAction, and cancel just closes the dialog.
     */
    static void showMiracastDialog(CheckConnectingMilinkActivity activity) {
        if (activity.getConnectedDeviceData() == null) {
            activity.checkConnectedDevice();
            return;
        }

        Log.i("ToolViewFactory", "Connection OK.");

        new AlertDialog.Builder(activity,
                AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("启动无线显示，将断开投屏神器与电视/盒子的WiFi连接。设备退出无线显示后，请在设备连接WiFi后，重新连接投屏神器。")
                .setNegativeButton(StringRes.cancel, null)
                .setPositiveButton(StringRes.ok, new WifiDisplayDialogAction(activity))
                .show();

    }

    /**
     * After the connection gate it asks the remote device to fire the fixed speed-test intent
     * action with FLAG_ACTIVITY_NEW_TASK, an empty category, allowDupe false and a null last
     * argument; NetworkSpeedTestAction receives the outcome.
     */
    public static void startNetworkSpeedTest(CheckConnectingMilinkActivity activity) {
        if (activity.getConnectedDeviceData() == null) {
            activity.checkConnectedDevice();
            return;
        }

        String ACTION_NETWORK_SPEED_TEST = "com.xiaomi.mitv.settings.NETWORK_SPEED_TEST";
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        String category = "";
        boolean allowDupe = false;

        activity.getUdtClientManager().getMethodInvoker().sendIntent(
                new NetworkSpeedTestAction(activity),
                ACTION_NETWORK_SPEED_TEST,
                flags,
                category,
                allowDupe,
                null
        );
    }

    /**
     * Has no connection check of its own and relies on its caller, openCleanMaster, to have passed
     * one; CleanMasterLaunchAction gets the activity and the package name along with the result.
     */
    private static void openApp(CheckConnectingMilinkActivity activity, String packagename) {
        activity.getUdtClientManager().getMethodInvoker().openApp(
                new CleanMasterLaunchAction(activity, packagename),
                packagename,
                false,
                null
        );
    }

    private static final String PACKAGE_CASTSCREEN = "com.xiaomi.mitv.wfd";

    /**
     * Unlike the gated helpers it does not check for a connected device itself, and it reports a
     * MIRACAST result of ResultCode.SUCC before the remote call is sent, so the report is made
     * whatever that call's outcome.
     */
    static void startMiracast(CheckConnectingMilinkActivity activity) {
        Log.i("ToolViewFactory", "startMiracast");

        StatisticManager.getInstance(activity).reportTool(
                ToolType.MIRACAST,
                ResultCode.SUCC,
                activity.getCurrentDeviceName()
        );

        // The parameters travel as a JSON array string, here [true,30,30], passed to
        // openAppWithParams together with the 1 and false arguments.
        JSONArray args = new JSONArray();
        args.put(true);
        args.put(30);
        args.put(30);

        activity.getUdtClientManager().getMethodInvoker().openAppWithParams(
                new MiracastLaunchAction(activity),
                PACKAGE_CASTSCREEN,
                args.toString(),
                1,
                false,
                null
        );
    }

    /**
     * Replaces any earlier listener; passing null clears the field.
     */
    public void setListener(OnToolItemClickListener listener) {
        this.listener = listener;
    }

}
