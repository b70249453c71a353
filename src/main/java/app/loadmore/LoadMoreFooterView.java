/*
 * Gives the adapter library's load-more footer its layout and the ids of its loading, failed and
 * end views. It also hides the end view whenever the footer is in any status other than end.
 */
package app.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.xiaomi.mitv.phone.tvassistant.R;

public class LoadMoreFooterView extends LoadMoreView {

  @Override
  public int getLayoutId() {
    return R.layout.layout_load_more;
  }

  @Override
  protected int getLoadingViewId() {
    return R.id.load_more_loading_view;
  }

  @Override
  protected int getLoadFailViewId() {
    return R.id.load_more_load_fail_view;
  }

  @Override
  protected int getLoadEndViewId() {
    return R.id.load_more_load_end_view;
  }

  @Override
  public void convert(BaseViewHolder holder) {
    super.convert(holder);
    // For any non-end status, setGone with false sets the end view to GONE, so it takes no space.
    if (getLoadMoreStatus() != STATUS_END) {
      if (getLoadEndViewId() != 0) {
        holder.setGone(getLoadEndViewId(), false);
      }
    }
  }
}
