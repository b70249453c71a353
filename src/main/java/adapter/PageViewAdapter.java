package adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of page views. Each page is its own view, added to the pager
 * when instantiated and removed when destroyed.
 */
public class PageViewAdapter extends PagerAdapter {
    protected Context context;
    private final List<View> pageViews = new ArrayList<View>();

    public PageViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public List<View> getPageViews() {
        return pageViews;
    }

    public List<View> getViews() {
        return pageViews;
    }

    /**
     * null keeps the current pages; otherwise the pages are replaced by a copy of the array.
     */
    public void setPageViewArray(View[] views) {
        if (views == null) {
            return;
        }
        pageViews.clear();
        for (View v : views) {
            pageViews.add(v);
        }
        notifyDataSetChanged();
    }

    public void setPageViewList(List<View> views) {
        if (views == null) {
            return;
        }
        pageViews.clear();
        pageViews.addAll(views);
        notifyDataSetChanged();
    }

    public void setViews(List<View> views) {
        setPageViewList(views);
    }
}
