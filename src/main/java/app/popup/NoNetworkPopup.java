/*
 * Full-width popup shown when there is no network, offering two ways out: the system Wi-Fi
 * settings, or a soft AP setting screen started by intent action. Each action, and a tap on the
 * background image, dismisses the popup. showAtBottom sizes the window from the screen height
 * before showing it.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.assistantcommon.R;

public class NoNetworkPopup extends PopupWindow {
    private ViewGroup groupView;
    private Context context;

    /**
     * An empty background drawable plus outside-touchable lets taps outside the window dismiss it.
     */
    public NoNetworkPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_no_network,null));
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_device_list_style);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        initViews();
    }

    private void initViews() {
        View view = getContentView();
        groupView = (ViewGroup) view.findViewById(R.id.popup_no_network_group);
        ImageView imageView = (ImageView) view.findViewById(R.id.popup_no_network_background_imageview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoNetworkPopup.this.dismiss();
            }
        });

        TextView setWifiTextView = (TextView) groupView.findViewById(R.id.popup_no_network_set_wifi_textview);
        setWifiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                NoNetworkPopup.this.dismiss();
            }
        });

        TextView setSoftAPTextView = (TextView) groupView.findViewById(R.id.popup_no_network_set_softap_textview);
        setSoftAPTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipped when the host context's class name contains SoftAPSettingActivity, so
                // that screen does not start itself again; the popup still dismisses.
                if (!context.getClass().getName().contains("SoftAPSettingActivity")) {
                    Intent intent = new Intent("mitvassistant.intent.action.SOFTAP_SETTING");
                    context.startActivity(intent);
                }
                NoNetworkPopup.this.dismiss();
            }
        });
    }

    /**
     * Height is screen height minus margin_180 minus the status bar height, which is read from the
     * visible frame's top. For example, 2340 - 540 - 80 = 1720 px. The window is anchored at the
     * top of the parent's window.
     */
    public void showAtBottom(View parentView) {
        Rect frame = new Rect();
        parentView.getWindowVisibleDisplayFrame(frame);
        int statusHeight = frame.top;
        int NoNetworkPopupMaxHeight =
                context.getResources().getDisplayMetrics().heightPixels - context.getResources().getDimensionPixelSize(R.dimen.margin_180) - statusHeight;
        setHeight(NoNetworkPopupMaxHeight);
        this.showAtLocation(parentView, Gravity.TOP, 0, 0);
    }
}
