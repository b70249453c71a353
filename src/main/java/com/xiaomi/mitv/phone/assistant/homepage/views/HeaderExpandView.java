/*
 * Expanded home header that shows connection status and offers connect, scan and settings actions.
 * It registers with EventBus in onAttachedToWindow and unregisters in onDetachedFromWindow, so it
 * gets sticky events on the main thread only while attached. WifiStateEvent sets the connection
 * icon and the connected flag. ConnectEvent swaps that icon for a playing Lottie animation while
 * connecting. The connected flag is read only to label the tracked click on the connection button.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlerio.phone.remotecontroller.quasanix.ConnectEvent;
import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;
import com.xiaomi.mitv.phone.assistant.mine.settings.AppSettingActivity;
import com.xiaomi.mitv.phone.assistant.scan.ScanActivity;

import app.device.WifiStateEvent;
import app.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import track.TrackEvent;

import com.evlerio.quasanix.common.Logger;

public class HeaderExpandView extends FrameLayout {

  @BindView(R.id.anim_header_expand_connecting)
  LottieAnimationView mConnectingAnimation;

  @BindView(R.id.iv_header_expand_connection)
  ImageView mIvConnection;

  /**
   * Last enabled value taken from a WifiStateEvent, and false until one arrives. It only chooses
   * the label reported on a connection click.
   */
  private boolean connected = false;

  public HeaderExpandView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HeaderExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, 2131427582, this);
    // Binding has to follow inflate, since the bound views exist only once the layout has been
    // added to this view.
    ButterKnife.bind(this);
    setupViews();
  }

  private void setupViews() {

  }

  /**
   * The animation and the icon share one slot, so exactly one of them is visible. The animation is
   * paused whenever it is hidden.
   */
  private void updateConnectingState(boolean connecting) {
    if (connecting) {
      mConnectingAnimation.setVisibility(VISIBLE);
      mConnectingAnimation.playAnimation();
      mIvConnection.setVisibility(GONE);
    } else {
      mConnectingAnimation.setVisibility(GONE);
      mConnectingAnimation.pauseAnimation();
      mIvConnection.setVisibility(VISIBLE);
    }
  }

  private void setConnectionState(boolean connected) {
    this.connected = connected;
    mIvConnection.setImageResource(
        connected ? 2131231415 : 2131231416);
  }

  /**
   * Because the subscription is sticky, a WifiStateEvent posted before registration is still
   * delivered as soon as the view is attached.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void handleConnectedEvent(WifiStateEvent event) {
    if (event != null) {
      setConnectionState(event.getEnabled());
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void handleConnection(ConnectEvent event) {
    // Expects event.device to be non-null, because it is read for this log line before the state
    // changes.
    Logger.info("Headerexpend", " event:" + event.connecting + " conn:" + event.connected + " name:" + event.device.name);
    updateConnectingState(event.connecting);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    EventBus.getDefault().register(this);
  }

  @OnClick(R.id.fl_header_expand_connection)
  public void onClickConnection() {
    ScannedDeviceDialog.show2(getContext());
    String state = connected ? "已连接" : "未连接";
    new TrackEvent.TrackEventBuilder().setEvent("CLICK").setElementName(state).setElementType(
        "btn").setPosition("顶部").setPage(
        "home").build().report();
  }

  @OnClick(R.id.fl_header_home_scan)
  public void onClickHomeScan() {
    // The cast needs this view to sit in an Activity context. The scan screen opens only from
    // onGranted, a denial does nothing, and the click is reported whatever the permission outcome.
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
        setPage("home").
        setEvent("CLICK").
        setElementName("扫一扫").
        setPosition("顶部").
        setExtra("null").
        setElementType("btn").
        build().report();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @OnClick(R.id.tv_setting)
  public void onSettingClicked() {
    Intent intent = new Intent(getContext(), AppSettingActivity.class);
    getContext().startActivity(intent);
  }
}
