/*
 * Shows video search results as rows of poster and title, one SearchResult.SearchVideoInfo each.
 * ButterKnife fills the holder's view fields when it is created. convert then passes the item's
 * images string to the poster as its URL and sets the title text.
 */
package com.xiaomi.mitv.phone.assistant.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchResult;
import com.xiaomi.mitv.phone.assistant.ui.NetRoundImageView;
import com.xiaomi.mitv.phone.assistant.ui.refresh.adapter.QuickAdapter;

public class SearchResultAdapter extends QuickAdapter<SearchResult.SearchVideoInfo, SearchResultAdapter.SearchHotViewHolder> {

    private Context context;

    public SearchResultAdapter(Context context) {
        super(2131427768);
        this.context = context;
    }


    public static class SearchHotViewHolder extends BaseViewHolder {

        @BindView(R.id.niv_video_poster)
        NetRoundImageView mNivVideoPoster;
        @BindView(R.id.tv_video_name)
        TextView mTvVideoName;

        public SearchHotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    protected void convert(SearchHotViewHolder helper, SearchResult.SearchVideoInfo item) {
        // The images field is handed over as a single URL string, and NetRoundImageView does the
        // loading.
        helper.mNivVideoPoster.setImageUrl(item.images);
        helper.mTvVideoName.setText(item.title);
    }
}
