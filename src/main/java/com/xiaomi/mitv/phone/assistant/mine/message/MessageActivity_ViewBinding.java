/*
 * ButterKnife binding for MessageActivity. The constructor looks up each annotated view by id in
 * the source view and assigns it to the activity's field. unbind nulls those fields so the
 * activity no longer holds view references.
 */
package com.xiaomi.mitv.phone.assistant.mine.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.ui.pulltorefresh.PtrContainerView;
import com.xiaomi.mitv.phone.tvassistant.R;

import butterknife.internal.Utils;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Each required lookup throws if its id is missing or the view has the wrong type; the quoted
   * field name appears in that error.
   */
  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.ptr_container, "field 'mRefreshContainer'", PtrContainerView.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImg'", ImageView.class);
    target.mMsgReadAllText = Utils.findRequiredViewAsType(source, R.id.tv_msg_read_all, "field 'mMsgReadAllText'", TextView.class);
    target.mMessageRv = Utils.findRequiredViewAsType(source, R.id.rv_messages, "field 'mMessageRv'", RecyclerView.class);
    target.mInsertTestBtn = Utils.findRequiredViewAsType(source, R.id.tv_insert_test, "field 'mInsertTestBtn'", TextView.class);
    target.mEmptyDataView = Utils.findRequiredView(source, R.id.empty_data_page, "field 'mEmptyDataView'");
    target.mLoadingDataView = Utils.findRequiredView(source, R.id.loading_page, "field 'mLoadingDataView'");
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshContainer = null;
    target.mBackImg = null;
    target.mMsgReadAllText = null;
    target.mMessageRv = null;
    target.mInsertTestBtn = null;
    target.mEmptyDataView = null;
    target.mLoadingDataView = null;
  }
}
