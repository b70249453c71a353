/*
 * RecyclerView adapter that shows paged message entities in two row kinds. A message that
 * MessageUtil judges displayable gets the clickable interactive row; any other entity, and any
 * placeholder, gets the tip row. DiffUtil uses the message id to match rows and the read state to
 * decide whether a row must be redrawn. Both holders show the name, title, content, relative time,
 * type icon and an unread red dot. Clicks are sent to one listener set by the hosting screen.
 */
package com.xiaomi.mitv.phone.assistant.mine.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.arch.paging.PagedListAdapter;
import android.support.v7.util.DiffUtil;

import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageState;
import com.xiaomi.mitv.phone.assistant.mine.message.entity.MessageType;
import com.xiaomi.mitv.phone.assistant.mine.message.util.MessageUtil;
import com.xiaomi.mitv.phone.assistant.mine.message.util.TimeFormatUtil;
import com.xiaomi.mitv.phone.assistant.ui.RedPointImageView;
import com.xiaomi.mitv.phone.tvassistant.R;

import message.store.MessageEntity;

public class MessagePageAdapter extends PagedListAdapter<MessageEntity, MessagePageAdapter.BaseViewHolder2> {

    /**
     * The diff treats two entities as the same row when their messageId values match, and as
     * unchanged when their messageState values match. A change to only the title or content
     * therefore does not redraw an existing row.
     */
    private static DiffUtil.ItemCallback<MessageEntity> diffCallback = new DiffUtil.ItemCallback<MessageEntity>() {
        @Override
        public boolean areContentsTheSame(MessageEntity oldItem, MessageEntity newItem) {
            return oldItem.messageState == newItem.messageState;
        }

        @Override
        public boolean areItemsTheSame(MessageEntity oldItem, MessageEntity newItem) {
            // messageId must not be null on the old item, or equals throws during the diff.
            return oldItem.messageId.equals(newItem.messageId);
        }
    };

    private Context context;
    private OnMessageClickListener clickListener;

    public MessagePageAdapter(Context context) {
        super(diffCallback);
        this.context = context;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes from getItemViewType for displayable messages; any other value,
        // including 0 for placeholders, uses the tip layout.
        if (viewType == 1) {
            return new MessagePageAdapter.InteractMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_interact_message, parent, false));
        }
        return new MessagePageAdapter.TipMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tip_message, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        MessageEntity item = getItem(position);
        // With placeholders enabled, getItem returns null for positions not yet loaded; such rows
        // are left unbound and show whatever the inflated layout holds.
        if (item != null) {
            holder.bind(item);
            // Only interactive rows get a click listener, so tapping a tip row does nothing.
            if (getItemViewType(position) == 1 /*InteractMsgView*/)
            {
                InteractMessageViewHolder interactHolder = (InteractMessageViewHolder) holder;
                interactHolder.messageContainerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            // The listener is read when the click happens, so a listener set after
                            // binding still receives it.
                            clickListener.onMessageClick(MessagePageAdapter.this, interactHolder.messageContainerView, item);
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a displayable loaded message and 0 for any other loaded one. A
        // not-yet-loaded position falls back to RecyclerView.Adapter's default of 0, so it is
        // inflated as a tip row.
        MessageEntity message = getItem(position);
        if (message != null) {
            if (MessageUtil.isDisplayable(message)) {
                return 1; // InteractMsgView;
            }
            return 0;
        }
        return super.getItemViewType(position);
    }

    /**
     * Calls ButterKnife.bind in the base constructor, which fills the subclass's annotated fields
     * before the subclass constructor body runs.
     */
    static public class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public BaseViewHolder2(View itemView) {
            super(itemView);
            // 绑定本类中所有带注解的View
            ButterKnife.bind(this, itemView);
        }

        /**
         * Does nothing by default; each row holder overrides it to fill its views.
         */
        public void bind(MessageEntity messageEntity) {
        }
    }

    public static class InteractMessageViewHolder extends BaseViewHolder2 {
        @BindView(R.id.message_container)
        View messageContainerView;
        @BindView(R.id.iconImg)
        RedPointImageView messageIcon;
        @BindView(R.id.type)
        TextView messageType;
        @BindView(R.id.time)
        TextView messageTime;
        @BindView(R.id.title)
        TextView messageTitle;
        @BindView(R.id.content)
        TextView messageContent;

        public InteractMessageViewHolder(View view) {
            super(view);
        }

        /**
         * The red dot is shown for UNREAD, hidden for READED, and left unchanged for any other
         * state code, so a recycled holder keeps its previous dot in that case.
         */
        @Override
        public void bind(MessageEntity messageEntity) {
            messageType.setText(messageEntity.messageName);
            messageTitle.setText(messageEntity.messageTitle);
            messageContent.setText(messageEntity.messageContent);

            messageTime.setText(TimeFormatUtil.formatRelativeTime(messageEntity.time));
            // The icon comes from the resId of the MessageType that getType returns for the
            // message's type code.
            MessageType msgType = MessageType.getType(messageEntity.messageType);
            messageIcon.setImageUrl(msgType.resId);
            if (messageEntity.messageState == MessageState.READED.code()) {
                messageIcon.hideRedPoint();
            } else if (messageEntity.messageState == MessageState.UNREAD.code()) {
                messageIcon.showRedPoint();
            }
        }
    }

    public static class TipMessageViewHolder extends BaseViewHolder2 {
        @BindView(R.id.message_container)
        View messageContainerView;
        @BindView(R.id.iconImg)
        RedPointImageView messageIcon;
        @BindView(R.id.type)
        TextView messageType;
        @BindView(R.id.time)
        TextView messageTime;
        @BindView(R.id.title)
        TextView messageTitle;
        @BindView(R.id.content)
        TextView messageContent;

        /**
         * Read from the inflated layout once, so the layout's max-lines value can be restored when
         * a recycled holder that showed a feedback message is rebound to another type.
         */
        private final int defaultMaxLines;

        public TipMessageViewHolder(View view) {
            super(view);
            defaultMaxLines = messageContent.getMaxLines();
        }

        @Override
        public void bind(MessageEntity messageEntity) {
            messageType.setText(messageEntity.messageName);
            messageTitle.setText(messageEntity.messageTitle);
            messageContent.setText(messageEntity.messageContent);
            // 如果是反馈消息应该展示4行内容
            if (MessageType.FEEDBACK_TYPE.code().equals(messageEntity.messageType)) {
                messageContent.setMaxLines(4);
            } else {
                messageContent.setMaxLines(defaultMaxLines);
            }

            messageTime.setText(TimeFormatUtil.formatRelativeTime(messageEntity.time));
            MessageType msgType = MessageType.getType(messageEntity.messageType);
            messageIcon.setImageUrl(msgType.resId);
            // As in the interactive row, only READED and UNREAD change the red dot.
            if (messageEntity.messageState == MessageState.READED.code()) {
                messageIcon.hideRedPoint();
            } else if (messageEntity.messageState == MessageState.UNREAD.code()) {
                messageIcon.showRedPoint();
            }
        }

    }


    /**
     * Receives the adapter, the row container that was clicked and the bound entity; only
     * interactive rows call it.
     */
    public interface OnMessageClickListener {
        void onMessageClick(MessagePageAdapter adapter, View view, MessageEntity msg);
    }

    /**
     * One listener at a time: a later call replaces the earlier one, and null stops click
     * delivery.
     */
    public void setOnMessageClickListener(OnMessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
