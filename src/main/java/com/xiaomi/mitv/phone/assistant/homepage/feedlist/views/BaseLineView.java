/*
 * Abstract base for the feed's row views, each of which is a FrameLayout filled from the layout
 * that the subclass names. The constructor inflates that layout, makes the row fill its parent's
 * width, binds the @BindView fields and applies 12dp of side padding as the two padding hooks
 * decide. setData stores the tracker model that the other methods read. 500 ms after the row is
 * attached, it checks whether any part of it is on screen and, if so, reports exposures through
 * the model.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util2.ScreenUtils;

import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.DataView;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ExposeTracker;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.ViewHolderUtils;

public abstract class BaseLineView<T extends ExposeTracker> extends FrameLayout implements DataView<T> {

  protected final int horizontalPadding;

  protected T viewModel;

  public BaseLineView(Context context) {
    this(context, null);
  }

  public BaseLineView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseLineView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Padding and getLayoutId() are computed inside the constructor, before subclass field
    // initializers have run, so an override of getLayoutId() or the padding hooks must return
    // constants and must not read subclass fields.
    horizontalPadding = ScreenUtils.dp2px(getContext(), 12.0F);
    final int layoutId = getLayoutId();
    // A layout id of -1 means nothing is inflated, so the subclass supplies its own children.
    if (layoutId != -1) {
      View.inflate(context, layoutId, this);
    }
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    // Binding has to follow inflation, because the bound fields are looked up among the children
    // that the inflation just added.
    ButterKnife.bind(this);

    setPadding(hasLeftPadding() ? horizontalPadding : 0, 0,
            hasRightPadding() ? horizontalPadding : 0, 0);
  }

  protected boolean hasLeftPadding() {
    return true;
  }

  protected boolean hasRightPadding() {
    return true;
  }

  protected abstract int getLayoutId();

  @Override
  public void recycle() {
    ViewHolderUtils.recycle(this);
  }

  @Override
  public void setData(T data) {
    this.viewModel = data;
  }

  protected String appendSrcPage(String url) {
    if (TextUtils.isEmpty(url)) return url;
    if (!url.contains("srcPage")) {
      if (url.contains("?")) {
        return url + "&srcPage=" + viewModel.getItemId();
      } else {
        return url + "?srcPage=" + viewModel.getItemId();
      }
    }
    return url;
  }

  // Reports every item of the card as exposed.
  protected void refreshItems() {
    if (viewModel == null || viewModel.getCardType() <= 0) {
      return;
    }
    // The loop count comes from getCardType(), so a value of 3 calls expose(0), expose(1) and
    // expose(2). A null model or a value of zero or less returns before the loop.
    int itemCount = viewModel.getCardType();
    for (int i = 0; i < itemCount; i++) {
      viewModel.expose(i);
    }
  }

  public void onRecycle() {

  }

  public ExposeTracker getViewModel() {
    return viewModel;
  }

  public void refresh() {
    refreshItems();
  }


  private void refreshIfVisible() {
    Rect rect = new Rect();
    // getGlobalVisibleRect returns false when no part of the view is visible on screen, and in
    // that case no exposure is reported.
    if (this.getGlobalVisibleRect(rect)) {
      refresh();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The visibility check is posted to run 500 ms after attachment rather than at once, so it
    // sees where the row sits at that moment.
    this.postDelayed(this::refreshIfVisible, 500L);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
