/*
 * Binds an action row of the device list; it shows no item data and only reports a click to the
 * listener as event code 3 with the row's position.
 */
package device.select.viewholder;

import android.view.View;

import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.DeviceItem;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.PositionListener;

public class ActionItemHolder extends DeviceViewHolder {
    private View itemView;

    public ActionItemHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    private static void notifyActionClick(PositionListener listener, int position, View v) {
        listener.onPositionChanged(position, 3);
    }

    @Override
    public void bind(DeviceItem item, int position, PositionListener listener) {
        // The position is captured at bind time, so a click reports the position this row had when
        // it was last bound.
        itemView.setOnClickListener(v -> {
            notifyActionClick(listener, position, v);
        });
    }
}
