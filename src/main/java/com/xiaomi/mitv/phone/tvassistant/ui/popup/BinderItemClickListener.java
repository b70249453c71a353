/*
 * Handles taps on rows of the popup's device list, and does nothing at all unless the popup has a
 * listener. Soft-AP and remote items go to the listener straight away, after the popup is
 * dismissed. For any other item the tap only reveals that row's hidden switch group by sliding it
 * in from the right. Choosing such a device then happens through SwitchClickListener on the switch
 * view inside that group.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class BinderItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final NoConnectedDevicePopup popup;

    BinderItemClickListener(NoConnectedDevicePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        Log.e("NoConnectedDevicePopup", "mBinderListView,  onItemClick");
        if (popup.listener != null) {
            DeviceItem item = (DeviceItem) adapterView.getItemAtPosition(position);
            // The popup closes before onDeviceSelected runs, so the listener sees it already
            // dismissed.
            if (item.isSoftAp() || item.isRemote()) {
                popup.dismiss();
                popup.listener.onDeviceSelected(item);
                return;
            }
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (holder != null) {
                final ViewGroup switchGroup = holder.getSwitchGroup();
                // A second tap on a row whose group is already visible does nothing, until the
                // adapter hides the group again on the next bind.
                if (switchGroup.getVisibility() != View.VISIBLE) {
                    int x = (int) switchGroup.getX();
                    Log.e("NoConnectedDevicePopup", "initX: " + x);
                    // The group is moved to x = 2000 and animated back to the x it had. For
                    // example, a group laid out at 40 slides from 2000 to 40 over 300 ms.
                    switchGroup.setX(2000);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(switchGroup, "x", new float[] { x });
                    anim.setDuration(300);
                    anim.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The group becomes visible only when the slide begins, when it is
                            // already moved out to the right.
                            switchGroup.setVisibility(View.VISIBLE);
                        }
                    });
                    anim.start();
                    return;
                }
            }
        }
    }
}
