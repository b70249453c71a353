/*
 * ButterKnife binding for the tip message row holder. It looks up the same six ids as the
 * interactive row and assigns them to the tip holder's fields.
 */
package com.xiaomi.mitv.phone.assistant.mine.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.xiaomi.mitv.phone.assistant.ui.RedPointImageView;
import com.xiaomi.mitv.phone.tvassistant.R;

import butterknife.internal.Utils;

public class MessagePageAdapter$TipMessageViewHolder_ViewBinding implements Unbinder {
  private MessagePageAdapter.TipMessageViewHolder target;

  /**
   * Runs inside BaseViewHolder2's constructor, which is why TipMessageViewHolder can read
   * messageContent right after super(view). A missing or mistyped view throws with the field's
   * name in the message.
   */
  public MessagePageAdapter$TipMessageViewHolder_ViewBinding(MessagePageAdapter.TipMessageViewHolder target,
      View source) {
    this.target = target;

    target.messageContainerView = Utils.findRequiredView(source, R.id.message_container, "field 'messageContainerView'");
    target.messageIcon = Utils.findRequiredViewAsType(source, R.id.iconImg, "field 'messageIcon'", RedPointImageView.class);
    target.messageType = Utils.findRequiredViewAsType(source, R.id.type, "field 'messageType'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'messageTime'", TextView.class);
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'messageTitle'", TextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'messageContent'", TextView.class);
  }

  /**
   * Once unbind has run, target is null, and any further call throws instead of silently
   * succeeding.
   */
  @Override
  public void unbind() {
    MessagePageAdapter.TipMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageContainerView = null;
    target.messageIcon = null;
    target.messageType = null;
    target.messageTime = null;
    target.messageTitle = null;
    target.messageContent = null;
  }
}
