/*
 * Shows poster topics four to a page in a horizontally paged view, with a row of page-indicator
 * dots and optional timed auto-advance. setTopics builds the dots and installs an adapter that
 * lays out each page's posters around a hidden center view; tapping a poster or its text opens
 * ScreenShotShowActivity with that topic. setAutoPlay, touch events and the scheduled
 * AutoScrollTask share the handler and the autoScrollTask field, and each path cancels before
 * posting, so at most one advance is queued at a time. setTopics stops any auto-scroll, so
 * setAutoPlay must be called after it to start cycling.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;
import java.util.List;

public class TopicsPager extends FrameLayout {
    private ViewPager viewPager;
    /**
     * Posts auto-scroll tasks to the looper of the thread that built this view.
     */
    private Handler handler;
    /**
     * The latest scheduled advance; every scheduling step replaces it so stopAutoScroll can cancel
     * the queued one.
     */
    private AutoScrollTask autoScrollTask;
    /**
     * Delay between advances; zero until setAutoPlay sets it.
     */
    private int delayMillis;
    /**
     * One dot per page, replaced wholesale by setTopics; the page listener reads this field, so it
     * always sees the current list.
     */
    private List<View> indicators;
    private boolean autoPlaying = false;
    /**
     * The current dot row, kept so setTopics can remove it before adding the next one.
     */
    private LinearLayout indicatorLayout;
    private Context context;

    public TopicsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new Handler();
        indicators = new ArrayList<>();
        viewPager = new ViewPager(context);
        addView(viewPager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Cancels any queued advance and schedules one to the page after the current one, wrapping to
     * zero: with 3 pages and page 2 showing, (2 + 3 + 1) % 3 = 0.
     */
    private void startAutoScroll() {
        stopAutoScroll();
        PagerAdapter adapter = viewPager.getAdapter();
        // an empty adapter is treated like a missing one to avoid a division by zero
        int count = adapter == null || adapter.getCount() == 0 ? 1 : adapter.getCount();
        autoScrollTask = new AutoScrollTask((viewPager.getCurrentItem() + count + 1) % count);
        handler.postDelayed(autoScrollTask, delayMillis);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Moves the pager to a fixed target page, then queues its successor with the same delay, so
     * cycling continues until cancelled.
     */
    private final class AutoScrollTask implements Runnable {
        private int position = 0;

        public AutoScrollTask(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            int count = adapter == null ? 1 : adapter.getCount();
            // With one page or none the task returns without rescheduling, which ends the cycle.
            if (1 < count) {
                // only advance if the user has not moved the pager since this task was scheduled
                if ((viewPager.getCurrentItem() + count + 1) % count == position) {
                    viewPager.setCurrentItem(position);
                    // With 3 pages, a task for position 1 shows page 1 and then queues (1 + 3 + 1)
                    // % 3 = 2.
                    autoScrollTask = new AutoScrollTask((position + count + 1) % count);
                    handler.postDelayed(autoScrollTask, delayMillis);
                } else {
                    // The user moved the pager, so this target is skipped and the next task aims
                    // at the page after wherever the pager now is.
                    autoScrollTask = new AutoScrollTask((viewPager.getCurrentItem() + count + 1) % count);
                    handler.postDelayed(autoScrollTask, delayMillis);
                }
            }
        }
    }

    public int getCurrentItem(){
       return viewPager.getCurrentItem();
    }

    /**
     * Rebuilds dots and adapter for a new list; items must not be null. Pages hold four items
     * each, rounding up: 9 items give (9 + 3) / 4 = 3 pages and 3 dots.
     */
    public void setTopics(final List<PosterInfo> items, IndicatorStyle style) {
        LinearLayout indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        List<View> indicatorList = new ArrayList<View>(items.size());
        // With no style no dots are created, though the page count is unchanged.
        for (int i = 0; style != null && i < (items.size() + 4 - 1) / 4; ++i) {
            ImageView indicator = new ImageView(context);
            indicatorList.add(indicator);
            indicator.setScaleType(ImageView.ScaleType.FIT_XY);
            indicator.setImageResource(style.dotResId);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = style.dotSpacing;
            }
            indicatorLayout.addView(indicator, layoutParams);

            // The enabled dot marks the selected page; the first dot starts enabled.
            if (i == 0) {
                indicator.setEnabled(true);
            } else {
                indicator.setEnabled(false);
            }
        }
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layoutParams.bottomMargin = style == null ? 0 : style.bottomMargin;

        // The new row is built before the old one is removed; stopping the scroll here means the
        // caller must call setAutoPlay again to resume cycling.
        removeView(this.indicatorLayout);
        indicators.clear();
        stopAutoScroll();
        autoPlaying = false;
        this.indicators = indicatorList;
        this.indicatorLayout = indicatorLayout;
        addView(this.indicatorLayout, layoutParams);

        // Posters are cached in memory and on disk and decoded scaled down by an integer factor to
        // reduce memory use.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisk(true).build();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return (items.size() + 4 - 1) / 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RelativeLayout relativeLayoutTopic = new RelativeLayout(getContext());
                // invisible anchor in the middle; up to four topics are arranged around it
                View view = new View(getContext());
                view.setId(R.id.topic_center_view);
                view.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0,0);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayoutTopic.addView(view, lp);
                int size = 0;
                // Page p shows items 4p through 4p + 3, clipped to the list end: with 9 items,
                // page 2 shows only item 8.
                int start = position * 4;
                int end = start + 4;
                end = end > items.size() ? items.size() : end;
                for (int i = start; i < end; i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(getContext());
                    relativeLayout.setBackgroundColor(Color.DKGRAY);
                    ImageView poster = new ImageView(TopicsPager.this.context);
                    poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    poster.setTag(i);
                    poster.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    // translucent dark mask so the topic text stays readable
                    poster.setColorFilter(0xAA444444);
                    // A failure to start loading is only logged; the tile keeps its dark gray
                    // background and its text.
                    try {
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        imageLoader.displayImage(items.get(i).getImageUrl(), poster, options);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RelativeLayout.LayoutParams posterLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeLayout.addView(poster, posterLayoutParams);
                    RelativeLayout.LayoutParams topicLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    topicLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    TextView txtTopic = new TextView(getContext());
                    txtTopic.setTextSize(18);
                    txtTopic.setGravity(Gravity.CENTER);
                    txtTopic.setTextColor(Color.WHITE);
                    txtTopic.setText(items.get(i).getTopic());
                    relativeLayout.addView(txtTopic, topicLayoutParams);
                    // Each tile has a fixed width from a dimension resource and the height of its
                    // content.
                    RelativeLayout.LayoutParams rootLayoutParmas = new RelativeLayout.LayoutParams(
                            getContext().getResources().getDimensionPixelSize(R.dimen.margin_523),RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // size is the tile's slot on the page: 0 top-left, 1 top-right, 2
                    // bottom-right, 3 bottom-left, each 1 px from the hidden center so
                    // neighbouring tiles are split by a thin gap.
                    if (size == 0 || size == 3) {
                        rootLayoutParmas.addRule(RelativeLayout.LEFT_OF, R.id.topic_center_view);
                        rootLayoutParmas.rightMargin = 1;
                    } else {
                        rootLayoutParmas.addRule(RelativeLayout.RIGHT_OF, R.id.topic_center_view);
                        rootLayoutParmas.leftMargin = 1;
                    }
                    if (size < 2) {
                        rootLayoutParmas.addRule(RelativeLayout.ABOVE, R.id.topic_center_view);
                        rootLayoutParmas.bottomMargin = 1;
                    } else {
                        rootLayoutParmas.addRule(RelativeLayout.BELOW, R.id.topic_center_view);
                        rootLayoutParmas.topMargin = 1;
                    }

                    // Copied into a final local so each listener keeps its own tile's index into
                    // items.
                    final int topicIndex = i;
                    OnClickListener listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PosterInfo posterInfo = items.get(topicIndex);
                            Intent intent = new Intent(getContext(),
                                    ScreenShotShowActivity.class);
                            String tempTopicStr = posterInfo.getTopic();
                            // A topic wrapped in '#' loses every '#', inner ones too, so "#a#b#"
                            // becomes "ab"; other topics pass unchanged.
                            if (tempTopicStr.startsWith("#") && tempTopicStr.endsWith("#")) {
                                tempTopicStr = tempTopicStr.replaceAll("#", "");
                            }
                            intent.putExtra("topic", tempTopicStr);
                            getContext().startActivity(intent);
                        }
                    };
                    poster.setOnClickListener(listener);
                    txtTopic.setOnClickListener(listener);
                    relativeLayoutTopic.addView(relativeLayout, rootLayoutParmas);
                    ++size;
                }
                container.addView(relativeLayoutTopic,
                        new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                return relativeLayoutTopic;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                // Enables only the dot whose index equals the selected page; with no style the
                // list is empty and nothing changes.
                int size = indicators.size();
                for (int i = 0; i < size; i++) {
                    indicators.get(i).setEnabled(position == i);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position != lastPosition) {
                    lastPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Stores the delay before startAutoScroll reads it and jumps to position first, so the first
     * advance goes to the page after position once delayMillis has passed. Passing false only
     * cancels the queued advance.
     */
    public void setAutoPlay(boolean autoPlaying, int position, int delayMillis) {
        this.autoPlaying = autoPlaying;
        if (autoPlaying) {
            stopAutoScroll();
            this.delayMillis = delayMillis;
            viewPager.setCurrentItem(position);
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press cancels the queued advance and lifting schedules a fresh one from the page then
        // showing; other actions leave the schedule as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
        }
        super.onTouchEvent(event);
        return false;
    }

    /**
     * How the indicator row looks: the drawable for each dot, the left margin between dots, and
     * the row's distance from the bottom edge, all applied by setTopics.
     */
    public static class IndicatorStyle {
        final int dotSpacing;
        final int bottomMargin;
        final int dotResId;

        public IndicatorStyle(int dotResId, int dotSpacing, int bottomMargin) {
            super();
            this.dotResId = dotResId;
            this.dotSpacing = dotSpacing;
            this.bottomMargin = bottomMargin;
        }
    }

    /**
     * If the new page's successor is not the queued target, that advance only reschedules from the
     * new page instead of moving.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }
}
