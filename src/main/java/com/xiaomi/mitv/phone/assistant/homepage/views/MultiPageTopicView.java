/*
 * Loads one page of blocks for the current channel and page cursor and hands it to the
 * AbsMultiPageTopicView base. When no HomeService is available, createRequest reports an error and
 * returns null. Otherwise it fetches through DebounceProcessor and returns the subscription.
 * handlePageResponse refreshes the disk cache entry for that page, then either appends the
 * converted blocks with the page count or reports a load error.
 */
package com.xiaomi.mitv.phone.assistant.homepage.views;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.jetpack.mvvm.modle.remote.NetResponse;
import com.xiaomi.mitv.phone.assistant.homepage.HomeService;
import com.xiaomi.mitv.phone.assistant.homepage.beans.BlockSection;
import com.xiaomi.mitv.phone.assistant.homepage.beans.PageSection;

import app.data2.ApiClient;
import app.data2.DiskCacheManager;

import java.util.List;

public class MultiPageTopicView extends AbsMultiPageTopicView {

  public MultiPageTopicView(Context context) {
    this(context, null);
  }

  public MultiPageTopicView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MultiPageTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  @Override
  protected io.reactivex.disposables.Disposable createRequest() {

    HomeService service = ApiClient.getInstance().getService(HomeService.class);
    if (service == null) {
      onLoadError(null);
      return null;
    }

    // The service lookup only gates the request; the fetch itself goes through DebounceProcessor.
    // No scheduler is set here, so both callbacks run on whatever thread that stream emits on.
    return DebounceProcessor.getInstance()
        .requestPageBlocks(getCid(), getCurPageCursor())
        .subscribe(new io.reactivex.functions.Consumer<NetResponse<PageSection>>() {
          @Override
          public void accept(NetResponse<PageSection> pageSection) throws Exception {
            handlePageResponse(pageSection);
          }
        }, new io.reactivex.functions.Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            onLoadError(throwable);
          }
        });
  }

  protected void handlePageResponse(NetResponse<PageSection> result) {

    //如果缓存不存在或者无效，那么重新写入缓存
    String key = "getPageBlocks" + getCid() + "," + getCurPageCursor();
    // The cache is written only when the response has data and the timestamp entry under key plus
    // "time" is not valid. For a cid of 5 and cursor 2 the entries are getPageBlocks5,2 and
    // getPageBlocks5,2time.
    if (result != null && result.getData() != null
        && !DiskCacheManager.getInstance().isCacheValid(key + "time")) {
      DiskCacheManager.getInstance().putObject(key, result);
      DiskCacheManager.getInstance().putObject(key + "time", System.currentTimeMillis());
    }

    if (result == null || result.getData() == null) {
      onLoadError(null);
      return;
    }

    List<BlockSection> blockSections = result.getData().getBlocks();
    result.getData().getCurPage();
    int pageCount = result.getData().getPageCount();

    // A page whose data has null blocks counts as an error, while an empty block list is still
    // appended.
    if (blockSections == null) {
      onLoadError(null);
      return;
    }

    appendPage(convertBlocks(blockSections), pageCount);
  }
}
