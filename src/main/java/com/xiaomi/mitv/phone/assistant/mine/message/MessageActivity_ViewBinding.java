package com.xiaomi.mitv.phone.assistant.mine.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.ui.pulltorefresh.PtrContainerView;
import com.xiaomi.mitv.phone.tvassistant.R;

import f0.b_2;

/**
 * Assigns the activity's views from the inflated layout. Each id must exist in activity_message
 * with the stated type.
 */
public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    target.mRefreshContainer = b_2.e(source, R.id.ptr_container, "field 'mRefreshContainer'", PtrContainerView.class);
    target.mBackImg = b_2.e(source, R.id.iv_back, "field 'mBackImg'", ImageView.class);
    target.mMsgReadAllText = b_2.e(source, R.id.tv_msg_read_all, "field 'mMsgReadAllText'", TextView.class);
    target.mMessageRv = b_2.e(source, R.id.rv_messages, "field 'mMessageRv'", RecyclerView.class);
    target.mInsertTestBtn = b_2.e(source, R.id.tv_insert_test, "field 'mInsertTestBtn'", TextView.class);
    target.mEmptyDataView = b_2.d(source, R.id.empty_data_page, "field 'mEmptyDataView'");
    target.mLoadingDataView = b_2.d(source, R.id.loading_page, "field 'mLoadingDataView'");
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // unbind may run only once; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even a repeat call that follows a partial unbind
    // fails.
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
