/*
 * Header card showing the signed-in user's child profile, or placeholder texts and icon. setData
 * and three kinds of EventBus events all lead to updateContent(), which shows the placeholder when
 * logged out and otherwise requests the child info. The request runs on the work executor, and its
 * result is handled on the main executor, where a valid nickname fills the name, a fixed intro
 * text and the icon. Every other outcome, whether an error, a null response or an empty nickname,
 * shows the placeholder. Subscriptions are kept in a disposable set that recycle() cancels, and
 * bus registration follows attach and detach.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.homepage.ChildInfoService;
import com.xiaomi.mitv.phone.assistant.homepage.beans.ChildInfo;
import com.xiaomi.mitv.phone.assistant.homepage.feedlist.BlockViewBinder;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

import app.homepage.feed.ChildHeaderItem;
import app.data2.ApiClient;
import app.model2.EmptyHolder;
import app.model2.TypeHolder;
import app.util2.ThreadPools;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildHeaderView extends BaseLineView<ChildHeaderItem> implements View.OnClickListener {

  @BindView(R.id.iv_img)
  ImageView mIvImg;
  @BindView(R.id.tv_name)
  TextView mTvName;
  @BindView(R.id.tv_intro)
  TextView mTvIntro;
  private final ChildInfoService childApi =
      ApiClient.getInstance().getService(ChildInfoService.class);
  /**
   * Not final, because recycle() swaps in a new set. A disposed CompositeDisposable disposes
   * anything added to it later at once.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  public ChildHeaderView(Context context) {
    super(context);
    setOnClickListener(this);
  }

  @Override
  protected int getLayoutId() {
    return 2131427811;
  }

  @Override
  public void onClick(View v) {
  }

  private void onLoadError(final Throwable throwable) {
    showPlaceholder();
  }

  private void handleChildInfo(NetResponse<ChildInfo> child) {
    // A null response or null payload is handled like a failed request, so the placeholder is
    // shown.
    if (child == null || child.getData() == null) {
      onLoadError(null);
      return;
    }
    ChildInfo data = child.getData();
    // A profile without a nickname counts as invalid and also shows the placeholder.
    if (isInvalid(data)) {
      showPlaceholder();
    } else {
      StringBuilder sb = new StringBuilder().append("handleSuccess:  + da");
      sb.append(child.toString());
      mTvName.setText(data.getNickName());
      mTvIntro.setText(2131755172);
      loadIcon(data.getIcon());
    }
  }

  private boolean isInvalid(ChildInfo childInfo) {
    return childInfo == null ||
        TextUtils.isEmpty(childInfo.getNickName());
  }

  private void loadIcon(final String iconUrl) {
    // The same drawable serves as placeholder and error image, and showPlaceholder() also goes
    // through this method.
    RequestOptions options = new RequestOptions().placeholder(getResources().getDrawable(2131231343))
        .error(getResources().getDrawable(2131231343));
    BlockViewBinder.loadImage(getContext(), iconUrl)
        .apply(options)
        .into(mIvImg);
  }

  @Override
  public void recycle() {
    // Pending requests are cancelled, and a fresh set is created so that later requests are not
    // disposed immediately.
    if (!disposables.isDisposed()) disposables.dispose();
    disposables = new CompositeDisposable();
  }

  private void updateContent() {
    if (isLoggedIn()) {
      requestChildInfo();
    } else {
      showPlaceholder();
    }
  }

  private void requestChildInfo() {
    // Each call starts a separate request, so several events in a row can leave more than one in
    // flight. Results are applied in the order they arrive.
    disposables.add(childApi.getChildInfo()
        .subscribeOn(Schedulers.from(ThreadPools.getWorkExecutor()))
        .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
        .subscribe(child -> handleChildInfo(child),
            throwable -> onLoadError(throwable)));
  }

  private void showPlaceholder() {
    loadIcon(null);
    mTvName.setText(2131755685);
    mTvIntro.setText(2131755169);
  }

  public boolean isLoggedIn() {
    return UserManager.getInstance().isLogin();
  }

  /**
   * The bus dispatches by parameter type, so TypeHolder, EmptyHolder and ChildReloadEvent posts
   * each trigger the same reload.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(TypeHolder typeHolder) {
    updateContent();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // EventBus throws when an object registers twice, so the check allows repeated attaches.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Unregistering on detach stops the bus from holding and updating a view that is off the
    // window.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void reloadChildCard(ChildReloadEvent event) {
    updateContent();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EmptyHolder emptyHolder) {
    updateContent();
  }

  @Override
  public void setData(ChildHeaderItem data) {
    super.setData(data);
    updateContent();
  }

  /**
   * Empty marker event. Posting one reloads every ChildHeaderView that is currently attached.
   */
  public static class ChildReloadEvent {

  }

}
