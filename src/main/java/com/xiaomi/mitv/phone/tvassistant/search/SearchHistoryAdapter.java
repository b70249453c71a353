/*
 * Feeds a list with one row that holds the whole search panel: a tag cloud of past searches and a
 * numbered list of hot searches. Each getView inflates that panel anew from the two lists,
 * ignoring convertView. A section's title and body are hidden when its list is null or empty. One
 * click listener serves the history tags, the delete icon and every hot row, and each hot row
 * carries its keyword as its view tag.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.ui.TagsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHistoryAdapter extends BaseAdapter {

    private ArrayList<String> mHistoryList;
    private ArrayList<String> mRankList;
    private Context mContext;
    private OnClickListener mClickListener;

    public SearchHistoryAdapter(Context context, ArrayList<String> historyList,
                                ArrayList<String> rankList, OnClickListener onClickListener) {
        mContext = context;
        mHistoryList = historyList;
        mRankList = rankList;
        mClickListener = onClickListener;
    }


    @Override
    public int getCount() {
        // Always one row, because both sections live inside the single panel that
        // createHistoryView builds.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        view = createHistoryView(mContext, mHistoryList, mRankList, mClickListener);

        return view;
    }


    private static View createHistoryView(Context context, ArrayList<String> data, ArrayList<String> hotList, OnClickListener listener) {
        View view = View.inflate(context, R.layout.search_history_view, null);
        if (data != null && data.size() > 0) {
            // 搜索历史列表
            TagsView tagsView = (TagsView) view.findViewById(R.id.search_history_tags);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_search_history_delete);
            tagsView.setOnClickListener(listener);
            imageView.setOnClickListener(listener);
            tagsView.setTags(data);
        } else {
            view.findViewById(R.id.search_history_title).setVisibility(View.GONE);
            view.findViewById(R.id.search_history_tags).setVisibility(View.GONE);
        }

        if (hotList != null && hotList.size() > 0) {
            // 热门搜索TOP列表
            ViewGroup hotViewGroup = (ViewGroup) view.findViewById(R.id.search_rank_list);
            //构建适配器
            List<Map<String, String>> hotListItem = new ArrayList<Map<String, String>>();
            Map<String, String> map;
            for (int i = 0; i < hotList.size(); i++) {
                map = new HashMap<String, String>();
                map.put("tv_hot_content", hotList.get(i));
                // The shown rank is 1-based, so the first keyword gets "1".
                map.put("tv_hot_num", String.valueOf(i + 1));
                hotListItem.add(map);
            }
            // SimpleAdapter only binds each map's two keys to the two TextViews; its views are
            // added straight into hotViewGroup rather than handed to a list.
            SimpleAdapter hotAdapter = new SimpleAdapter(context, hotListItem, R.layout.search_page_history_key_item,
                    new String[]{"tv_hot_content", "tv_hot_num"}, new int[]{R.id.tv_hot_content, R.id.tv_hot_num});

            // 显示数据
            hotViewGroup.removeAllViews();
            for (int i = 0; i < hotAdapter.getCount(); i++) {
                View tmpView = hotAdapter.getView(i, null, null);
                // The shared listener can read this tag to learn which keyword was tapped.
                tmpView.setTag(hotListItem.get(i).get("tv_hot_content"));
                tmpView.setOnClickListener(listener);
                TextView textView = (TextView) tmpView.findViewById(R.id.tv_hot_num);
                // Ranks 1 to 3 each get their own colour, and rank 4 and below use color_999999.
                if (i == 0) {
                    textView.setTextColor(context.getResources().getColor(R.color.color_FF6702));
                } else if (i == 1) {
                    textView.setTextColor(context.getResources().getColor(R.color.color_FFD900));
                } else if (i == 2) {
                    textView.setTextColor(context.getResources().getColor(R.color.color_4D90FF));
                }else{
                    textView.setTextColor(context.getResources().getColor(R.color.color_999999));
                }


                hotViewGroup.addView(tmpView);
            }
        } else {
            view.findViewById(R.id.search_rank_title).setVisibility(View.GONE);
            view.findViewById(R.id.search_rank_list).setVisibility(View.GONE);
        }

        return view;
    }
}
