/*
 * Search entry that, when its text view is tapped, routes to the search screen with the view's
 * current text as the query. It also reports the click against the fixed page "home".
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.app.Router;

import track.TrackEvent;

public class SimpleSearchView extends FrameLayout {

  @BindView(R.id.tv_simple_search_text)
  TextView mTvSearchText;

  public SimpleSearchView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SimpleSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, 2131427590, this);
    ButterKnife.bind(this);
  }

  @OnClick(R.id.tv_simple_search_text)
  void onSearchClick() {
    String text = mTvSearchText.getText().toString();
    // Uri.encode escapes the text so spaces and symbols stay inside one query value. With text "a
    // b", the uri ends in searchStr=a%20b.
    String uri = "tvast://tvast.com/search?searchStr=" + Uri.encode(text);
    Router.route(getContext(), uri);

    new TrackEvent.TrackEventBuilder().
        setEvent("CLICK").
        setElementName("搜索").
        setElementType("btn").
        setPosition("顶部").
        setPage("home").
        build().report();
  }
}
