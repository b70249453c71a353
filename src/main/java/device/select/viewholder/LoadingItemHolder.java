/*
 * Binds the refresh row; each bind reports code 7 and then either plays a refresh spin or shows
 * the idle refresh icon together with the progress area. While forceRefresh is set, the icon spins
 * and ignores clicks; when the spin ends, the flag is cleared and code 5 is reported. In the idle
 * state, a click on the icon reports code 4.
 */
package device.select.viewholder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util2.NetworkUtils;

import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.DeviceItem;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.PositionListener;

public class LoadingItemHolder extends DeviceViewHolder {
    private ImageView iconView;
    private LinearLayout progressContainer;

    public LoadingItemHolder(View itemView) {
        super(itemView);
        this.iconView = itemView.findViewById(2131296994);
        this.progressContainer = itemView.findViewById(2131297166);
    }

    private static void notifyLoadingClick(PositionListener listener, int position, View v) {
        listener.onPositionChanged(position, 4);
    }

    @Override
    public void bind(DeviceItem item, int position, PositionListener listener) {
        // A recycled view may still carry the previous spin, so the animation is cleared before
        // either branch runs.
        iconView.clearAnimation();
        listener.onPositionChanged(position, 7);
        if (item.isForceRefresh()) {
            progressContainer.setVisibility(View.GONE);
            iconView.setOnClickListener(null);
            iconView.setImageResource(2131231463);
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // A repeat count of 5 plays the 1000 ms turn six times, so the spin lasts about 6
            // seconds before onAnimationEnd runs.
            rotateAnimation.setRepeatCount(5);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatMode(Animation.RESTART);
            iconView.setAnimation(rotateAnimation);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iconView.setImageResource(2131231541);
                    // Clearing the flag makes the next bind of this item take the idle branch
                    // instead of spinning again.
                    item.setForceRefresh(false);
                    listener.onPositionChanged(position, 5);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rotateAnimation.startNow();
        } else {
            iconView.setImageResource(2131231541);
            iconView.setOnClickListener(v -> {
                notifyLoadingClick(listener, position, v);
            });
            // The progress area is visible only when a network is available and the item has no
            // groups yet, for example online with a group count of 0; offline it stays hidden
            // whatever the count.
            if (NetworkUtils.isNetworkAvailable()) {
                if (item.getGroupCount() == 0) {
                    progressContainer.setVisibility(View.VISIBLE);
                } else {
                    progressContainer.setVisibility(View.GONE);
                }
            } else {
                progressContainer.setVisibility(View.GONE);
            }
        }
    }
}
