/*
 * Shows search suggestions in a list, one SearchWord per row, coloring the part of each suggestion
 * that matches the current keyword. convert binds each row through a holder whose fields
 * ButterKnife fills when the holder is created, and hides the divider under the last row. The
 * keyword is read at bind time, so rows bound after setHighlightKeyword use the new value.
 */
package com.xiaomi.mitv.phone.assistant.search.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.mitv.phone.assistant.search.bean.SearchWord;
import com.xiaomi.mitv.phone.assistant.ui.refresh.adapter.QuickAdapter;

public class SearchHintAdapter extends QuickAdapter<SearchWord, SearchHintAdapter.SearchHintViewHolder> {

    private String     highlightKeyword;
    private Context    context;

    public SearchHintAdapter(Context context, String keyword) {
        super(2131427763);
        this.context = context;
        this.highlightKeyword = keyword;
    }


    public static class SearchHintViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_search_hint)
        TextView mTvSearchHint;
        @BindView(R.id.view_search_hint_divider)
        View mViewSearchHintDivider;

        public SearchHintViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setHighlightKeyword(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
    }

    @Override
    protected void convert(SearchHintViewHolder helper, SearchWord item) {
        String searchHint = item.keyword;
        helper.mTvSearchHint.setText(searchHint);
        if (searchHint == null || !searchHint.contains(highlightKeyword)) {
            helper.mTvSearchHint.setText(searchHint);
        } else {
            // Color the first occurrence of the typed keyword inside the hint
            int start = searchHint.indexOf(highlightKeyword);
            int end = start + highlightKeyword.length();
            SpannableStringBuilder mBuilder = new SpannableStringBuilder(searchHint);
            // With EXCLUSIVE_INCLUSIVE, text inserted right after the span also takes the color,
            // while text inserted before it does not.
            mBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131099758)),
                    start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            helper.mTvSearchHint.setText(mBuilder);
        }
        // The last row's divider is made invisible rather than gone, so it still takes up its
        // space. Every other row sets it back to visible, because a recycled holder may still
        // carry the hidden state.
        if ((this.getItemCount() - 1) == helper.getPosition()) {
            helper.mViewSearchHintDivider.setVisibility(View.INVISIBLE);
        } else {
            helper.mViewSearchHintDivider.setVisibility(View.VISIBLE);
        }

    }
}
