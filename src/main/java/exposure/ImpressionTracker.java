package exposure;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Reports which items of a list are on screen: adapter position to the visible share of the item
 * in percent. Checked when scrolling stops and on request; paused until the next check.
 */
public class ImpressionTracker {
    private ExposureListener listener;
    private boolean paused;

    public interface ExposureListener {
        void onExposureChanged(SparseArray<Integer> exposureList);
    }

    public void setExposureListener(ExposureListener listener) {
        this.listener = listener;
    }

    public void attachTo(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !paused) {
                    checkExposure(view);
                }
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void checkExposure(RecyclerView recyclerView) {
        paused = false;
        SparseArray<Integer> exposure = new SparseArray<>();
        Rect visible = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || child.getHeight() == 0
                    || !child.getLocalVisibleRect(visible)) {
                continue;
            }
            exposure.put(position, visible.height() * 100 / child.getHeight());
        }
        if (listener != null) {
            listener.onExposureChanged(exposure);
        }
    }
}
