/*
 * Applies the codes posted by BulletManager on the handler's thread: 2 and 3 turn the bullet
 * switch off or on in the input view, 0 and 1 show how a send ended, and 5 delivers a media info
 * response. Each message gets a fresh 400 ms alpha fade from 0 to 1 for its hint. Codes 0, 1 and 5
 * also replace the manager's shared result with the status in obj.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class BulletMessageHandler extends Handler {
    final BulletManager manager;

    BulletMessageHandler(BulletManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        int code = msg.what;
        ObjectAnimator animator;

        Log.i(BulletManager.TAG, "what " + code);

        animator = ObjectAnimator.ofFloat(null, "alpha", 0, 1);
        animator.setDuration(400);

        switch (code) {
            case 2:
                // Switch off: drops any send in progress and locks the input until a code 3
                // arrives.
                this.manager.sending = false;
                this.manager.danmuOpen = false;

                if (this.manager.inputView != null) {
                    this.manager.inputView.showHintWithAnimation("弹幕开关未打开", animator);

                    this.manager.inputView.setInputEnable(false);
                    this.manager.inputView.setRemainTextVisible(false);
                }

                break;

            case 3:
                this.manager.sending = false;
                this.manager.danmuOpen = true;

                if (this.manager.inputView != null) {
                    this.manager.inputView.showHintWithAnimation("请在这里输入想要发送的弹幕！", animator);
                    this.manager.inputView.setInputEnable(true);
                    this.manager.inputView.setRemainTextVisible(true);
                    this.manager.inputView.requestInputFocus();
                }

                break;
            case 0:
                // The text and the sending flag are cleared only after the hint animation, so a
                // confirm during it is still dropped.
                animator.addListener(new InputClearAnimatorListener(this));

                if (this.manager.inputView != null) {
                    this.manager.inputView.showHintWithAnimation("发送成功", animator);
                }

                this.manager.result = (BulletStatus) msg.obj;
                break;
            case 1:
                this.manager.sending = false;

                //返回失败原因
                this.manager.result = (BulletStatus) msg.obj;
                String reason = "发送失败";
                if (this.manager.result != null) {
                    Log.i(BulletManager.TAG, "failed ,mresult:" + this.manager.result.toString());
                    // Codes 1 and 10 mean connection trouble, 3 and 4 a media info failure, 6 a
                    // missing account and 13 empty input; any other code, such as 8 or 12, asks
                    // the user to send again.
                    if ((this.manager.result.getCode() == 1) || (this.manager.result.getCode() == 10)) {
                        reason = reason + "，请查看遥控器是否连接成功\uff01";
                    } else if ((this.manager.result.getCode() == 3) || (this.manager.result.getCode() == 4)) {
                        reason = reason + "，获取视频信息失败！";
                    } else if (this.manager.result.getCode() == 6) {
                        reason = reason + "，请在电视设置里登陆账户！";
                    } else if (this.manager.result.getCode() == 13) {
                        reason = reason + "，发送数据为空！";
                    } else {
                        reason = reason + "，请重新发送！";
                    }

                } else {
                    Log.i(BulletManager.TAG, "failed mresult == null");
                }

                if (this.manager.inputView != null) {
                    this.manager.inputView.showHintWithAnimation(reason, animator);
                }
                break;
            case 5 :
                Log.i(BulletManager.TAG, "waitingMeida :" + this.manager.waitingMedia.get() + ",arg :" + msg.arg1);
                BulletStatus result = (BulletStatus) msg.obj;

                // Stored even when no bullet waits; a later sendBullet then sees MEDIA_RESPONSE
                // and requests fresh media info.
                this.manager.result = result;

                // arg1 carries the version; for example, 1 when the TV flagged "100" makes
                // handleBullet parse JSON.
                if (this.manager.waitingMedia.get()) {
                    this.manager.waitingMedia.set(false);
                    this.manager.handleBullet(msg.arg1, result);
                }
                break;

        }
    }
}
