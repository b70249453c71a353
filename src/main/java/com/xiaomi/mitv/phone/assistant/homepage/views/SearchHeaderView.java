/*
 * Search header bar with a search field, a connection status icon and a scan action. Each click
 * reports a tracking event under the page name set through setPage. It listens for no events, so
 * the status icon and connected flag change only when a caller invokes setConnectionState.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.mitv.phone.assistant.app.Router;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;
import com.xiaomi.mitv.phone.assistant.scan.ScanActivity;

import app.permission.PermissionHelper;

import track.TrackEvent;

public class SearchHeaderView extends FrameLayout {

  @BindView(R.id.et_text)
  TextView mTvText;
  @BindView(R.id.iv_tv)
  ImageView mStateIv;

  /**
   * Only picks the label reported when the status layout is clicked, and is false until
   * setConnectionState is called.
   */
  private boolean connected = false;

  public SearchHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    View.inflate(context, 2131427828, this);

    ButterKnife.bind(this);
    // Set after the superclass has applied the XML attributes, so it replaces any background given
    // there.
    int mainColor = getResources().getColor(2131099902);
    setBackgroundColor(mainColor);
  }

  /**
   * Stays null until setPage is called, and until then every click report carries a null page.
   */
  private String page;

  @OnClick(R.id.layout_tv_scan)
  void onScanClick() {
    // The cast needs an Activity context. The scan screen opens only on grant, and the click is
    // reported whatever the outcome.
    PermissionHelper.requestCameraPermission((Activity) getContext(), false, false, true,
        new PermissionHelper.RationaleCallback() {
          @Override
          public void onGranted() {
            Intent intent = new Intent(getContext(), ScanActivity.class);
            getContext().startActivity(intent);
          }

          @Override
          public void onDenied() {

          }
        });
    new TrackEvent.TrackEventBuilder().
        setEvent("CLICK").
        setElementName("扫一扫").
        setElementType("btn").
        setPosition("顶部").
        setPage(getPage()).
        build().report();
  }

  @OnClick(R.id.et_text)
  void onSearchClick() {

    // The field's current text, URL-encoded, becomes the searchStr value. An empty field gives an
    // empty value, and the route still runs.
    String uri = "tvast://tvast.com/search?searchStr=" + Uri.encode(String.valueOf(mTvText.getText()));
    Router.route(getContext(), uri);

    new TrackEvent.TrackEventBuilder().
        setEvent("CLICK").
        setElementName("搜索").
        setElementType("btn").
        setPosition("顶部").
        setPage(getPage()).
        build().report();
  }

  @OnClick(R.id.layout_tv_status)
  void onTvIconClick() {
    ScannedDeviceDialog.show2(getContext());
    String state = !connected ? "未连接" : "已连接";

    new TrackEvent.TrackEventBuilder().
        setEvent("CLICK").
        setElementName(state).
        setElementType("btn").
        setPosition("顶部").
        setPage(getPage()).
        build().report();
  }

  public void setConnectionState(boolean connected) {
    this.connected = connected;

    mStateIv.setImageResource(
        connected ? 2131231573 : 2131231577);
  }

  public String getPage() {
    return page;
  }

  public void setPage(String page) {
    this.page = page;
  }
}
