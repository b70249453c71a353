/*
 * ViewPager adapter that shows one topic view per channel in a list it owns. Pages come from a
 * replaceable factory; each is given the page name, added to the container and loaded with its
 * channel, and destroyItem releases and removes it. updateChannels swaps the list contents, and
 * because getItemPosition returns POSITION_NONE every page is then rebuilt. setPrimaryItem tracks
 * the shown page and tells registered listeners whenever it changes.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mitv.phone.assistant.homepage.beans.ChannelItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TopicPagerAdapter
        extends PagerAdapter {
    private final String pageName;
    private final List<ChannelItem> channels;
    private TopicViewFactory viewFactory;
    private List<PrimaryItemChangedListener> pageChangeListeners;
    private View currentView;

    public TopicPagerAdapter(String pageName) {
        this(pageName, null);
    }

    private TopicPagerAdapter(String pageName, List<ChannelItem> channels) {
        // The public constructor passes null, so the adapter starts with its own empty list;
        // updateChannels later fills this same list in place, which lets the field stay final.
        this.channels = (channels == null ? new ArrayList<ChannelItem>() : channels);
        // Default factory making a MultiPageTopicView; setViewFactory can replace it, but only
        // pages instantiated afterwards use the new factory.
        this.viewFactory = new TopicViewFactory() {
            public MultiPageTopicView create(Context cx) {
                return new MultiPageTopicView(cx);
            }
        };
        this.pageName = pageName;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Only MultiPageTopicView pages get release(); any other view is just removed.
        if ((object instanceof MultiPageTopicView)) {
            ((MultiPageTopicView) object).release();

        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.channels.get(position).getChannelName();
    }

    // POSITION_NONE: pages are always rebuilt when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AbsTopicView topicView = this.viewFactory.create(container.getContext());
        topicView.setPage(this.pageName);
        // A channel name is set only when there are at least two channels; with a single channel
        // the view gets none.
        if ((this.channels != null) && (this.channels.size() > 1)) {
            topicView.setCname(getPageTitle(position) != null ? getPageTitle(position).toString() : "");
        }
        container.addView(topicView);
        // The view is added to the container before loadChannel runs, with false as the second
        // argument.
        topicView.loadChannel(this.channels.get(position), false);
        return topicView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem on many passes with the same page; the identity check
        // notifies listeners only on a real switch. The first switch reports null as the old view.
        if (this.currentView != object) {
            if (this.pageChangeListeners != null && !this.pageChangeListeners.isEmpty()) {
                Iterator it = this.pageChangeListeners.iterator();
                while (it.hasNext()) {
                    ((PrimaryItemChangedListener) it.next()).onPrimaryItemChanged(this.currentView, (View) object);
                }
            }
        }
        // Updated only after the listeners ran, so they receive the previous page as oldPrimary.
        this.currentView = ((View) object);
    }

    public void addPageChangeListener(PrimaryItemChangedListener pageChangeListener) {
        // The list is created on first registration; a listener added twice is notified twice, in
        // order of addition.
        if (this.pageChangeListeners == null) {
            this.pageChangeListeners = new LinkedList();
        }
        this.pageChangeListeners.add(pageChangeListener);
    }

    public View getCurrentView() {
        return this.currentView;
    }

    public void setViewFactory(TopicViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void updateChannels(List<ChannelItem> channelList) {
        // Clearing and refilling the existing list makes getCount and getPageTitle see the new
        // data before notifyDataSetChanged asks the pager to rebuild.
        this.channels.clear();
        this.channels.addAll(channelList);
        notifyDataSetChanged();
    }

    public static abstract interface PrimaryItemChangedListener {
        public abstract void onPrimaryItemChanged(View oldPrimary, View newPrimary);
    }

    public static abstract interface TopicViewFactory {
        public abstract MultiPageTopicView create(Context context);
    }
}
