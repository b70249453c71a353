package floating;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.floatview.listener.FloatAttachListener;

import com.ixvivex.feature.ui.view.floatingview.BaseFloatView;
import com.xiaomi.mitv.phone.tvassistant.R;

/**
 * Puts a floating button over an activity's content, at the bottom right. A tap on it goes to the
 * listener.
 */
public class FloatingViewManager {
    private final Activity activity;
    private final BaseFloatView floatView;
    private FloatAttachListener listener;

    public FloatingViewManager(Activity activity) {
        this.activity = activity;
        floatView = new BaseFloatView(activity);
        floatView.getImageView().setImageResource(R.drawable.float_view_remote);
        floatView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAttach(floatView);
            }
        });
    }

    public FloatingViewManager setIcon(int resId) {
        floatView.getImageView().setImageResource(resId);
        return this;
    }

    public FloatingViewManager build() {
        show();
        return this;
    }

    public void setAttachListener(FloatAttachListener listener) {
        this.listener = listener;
    }

    public void setOnClickListener(FloatAttachListener listener) {
        this.listener = listener;
    }

    public BaseFloatView getFloatView() {
        return floatView;
    }

    /** Adds the button to the activity's content once; later calls only make it visible. */
    public void show() {
        if (floatView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                    activity.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
            params.setMargins(0, 0, size / 3, size * 2);
            content.addView(floatView, params);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void remove() {
        if (floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    public void setVisibility(int visibility) {
        floatView.setVisibility(visibility);
    }

    public void toggleVisibility() {
        floatView.setVisibility(floatView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
