/*
 * Runs the delayed messages that FunctionPadGestureListener posts, reading and updating that
 * listener's flags. Message 100 opens the function pad, 200 repeats a direction key, and 300
 * repeats volume up or down. Messages 200 and 300 repost themselves, so each chain stops only when
 * its check fails or onActionUp removes it.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

/**
 * 传递消息
 */
class GestureHandler extends Handler {
    final FunctionPadGestureListener listener;

    GestureHandler(FunctionPadGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        //激活功能面板事件
        if(msg.what == 100){
            Log.i("GesturePad", "handle MESSAGE_WHAT_LONG_PRESS_FUNCTION_ACTIVE"
                    + " mActionUp: " + listener.actionUp
            );
            // Opens only if the finger is still down and no slide fired during the 500 ms wait.
            // functionPadShown is set afterwards, so onScroll starts moving the pad.
            if(!listener.actionUp && !listener.sliding){
                listener.activateFunctionPad(msg.arg1, msg.arg2);
                listener.functionPadShown = true;
            }

        //长按短抽搐事件
        }else if(msg.what == 200){

            Log.i("GesturePad", "handle MESSAGE_WHAT_SLIDE_LONG_PRESS"
                            + " mActionUp: " + listener.actionUp
                            + " mSliding: " + listener.sliding
            );

            // arg1 holds the orientation and obj its label; both are copied into the next message.
            if(!listener.actionUp && listener.sliding){//没有抬起手指且正在滑动,则继续一下同样的事件
                String orientationString = (String) msg.obj;
                Log.i("GesturePad", "长按" + orientationString + "滑动");
                listener.pad.showEventText("长按" + orientationString + "滑动");
                listener.pad.showHuge(msg.arg1, true, (int) listener.lastX, (int) listener.lastY);

                if(listener.pad.keyCallback != null){
                    int keyCode = listener.toKeyCode(msg.arg1);
                    listener.pad.keyCallback.onDirectionKey(keyCode);
                }


                Message longPressMessage = Message.obtain();
                longPressMessage.what = 200;
                longPressMessage.arg1 = msg.arg1;
                longPressMessage.obj = msg.obj;
                // Repeat interval comes from the pad rather than a fixed delay.
                listener.handler.sendMessageDelayed(longPressMessage, listener.pad.slideRepeatDelay);
            }

        //上下抽搐事件
        }else if(msg.what == 300){

            // Stops once the finger lifts or onScroll changes slideOrientation. For example, a
            // pending 300 for up (0) is dropped after the finger moves down (2).
            if(!listener.actionUp && listener.slideOrientation == msg.arg1){//没有抬起手势且正在上下抽搐
                //上下抽搐

                String orientationString = listener.pad.getOrientationString(msg.arg1);
                Log.i("GesturePad", "功能板" + orientationString + "事件");
                listener.pad.showEventText("功能板" + orientationString + "事件");

                if(msg.arg1 == 0){//上滑功能面板键值： KEYCODE_VOLUME_UP

                    if(listener.pad.keyCallback != null){
                        listener.pad.keyCallback.onDirectionKey(KeyEvent.KEYCODE_VOLUME_UP);
                    }
                }else if(msg.arg1 == 2){//下滑功能面板键值： KEYCODE_VOLUME_DOWN
                    if(listener.pad.keyCallback != null){
                        listener.pad.keyCallback.onDirectionKey(KeyEvent.KEYCODE_VOLUME_DOWN);
                    }
                }

                //循环发送短抽搐事件
                Message slideFinish = Message.obtain();
                slideFinish.what = 300;
                slideFinish.arg1 = msg.arg1;
                listener.handler.sendMessageDelayed(slideFinish, 500);
            }
        }
    }
}
