package ui.layout;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterLayout
        extends LinearLayout
{
    private List<View> headFooterViews = new ArrayList<View>();
    private List<View> footViews = new ArrayList<View>();
    private BaseAdapter adapter;

    public HeaderFooterLayout(final Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void addFooter(final View footView) {
        this.footViews.remove(footView);
        this.footViews.add(footView);
    }

    public void addHeader(final View headerView) {
        this.headFooterViews.remove(headerView);
        this.headFooterViews.add(headerView);
    }

    public void refreshViews() {
        this.removeAllViews();
        int index = 0;
        for (final View headView : this.headFooterViews) {
            this.addView(headView, index);
            ++index;
        }
        for (int adapterCount = this.adapter.getCount(), adapterIndex = 0; adapterIndex < adapterCount; ++adapterIndex) {
            this.addView(this.adapter.getView(adapterIndex, null, null), index);
            ++index;
        }
        for (final View footView : this.footViews) {
            this.addView(footView, index);
            ++index;
        }
    }

    public BaseAdapter getAdpater() {
        return this.adapter;
    }

    public void setAdapter(final BaseAdapter adapter) {
        this.adapter = adapter;
        this.refreshViews();
    }
}
