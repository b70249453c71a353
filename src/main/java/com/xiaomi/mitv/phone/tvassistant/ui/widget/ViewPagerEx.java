/*
 * Carousel made of a ViewPager and a row of dot indicators stacked in a FrameLayout. setPages
 * creates one RoundImageView per page and lets PageListener.onItemBind fill it. It then replaces
 * the dot row, turns auto-play off and installs a new adapter and page listener, so setAutoPlay
 * must be called after it. Auto-play is a chain of AutoScrollTask runnables on the handler: each
 * one moves one page and posts the next, and the autoScrollTask field holds the latest so
 * stopAutoScroll can remove it. Touch down stops the chain, and touch up restarts it while
 * autoPlay is on.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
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

import com.xiaomi.mitv.phone.assistant.ui.roundwidget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播组件，ViewPager的简单封装。
 */
public class ViewPagerEx extends FrameLayout {
    ViewPager viewPager;// 实际的viewPager
    private Context context;// 依赖的Context
    Handler handler;// 处理自动执行的Handler
    private List<View> indicatorViews;// 指示器对象
    AutoScrollTask autoScrollTask;// 自动滚动的任务
    private LinearLayout indicatorLayout;// 指示器布局
    private boolean autoPlay = false;// 是否开启了自动播放
    private int autoScrollInterval;// 自动滚动的间隔，单位毫秒
    /**
     * Receives onPageSelected from the page-change listener installed in setPages.
     */
    private PageListener pageListener;

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Handler() binds to the looper of the constructing thread, so the scroll tasks run on the
        // thread that built the view.
        handler = new Handler();
        indicatorViews = new ArrayList<View>();
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Every dot uses the same image and the current dot is marked only by setEnabled(true), so any
     * visual difference has to come from the drawable's enabled state. spacing is the gap between
     * dots, and bottomMargin lifts the row from the bottom edge.
     */
    public static class IndicatorStyle {
        final int selectedResId;
        final int spacing;
        final int bottomMargin;

        /**
         * 指示器图片resource
         */
        public IndicatorStyle(int imageResId, int spacing, int bottomMargin) {
            selectedResId = imageResId;
            this.spacing = spacing;
            this.bottomMargin = bottomMargin;
        }
    }

    /**
     * 自动轮播的Task
     */
    private final class AutoScrollTask implements Runnable {
        // 下一次要切换到的page
        private int targetPage;

        public AutoScrollTask(int targetPage) {
            this.targetPage = targetPage;
        }

        @Override
        public void run() {
            // With one page or no adapter nothing is posted, so the chain ends and only
            // startAutoScroll can begin a new one.
            PagerAdapter pagerAdapter = viewPager.getAdapter();
            // adapter为空时按一页处理(安全判断)
            int pageCount = pagerAdapter == null ? 1 : pagerAdapter.getCount();

            // 页数大于1，才滚动
            if (1 < pageCount) {
                // Example with 3 pages: on page 0 with target 1, (0+1)%3 is 1, so the pager moves
                // to 1 and target 2 is posted; from page 2, target 0 wraps around. If the user
                // swiped to page 2 while target 1 was pending, (2+1)%3 is 0, so the page stays and
                // target 0 is posted.
                if ((viewPager.getCurrentItem() + 1) % pageCount == targetPage) {
                    // 切换到targetPage，并安排下一页
                    viewPager.setCurrentItem(targetPage);
                    autoScrollTask = new AutoScrollTask((targetPage + 1) % pageCount);
                    handler.postDelayed(autoScrollTask, autoScrollInterval);
                } else {
                    // 当前页已变化，从当前页的下一页重新安排
                    autoScrollTask = new AutoScrollTask((viewPager.getCurrentItem() + 1) % pageCount);
                    handler.postDelayed(autoScrollTask, autoScrollInterval);
                }
            }
        }
    }

    // 开始自动轮播
    private void startAutoScroll() {
        // 不要把多个AutoScrollTask投入到消息队列
        stopAutoScroll();
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        // A missing adapter counts as one page. Zero pages posts nothing, and one page posts a
        // task that ends the chain on its first run.
        int pageCount = pagerAdapter == null ? 1 : pagerAdapter.getCount();
        if (pageCount == 0) {
            return;
        }

        autoScrollTask = new AutoScrollTask((viewPager.getCurrentItem() + 1) % pageCount);
        handler.postDelayed(autoScrollTask, autoScrollInterval);
    }

    // 停止自动转动
    private void stopAutoScroll() {
        // 取消轮播
        handler.removeCallbacks(autoScrollTask);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * listener要求不能为空
     */
    public void setPages(int count, final IndicatorStyle indicatorStyle, final PageListener listener) {
        // 页面监听
        pageListener = listener;
        // 设置页面的图片listener
        final OnClickListener pageClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    int position = (Integer) v.getTag();
                    listener.onItemClick(position);
                }
            }
        };

        // 创建page
        final List<View> pageViews = new ArrayList<View>();
        for (int i = 0; i < count; ++i) {

            ImageView pageView = new RoundImageView(context, null);
            pageView.setScaleType(ImageView.ScaleType.CENTER);// 居中显示，不缩放

            // 设置标签，用于点击listener取得position
            pageView.setTag(i);
            // 设置点击动作
            pageView.setOnClickListener(pageClickListener);
            // 指定页面的宽度充满屏幕，以显示不同的图片
            ViewGroup.LayoutParams pageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pageView.setLayoutParams(pageParams);

            if (null != listener) {
                // onItemBind runs before the adapter exists, so the listener fills each image once
                // here and the adapter reuses these same views.
                listener.onItemBind(i, pageView);
            }
            pageViews.add(pageView);
        }

        // 分页点的LinearLayout
        LinearLayout indicatorLinearLayout = new LinearLayout(context);
        indicatorLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // This local list shadows the field. The page-change listener below captures it, so it
        // always lights the dots from this call, and the list becomes the field at the swap
        // further down.
        final List<View> indicatorViews = new ArrayList<View>(count);
        // 将分页点放置线性布局
        for (int i = 0; indicatorStyle != null && i < count; ++i) {
            // 放置一个分页点
            ImageView imageview = new ImageView(context);
            indicatorViews.add(imageview);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setImageResource(indicatorStyle.selectedResId);
            imageview.setEnabled(i == 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The first dot has no left margin, so the centred row's width includes only the gaps
            // between dots.
            layoutParams.leftMargin = (i == 0 ? 0 : indicatorStyle.spacing);
            // 分页点的线性布局
            indicatorLinearLayout.addView(imageview, layoutParams);
        }

        LayoutParams indicatorLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // With a null style no dots are created, and an empty row is added with no bottom margin.
        indicatorLayoutParams.bottomMargin = indicatorStyle == null ? 0 : indicatorStyle.bottomMargin;

        // 重新调整指示器
        removeView(indicatorLayout);
        this.indicatorViews.clear();
        // 老指示器不再轮播了
        stopAutoScroll();
        // 自动轮播已经停止
        autoPlay = false;
        // The field switches to the new dots only after the old chain is stopped, and autoPlay
        // stays false until setAutoPlay is called again.
        this.indicatorViews = indicatorViews;
        indicatorLayout = indicatorLinearLayout;

        // 设置分页指示器
        addView(indicatorLinearLayout, indicatorLayoutParams);

        // 设置viewPager数据
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // count comes from the parameter, so the adapter reports exactly the number of
                // views built above.
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageViews.get(position), 0);
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageViews.get(position));
            }
        });


        // 重新设置mOnPageChangeListener
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int lastPage = 0;

            @Override
            public void onPageSelected(int scrollState) {
                // scrollState holds the selected page index, so only the dot at that index is
                // enabled.
                for (int i = 0, j = indicatorViews.size(); i < j; ++i) {
                    View indicator = indicatorViews.get(i);
                    if (scrollState == i) {
                        // 点亮一个分页点
                        indicator.setEnabled(true);
                    } else {
                        indicator.setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge of the scroll. Dragging from page 1 toward
                // 0 therefore reports 0 at once, and reports 1 again if the drag springs back.
                if (position != lastPage) {
                    // 当切换的时候才通知，减少切换的信息
                    pageListener.onPageSelected(position);
                    lastPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置自动循环
     *
     * @param autoPlay    是否自动循环
     * @param startPage   开始循环的进行页
     * @param scrollDelay 开始循环前的延迟，毫秒值
     */
    public void setAutoPlay(boolean autoPlay, int startPage, int scrollDelay) {
        // The flag is stored even when false, so onTouchEvent knows whether to restart on touch
        // up.
        this.autoPlay = autoPlay;
        if (autoPlay) {
            stopAutoScroll();
            // scrollDelay serves both as the first delay and as the interval between all later
            // pages.
            autoScrollInterval = scrollDelay;
            // 直接切换到轮播起始的一页
            viewPager.setCurrentItem(startPage);
            startAutoScroll();
        } else {
            // 停止自动循环
            stopAutoScroll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch down pauses auto-scroll. Touch up schedules it again from the current page, but
        // only while autoPlay is on.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                if (autoPlay) {
                    startAutoScroll();
                }
                break;
        }

        // Returning true keeps this view receiving the rest of the gesture, so the ACTION_UP that
        // restarts the chain arrives.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * 直接切换到指定页
     *
     * @param beginAutoPage 开始转动的第一个页
     */
    public void setCurrentItem(int beginAutoPage) {
        // No task is rescheduled here. A pending AutoScrollTask sees that the page changed and
        // continues from the page after this one.
        viewPager.setCurrentItem(beginAutoPage);
    }

    /**
     * onItemBind runs once per page inside setPages, and onItemClick gets the index of the tapped
     * page. onPageSelected comes from the scroll callback, not from the pager's own page
     * selection.
     */
    public interface PageListener {

        /**
         * 点击轮播图阶段发生，参数是轮播图的index，每一个轮播图的标志，自定义
         *
         * @param position 页面位置
         */
        public void onItemBind(int position, ImageView pageView);

        /**
         * 点击轮播图阶段发生，参数是轮播图的index
         *
         * @param position 页面位置
         */
        public void onItemClick(int position);

        /**
         * 页面切换发生,参数是当前显示的page的index
         *
         * @param position 页面位置
         */
        public void onPageSelected(int position);
    }
}
