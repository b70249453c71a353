/*
 * Binds one device row and reports its events to the listener by code. The icon and the title
 * opacity come from the item's connection state and type, and the source line is shown only when a
 * source is present. The mirroring and selection flags are passed to the frame view. A click on
 * the container reports code 2, and binding a mirroring item reports code 6 straight away.
 */
package device.select.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.DeviceItem;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.DeviceSelectFrameView;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.PositionListener;

public class DeviceItemHolder extends DeviceViewHolder {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private FrameLayout containerView;
    private DeviceSelectFrameView itemView;
    private TextView statusView;

    public DeviceItemHolder(DeviceSelectFrameView itemView) {
        super(itemView);
        titleView = itemView.findViewById(2131297977);
        subtitleView = itemView.findViewById(2131297893);
        iconView = itemView.findViewById(2131297006);
        containerView = itemView.findViewById(2131296808);
        statusView = itemView.findViewById(2131297921);
        this.itemView = itemView;
    }

    private static void notifyItemClick(PositionListener listener, int position, View v) {
        listener.onPositionChanged(position, 2);
    }

    @Override
    public void bind(DeviceItem item, int position, PositionListener listener) {
        // A null source and an empty source both hide the subtitle; because rows are recycled,
        // each branch sets the visibility explicitly so no stale value from an earlier item
        // remains.
        if (item.getSource() != null && !item.getSource().equals("")) {
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        // State 0 dims the title to 40% opacity and shows the status label, while state 1 and any
        // other value use full opacity and hide the label. Within each state, connect type 0
        // selects one icon and every other type selects a second icon.
        switch (item.getConnectState()) {
            case 0:
                if (item.getConnectType() == 0) {
                    iconView.setImageResource(2131231575);
                } else {
                    iconView.setImageResource(2131231333);
                }
                titleView.setAlpha(0.4f);
                statusView.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (item.getConnectType() == 0) {
                    iconView.setImageResource(2131231576);
                } else {
                    iconView.setImageResource(2131231334);
                }
                titleView.setAlpha(1);
                statusView.setVisibility(View.GONE);
                break;
            default:
                if (item.getConnectType() == 0) {
                    iconView.setImageResource(2131231571);
                } else {
                    iconView.setImageResource(2131231332);
                }
                titleView.setAlpha(1);
                statusView.setVisibility(View.GONE);
                break;
        }
        titleView.setText(item.getDeviceName());
        subtitleView.setText(item.getSource());
        itemView.setSelectedState(item.isMirroring());
        itemView.setBannerVisible(item.isSelected());
        containerView.setOnClickListener(v -> notifyItemClick(listener, position, v));

        // This fires on every bind of a mirroring row, including rebinds while scrolling, so the
        // listener may receive code 6 repeatedly for the same position.
        if (item.isMirroring()) {
            listener.onPositionChanged(position, 6);
        }
    }
}
