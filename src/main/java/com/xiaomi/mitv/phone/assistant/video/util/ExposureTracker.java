/*
 * Reports RecyclerView item positions that become completely visible, once each time they enter
 * view. attachRecyclerView adds a scroll listener that runs checkExposure on the first scroll
 * callback and whenever scrolling goes idle. checkExposure gets the completely visible range from
 * the layout manager and marks tracked positions outside it as no longer exposed. checkItem then
 * collects new or returning positions, and the listener receives them. exposedState persists
 * across checks, while exposedPositions holds only the current pass.
 */
package com.xiaomi.mitv.phone.assistant.video.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ExposureTracker {

    private ExposureListener listener;
    /**
     * 首次滚动标记 进行首次全屏内条目检测
     */
    private boolean firstScrollPending = true;

    /**
     * 曝光的条目
     */
    private SparseArray<Integer> exposedPositions = new SparseArray<>();

    /**
     * 当前位置条目曝光的状态
     */
    private Map<Integer, Boolean> exposedState = new HashMap<>();

    /**
     * Each call adds another scroll listener rather than replacing one, and a null or non-VISIBLE
     * view gets none. Only exposedPositions is cleared here, so earlier exposure state and the
     * first-scroll flag carry over.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        exposedPositions.clear();

        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkExposure(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs once after attach or reset, so items already on screen are counted without
                // waiting for a scroll to end.
                if (firstScrollPending) {
                    checkExposure(recyclerView);
                    firstScrollPending = false;
                }
            }
        });
    }

    /**
     * Forgetting exposedState makes every visible item count as newly exposed at the next check.
     */
    public void reset() {
        if (exposedPositions != null)
            exposedPositions.clear();
        if (exposedState != null)
            exposedState.clear();
        firstScrollPending = true;
    }

    public void setListener(ExposureListener listener) {
        this.listener = listener;
    }

    private void notifyExposed() {
        if (listener != null) {
            // The listener gets the live field, which the next checkExposure clears and refills.
            listener.onExposed(exposedPositions);
        }
        for (int i = 0; i < exposedPositions.size(); i++) {
            Log.i("dev0402", "曝光的条目 ：" + exposedPositions.keyAt(i));
        }
    }

    /**
     * 检测当前屏所有条目的曝光状态
     */
    public void checkExposure(RecyclerView recyclerView) {
        // Cleared before the guards, so a hidden or off-screen RecyclerView ends with nothing
        // exposed and the listener is not called.
        exposedPositions.clear();
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE || !recyclerView.isShown() || !recyclerView.getGlobalVisibleRect(new Rect())) {
            return;
        }
        try {
            int[] pos = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                pos = getLinearRange((LinearLayoutManager) layoutManager);
            } else if (layoutManager instanceof GridLayoutManager) {
                pos = getGridRange((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                pos = getStaggeredRange((StaggeredGridLayoutManager) layoutManager);
            }
            if (pos == null || pos.length < 2) {
                return;
            }
            //屏幕内可见条目的起始位置
            Log.i("dev0402", "屏幕内可见条目的起始位置：" + pos[0] + "---" + pos[1]);
            // Putting a value for an existing key does not change the HashMap's structure, so this
            // update inside the entrySet loop is allowed. With range 3..7, a tracked position 2 or
            // 9 becomes false.
            for (Map.Entry<Integer, Boolean> entry : exposedState.entrySet()) {
                // 如果滚出屏幕，则认为曝光结束
                int position = entry.getKey();
                if (position < pos[0] || position > pos[1]) {
                    exposedState.put(position, false);
                }
            }
            // 一屏内用户可见的视图
            for (int i = pos[0]; i <= pos[1]; i++) {
                checkItem(layoutManager.findViewByPosition(i), i);
            }
            notifyExposed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only views that are visible with some on-screen area count. A position is reported when its
     * state is absent or false, then set true. Item 5 is reported, skipped while still in range,
     * marked false once out of range, and reported again on return.
     */
    private void checkItem(View view, int pos) {
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return;

        Boolean state = exposedState.get(pos);
        // 首次出现在可见区域的 item
        if (state == null) {
            exposedState.put(pos, true);
            exposedPositions.put(pos, pos);
        } else if (!state) {
            // 再次进入可见区域的 item
            exposedState.put(pos, true);
            exposedPositions.put(pos, pos);
        }
    }

    private int[] getLinearRange(LinearLayoutManager layoutManager) {
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        return new int[]{firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition};
    }

    private int[] getGridRange(GridLayoutManager layoutManager) {
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        return new int[]{firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition};
    }

    /**
     * Each span reports its own first and last completely visible position, so arrays sized by
     * span count are filled and then merged.
     */
    private int[] getStaggeredRange(StaggeredGridLayoutManager layoutManager) {
        int[] firstCompletelyVisiblePositions = new int[layoutManager.getSpanCount()];
        int[] lastCompletelyVisiblePositions = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstCompletelyVisibleItemPositions(firstCompletelyVisiblePositions);
        layoutManager.findLastCompletelyVisibleItemPositions(lastCompletelyVisiblePositions);
        return mergeRanges(firstCompletelyVisiblePositions, lastCompletelyVisiblePositions);
    }

    /**
     * Takes the smallest start and largest end across spans, e.g. starts {4, 3} and ends {9, 10}
     * give {3, 10}; both arrays need at least one element.
     */
    private int[] mergeRanges(int[] starts, int[] ends) {
        int start = starts[0];
        int end = ends[0];
        for (int i = 1; i < starts.length; i++) {
            if (start > starts[i]) {
                start = starts[i];
            }
        }
        for (int i = 1; i < ends.length; i++) {
            if (end < ends[i]) {
                end = ends[i];
            }
        }
        return new int[]{start, end};
    }

    public interface ExposureListener {

        void onExposed(SparseArray<Integer> exposedPositions);
    }
}
