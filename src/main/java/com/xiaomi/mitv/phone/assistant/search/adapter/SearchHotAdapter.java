/*
 * Lists hot searches, one SearchWord per row, showing the rank number beside the keyword. convert
 * sets both texts and then picks the rank's text color from resources. Ranks one to three each get
 * their own color, and every other rank shares one color.
 */
package com.xiaomi.mitv.phone.assistant.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchWord;
import com.xiaomi.mitv.phone.assistant.ui.refresh.adapter.QuickAdapter;

public class SearchHotAdapter extends QuickAdapter<SearchWord, SearchHotAdapter.SearchHotViewHolder> {

    private Context context;

    public SearchHotAdapter(Context context) {
        super(2131427766);
        this.context = context;
    }

    @Override
    protected void convert(SearchHotViewHolder helper, SearchWord item) {
        int hotNum = item.hotNum;
        helper.mTvHotNum.setText(String.valueOf(hotNum));
        helper.mTvHotDes.setText(item.keyword);
        // The top three ranks get their own colors
        if (hotNum == 1) {
            helper.mTvHotNum.setTextColor(context.getResources().getColor(2131099800));
        } else if (hotNum == 2) {
            helper.mTvHotNum.setTextColor(context.getResources().getColor(2131099805));
        } else if (hotNum == 3) {
            helper.mTvHotNum.setTextColor(context.getResources().getColor(2131099757));
        } else {
            helper.mTvHotNum.setTextColor(context.getResources().getColor(2131099775));
        }
    }


    public static class SearchHotViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_hot_num)
        TextView mTvHotNum;
        @BindView(R.id.tv_hot_des)
        TextView mTvHotDes;

        public SearchHotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
