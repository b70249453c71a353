/*
 * Supplies one MultiPageTopicView page per channel to a ViewPager, built by a swappable factory
 * and loaded with that channel's data when the pager asks for it. The adapter owns its channel
 * list and setChannels replaces its contents in place, after which every page is rebuilt because
 * no page keeps its position. Pages are released and detached when the pager drops them, and
 * registered listeners hear each change of the page the pager marks as current.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mitv.phone.assistant.homepage.beans.ChannelItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PageAdapter extends PagerAdapter {
    /**
     * Never null: the private constructor is only reached with null, so this starts as a fresh
     * list that setChannels refills.
     */
    private final List<ChannelItem> channels;
    private final String pageName;
    private ViewFactory viewFactory;
    private View primaryItem;
    private List<PrimaryItemChangeListener> primaryItemListeners;

    public PageAdapter(String pageName) {
        this(pageName, null);
    }

    private PageAdapter(String pageName, List<ChannelItem> channels) {
        this.channels = channels == null ? new ArrayList<>() : channels;
        this.viewFactory = MultiPageTopicView::new;
        this.pageName = pageName;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    public void setChannels(List<ChannelItem> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MultiPageTopicView view = viewFactory.create(container.getContext());
        view.setPage(pageName);
        // Pages get a channel name only when there are at least two channels; with a single
        // channel it stays unset.
        if (channels != null && channels.size() > 1) {
            String channelName = getPageTitle(position) == null ? "" : getPageTitle(position).toString();
            view.setCname(channelName);
        }
        container.addView(view);
        view.loadChannel(channels.get(position), false);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only topic views need releasing; any other view is just detached.
        if (object instanceof MultiPageTopicView) {
            ((MultiPageTopicView) object).release();
        }
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getChannelName();
    }

    public void setViewFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Listeners fire only when the current page actually changes; on the first call the old
        // page they receive is null.
        if (primaryItem != object && primaryItemListeners != null && !primaryItemListeners.isEmpty()) {
            for (PrimaryItemChangeListener listener : primaryItemListeners) {
                listener.onPrimaryItemChanged(primaryItem, (View) object);
            }
        }
        primaryItem = (View) object;
    }

    public View getPrimaryItem() {
        return primaryItem;
    }

    public void addPrimaryItemChangeListener(PrimaryItemChangeListener listener) {
        if (primaryItemListeners == null) {
            primaryItemListeners = new LinkedList<>();
        }
        primaryItemListeners.add(listener);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and re-create every page after
        // notifyDataSetChanged, so the pages follow the new channel list.
        return POSITION_NONE;
    }

    public interface ViewFactory {
        MultiPageTopicView create(Context context);
    }

    public interface PrimaryItemChangeListener {
        void onPrimaryItemChanged(View oldPrimary, View newPrimary);
    }
}
