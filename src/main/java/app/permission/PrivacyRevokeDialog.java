/*
 * Configures the inherited title, message and button views as a revoke confirmation whose revoke
 * button stays disabled during a countdown. A self-rescheduling Handler message relabels that
 * button once a second until countDownNum reaches zero, then enables it. Dismissing clears every
 * pending message, and the revoke action is attached separately through setRevokeListener.
 */
package app.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import dialogs.AdConfirmDialog;

import me.jessyan.autosize.R;

/**
 * 隐私撤回弹窗
 */
public class PrivacyRevokeDialog extends AdConfirmDialog {

    /**
     * 更新UI的Handler
     */
    private Handler mHandler;
    /**
     * 记录倒计时的数字
     */
    private int countDownNum = 10;

    public PrivacyRevokeDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 点击左侧按钮，关闭弹窗
     *
     * @param v 按钮视图
     */
    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * 点击右侧按钮，关闭弹窗并触发撤回的回调
     *
     * @param listener 点击回调
     * @param v        按钮视图
     */
    private void onRevokeClicked(View.OnClickListener listener, View v) {
        // Dismissing first also stops the countdown through the dismiss listener; a null listener
        // just closes the dialog.
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * 初始化视图
     *
     * @param context 页面上下文
     */
    @SuppressLint("HandlerLeak")
    private void initViews(Context context) {
        // 每秒更新一次倒计时的Handler
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //判断标志位
                if (msg.what == 1) {
                    //计数器大于0时更新文本、自减并在1秒后继续；否则结束倒计时并启用按钮
                    if (countDownNum > 0) {
                        //修改布局的文本信息
                        positiveButton.setText(String.format("撤回（%S）", countDownNum));
                        //计数器自减
                        countDownNum--;
                        //发送标志通知，1秒后循环
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        positiveButton.setText("撤回");
                        positiveButton.setEnabled(true);
                        positiveButton.setTextColor(getContext().getResources().getColor(
                                R.color.tv_detail_button));
                    }
                }
            }
        };
        // This is queued rather than run inline, so the setup below finishes before the first
        // tick. Trace: the first tick shows 10 and leaves 9, ticks 1000 ms apart show 9 down to 1,
        // and the tick that finds 0 sets the plain label and enables the button about ten seconds
        // in.
        mHandler.sendEmptyMessage(1);

        // 弹窗关闭时，清理倒计时
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Passing null removes every pending message on this Handler, ending the
                // countdown.
                mHandler.removeCallbacksAndMessages(null);
            }
        });

        // 右侧撤回按钮在倒计时结束前禁用
        positiveButton.setEnabled(false);
        // %S upper-cases the formatted argument, which leaves the digits unchanged.
        positiveButton.setText(String.format("撤回（%S）", countDownNum));
        positiveButton.setTextColor(context.getResources().getColor(R.color.tv_detail_button_disable));
        // 左侧取消按钮
        negativeButton.setText("取消");
        // 中间标题文案
        titleView.setText("隐私撤回");
        // 中间内容文案
        messageView.setText(context.getResources().getString(
                R.string.privacy_revoke_hint));
        // 左侧取消按钮的点击监听
        negativeButton.setOnClickListener(this::onCancelClicked);
        // 左侧取消按钮的背景和文字颜色
        negativeButton.setBackgroundResource(R.drawable.btn_cancel_ad_dialog);
        negativeButton.setTextColor(context.getResources().getColor(R.color.tv_detail_button));
    }

    /**
     * 设置撤回按钮的点击监听
     *
     * @param listener 点击回调
     */
    public void setRevokeListener(View.OnClickListener listener) {
        // Because the button stays disabled until the countdown ends, this wrapper cannot fire any
        // earlier.
        positiveButton.setOnClickListener(v -> onRevokeClicked(listener, v));
    }
}
