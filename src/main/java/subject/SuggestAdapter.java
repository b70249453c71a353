/*
 * Lists search suggestion strings, coloring the first place where each one contains the keyword
 * and drawing a divider under every row except the last. Items are held as Objects but each must
 * be a String. The keyword must be non-null, since contains is called with it.
 */
package subject;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrerex.assistant.video.R;

import java.util.List;

public class SuggestAdapter extends BaseAdapter {
	private Context context;
	private List<Object> items;
	private String keyword;
	private int highlightColor;

	/**
	 * Holds the text and divider views found at inflation, stored in the row's tag for reuse.
	 */
	public class SuggestViewHolder {
		public TextView textView;
		public View divider;
	}

	public SuggestAdapter(Context context, String keyword, List<Object> items) {
		this.context = context;
		this.keyword = keyword;
		this.items = items;
		highlightColor = this.context.getResources().getColor(R.color.search_page_suggest_key_item_highlight_color);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String item = (String) items.get(position);
		SuggestViewHolder holder = null;
		if (view == null) {
			holder = new SuggestViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.search_page_suggest_key_item, null);
			holder.textView = (TextView) view.findViewById(R.id.suggest_key_item_textview);
			holder.divider = view.findViewById(R.id.suggest_key_item_divider);
			view.setTag(holder);
		} else {
			holder = (SuggestViewHolder) view.getTag();
		}

		if (item != null && item.contains(keyword)) {
			// Only the first occurrence is colored: for the item "abcab" and the keyword "ab", the
			// span covers 0 to 2.
			int start = item.indexOf(keyword);
			int end = start + keyword.length();
			SpannableStringBuilder word = new SpannableStringBuilder(item);
			// EXCLUSIVE_INCLUSIVE lets text later inserted at the span's end take the highlight
			// color.
			word.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.textView.setText(word);
		} else {
			holder.textView.setText(item);
		}

		// A single row counts as the last row, so its divider is hidden too.
		if (1 == getCount()) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else if (0 == position) {
			holder.divider.setVisibility(View.VISIBLE);
		} else if (getCount() - 1 == position) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
