/*
 * Binds a history row by setting its title to a fixed label followed by the item's signal
 * strength; it adds no click handling and reports nothing to the listener.
 */
package device.select.viewholder;

import android.view.View;
import android.widget.TextView;

import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.DeviceItem;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.PositionListener;

public class HistoryItemHolder extends DeviceViewHolder {
    TextView titleView;
    View itemView;

    public HistoryItemHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(2131297977);
        this.itemView = itemView;
    }
    @Override
    public void bind(DeviceItem item, int position, PositionListener listener) {
        titleView.setText("历史设备 " + item.getSignalStrength());
    }
}
