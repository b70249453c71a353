/*
 * Base holder for the device-selection list; each row type implements bind to fill its views from
 * a DeviceItem and to report events to the PositionListener with its position.
 */
package device.select.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.DeviceItem;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.PositionListener;

abstract public class DeviceViewHolder extends RecyclerView.ViewHolder {
    public DeviceViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(DeviceItem item, int position, PositionListener listener);
}
