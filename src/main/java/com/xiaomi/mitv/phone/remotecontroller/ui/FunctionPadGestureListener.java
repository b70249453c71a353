/*
 * Turns touch gestures on GesturePad into key callbacks. A drag past a fifth of the pad width
 * sends one direction key and schedules repeats. Holding 500 ms without sliding opens a function
 * pad centred on the finger, if the pad allows it. While it is open, dragging highlights its
 * buttons, holding up or down repeats volume keys, and releasing left or right sends Back or Menu.
 * Delayed work is posted to a GestureHandler as messages 100, 200 and 300, which read the flags
 * kept here. onDown starts each gesture; onActionUp ends it by clearing flags and pending
 * messages.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;

/**
 * GestureDetector事件监听
 */
class FunctionPadGestureListener implements GestureDetector.OnGestureListener{

    final GesturePad pad;//触摸板
    /**
     * Created in the constructor, so it binds to the constructing thread's Looper. GestureHandler
     * reads and writes this listener's fields when messages arrive.
     */
    Handler handler;//消息传递处理

    /**
     * Origin of the current slide; onScroll moves it to the finger after each slide step, so the
     * next step measures from there.
     */
    private float downX = 0;//触摸点原始位置
    private float downY = 0;//触摸点原始位置
    /**
     * Kept current by onScroll so the slide repeat in GestureHandler draws at the finger's latest
     * position.
     */
    float lastX = 0;//触摸点当前位置
    float lastY = 0;//触摸点当前位置
    /**
     * Set by GestureHandler after activateFunctionPad; while true, onScroll moves the pad instead
     * of detecting slides.
     */
    boolean functionPadShown = false;//功能面板是否激活
    /**
     * True once a slide has fired in this gesture; blocks further slides and the long-press
     * opening.
     */
    boolean sliding = false;//正在滑动
    /**
     * False between onDown and onActionUp; every delayed message acts only while it is false.
     */
    boolean actionUp = true;//抬起

    /**
     * -1 when no up/down hold runs, otherwise 0 or 2; message 300 keeps repeating only while its
     * arg1 equals this.
     */
    int slideOrientation = -1;//滑动方向，用于实现上下抽搐动作

    FunctionPadGestureListener(GesturePad pad) {
        this.pad = pad;
        handler = new GestureHandler(FunctionPadGestureListener.this);
    }

    /**
     * 将方向转换成按键动作
     */
    int toKeyCode(int orientation){
        // Codes are 0 up, 1 right, 2 down, 3 left; any other value, such as -1, falls through and
        // yields 0.
        int keyCode = 0;
        if(orientation == 3){//左
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        }else if(orientation == 1){//右
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }else if(orientation == 0){//上
            keyCode = KeyEvent.KEYCODE_DPAD_UP;
        }else if(orientation == 2){//下
            keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
        }
        return keyCode;
    }


    private void moveFunctionPad(float x, float y){
        // Offsets by half the indicator's current size so its centre lands on (x, y).
        pad.indicatorView.setX(x - pad.indicatorView.getWidth()/2);
        pad.indicatorView.setY(y - pad.indicatorView.getHeight()/2);
    }



    /**
     * Called by GestureHandler for message 100 with the down position; the caller sets
     * functionPadShown afterwards.
     */
    void activateFunctionPad(int x, int y){

        // Drops a pending slide repeat so it cannot fire while the pad is open.
        handler.removeMessages(200);//长按滑动消息
        pad.showEventText("激活功能面板");

        pad.hintView.setVisibility(View.INVISIBLE);
        pad.vibrator.vibrate(50);

        int size = (int) pad.getResources().getDimension(DimensionIds.gesturepad_functionpad_size);
        // Stored before createFunctionPad, which places the pad from these fields.
        pad.functionPadX = x;
        pad.functionPadY = y;

        //显示功能按钮
        pad.functionPad = createFunctionPad(size);
        pad.functionPad.animateIn();

        //显示指示圈
        moveFunctionPad(x, y);
        pad.indicatorView.setVisibility(View.VISIBLE);


        //回调事件
        if(pad.functionPadCallback != null){
            pad.functionPadCallback.onFunctionPadShow();
        }

        Log.i("GesturePad", "onFunctionPadActive");
    }

    /**
     * Adds a size-by-size pad whose margins centre it on the stored point: size 300 at (500, 400)
     * gives left 350 and top 250. It starts invisible for animateIn.
     */
    private FunctionPad createFunctionPad(int size){

        pad.functionPad = pad.newFunctionPad(size);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = (int) (pad.functionPadX - size / 2);
        params.topMargin = (int) (pad.functionPadY - size / 2);
        pad.addView(pad.functionPad, params);
        pad.functionPad.setVisibility(View.INVISIBLE);

        //中间加个小圆点
        int circleSize = (int) (size * 0.5f);
        CircleView m0Circle = new CircleView(pad.getContext());
        m0Circle.setStrokeWidth(2);
        m0Circle.setColorResId(android.R.color.holo_red_dark);
        m0Circle.setRealWidth(circleSize);
        m0Circle.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(circleSize, circleSize);
        circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pad.functionPad.addView(m0Circle, circleParams);

        //bring to front
        pad.indicatorView.bringToFront();

        return pad.functionPad;
    }

    /**
     * On release, left or right outside the inner circle clicks Back or Menu, and up or down
     * outside it cancels. The pad is then removed. onFunctionPadHide runs even when no pad exists.
     */
    private void deactivateFunctionPad(int x, int y){

        if(pad.functionPad != null){
            // Direction is taken from the stored centre, not from where the indicator now sits.
            int orientation = pad.getOrientation(x, y, pad.functionPadX, pad.functionPadY);
            if((orientation == 3
                    || orientation == 1)
                    && isOutsideRadius(x, y)){//有效区域，触发事件

                String event = "功能面板释放单击" + pad.getOrientationString(orientation);
                Log.i("GesturePad", event);
                pad.showEventText(event);

                //触发事件
                int keyCode = orientation == 3 ?
                        KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU;

                if(pad.keyCallback != null){
                    pad.keyCallback.onKeyClick(keyCode);
                }
            }

            //上下抽搐，直接取消
            if ((orientation == 0 || orientation == 2)
                    && isOutsideRadius(x, y)) {
                if(pad.keyCallback != null){
                    pad.keyCallback.onGestureCancel();
                }
            }

            pad.removeView(pad.functionPad);
            pad.functionPad = null;
            pad.indicatorView.setVisibility(View.INVISIBLE);
        }

        //回调事件
        if(pad.functionPadCallback != null){
            pad.functionPadCallback.onFunctionPadHide();
        }

        Log.i("GesturePad", "onFunctionPadDeactive");
    }

    /**
     *  检测当前触摸点是否在有效响应区域之中
     * @param x  触摸点x值
     * @param y  触摸点Y值
     * @return  触摸点是否在有效区域
     */
    private boolean isOutsideRadius(int x, int y){
        if(pad.functionPad != null){
            // Dead zone radius is a quarter of the pad width. Width 200 gives 100 * 0.5 = 50, so
            // an offset of (30, 40) gives 900 + 1600 = 2500 >= 2500 and counts as outside. With no
            // pad the result is false.
            float radius = pad.functionPad.getWidth()/2 * 0.5f;
            int dx = (int) (x - (pad.functionPad.getX() + pad.functionPad.getWidth()/2));
            int dy = (int) (y - (pad.functionPad.getY() + pad.functionPad.getHeight()/2));

            return dx*dx + dy*dy >= radius * radius;
        }else{
            return false;
        }
    }

    /**
     * Ends a gesture: releases the pad or sends a cancel, then removes all three message kinds and
     * resets slide state, so no delayed message acts after release.
     */
    public void onActionUp(MotionEvent event) {
        Log.i("GesturePad", "onActionUp  event x: " + " " + event.getX() + " event y:" + event.getY());

        if(functionPadShown){
            deactivateFunctionPad((int) event.getX(), (int) event.getY());//激活功能面板情况下，判断是否触发了
            functionPadShown = false;
        }else{
            if(pad.keyCallback != null){
                pad.keyCallback.onGestureCancel();
            }
        }

        slideOrientation = -1;

        handler.removeMessages(300);//功能面板事件
        handler.removeMessages(200);//长按滑动
        handler.removeMessages(100);//长按激活功能面板

        pad.touchEffectView.setAlpha(0);

        downX = 0;
        downY = 0;
        sliding = false;
        actionUp = true;
    }

    public boolean isFunctionPadShown() {
        return functionPadShown;
    }


    @Override
    public boolean onDown(MotionEvent e) {

        // Size and centre are read again on every touch so layout changes apply to the next
        // gesture.
        pad.padWidth = pad.getWidth();
        pad.padHeight = pad.getHeight();
        pad.padCenterX = pad.padWidth/2;
        pad.padCenterY = pad.padHeight/2;


        downX = e.getX();
        downY = e.getY();
        lastX = e.getX();
        lastY = e.getY();
        actionUp = false;
        sliding = false;
        functionPadShown = false;

        Message longPressAction = Message.obtain();
        longPressAction.what = 100;//长按激活功能面板
        longPressAction.arg1 = (int) e.getX();
        longPressAction.arg2 = (int) e.getY();
        // Scheduled only when the function pad is enabled. Message 100 then checks that the finger
        // is still down and has not slid.
        if(pad.isFunctionPadEnabled()){
            handler.sendMessageDelayed(longPressAction, 500);//500 毫秒
        }

        Log.i("GesturePad", "onDown " + " x:" + e.getX() + " y:" + e.getY()
                + " mPadWidth: " + pad.padWidth + " mPadHeight:" + pad.padHeight);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        Log.i("GesturePad", "onFling velocityX:" + velocityX + " velocityY:" + velocityY);

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.i("GesturePad", "onLongPress x:" + e.getX() + " y:" + e.getY());
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        lastX = e2.getX();
        lastY = e2.getY();

        // Measured from the slide origin, which moves after each slide step.
        float deltaX = e2.getX() - downX;
        float deltaY = e2.getY() - downY;

        //功能面板弹出状态，移动功能面板, 此时不能触发长按滑动事件
        if(functionPadShown){
            moveFunctionPad(e2.getX(), e2.getY());//移动指示器

            // Beyond the dead zone the pointed-at button is highlighted.
            if(isOutsideRadius((int) e2.getX(), (int) e2.getY())){//触摸点在大圈与小圈之间

                int orientation = pad.getOrientation(e2.getX(), e2.getY(), pad.functionPadX, pad.functionPadY);

                pad.functionPad.highlightButton(orientation);//选中功能面板按钮

                if(orientation == 0 || orientation == 2){


                    // Posting only on a direction change keeps one 300 chain per direction. The
                    // previous chain is removed first.
                    if(orientation != slideOrientation){//由上变下或由下变上，移除消息，不再触发短抽搐事件。

                        handler.removeMessages(300);//移除消息
                        slideOrientation = orientation;


                        Message slideFinish = Message.obtain();
                        slideFinish.what = 300;//功能面板事件
                        slideFinish.arg1 = orientation;
                        // Sent without delay, so the first volume key fires as soon as the finger
                        // enters the up or down sector.
                        handler.sendMessage(slideFinish);//启动消息
                    }

                }else{
                    // Left, right or the dead zone stops the volume repeat; a running one is
                    // reported through onGestureCancel.
                    handler.removeMessages(300);//移除消息

                    if(slideOrientation != -1){

                        //回调事件
                        if(pad.keyCallback != null){
                            pad.keyCallback.onGestureCancel();
                        }
                    }

                    //取消之前的进度
                    slideOrientation = -1;
                }

                Log.i("GesturePad", "valid Radius " + " orientation: " + orientation);

            }else{//在小圈之中

                handler.removeMessages(300);//移除消息

                if(slideOrientation != -1){
                    //回调事件
                    if(pad.keyCallback != null){
                        pad.keyCallback.onGestureCancel();
                    }
                }

                //取消之前的进度
                slideOrientation = -1;

                //取消功能板选中状态
                pad.functionPad.highlightButton(-1);//取消选中状态


                Log.i("GesturePad", "invalid radius" );
            }
            //移动滑动距离过短，不能触发滑动事件
        }else if(!sliding){
            //判断触摸板滑动方向，并发起滑动触摸事件
            float slop = pad.padWidth * 0.2f;
            int orientation = -1;
            String orientationString = "";
            if(Math.abs(deltaX) > slop){
                if(deltaX < 0){
                    orientation = 3;
                    orientationString = "左";
                }else{
                    orientation = 1;
                    orientationString = "右";
                }
            }else if(Math.abs(deltaY) > slop){
                if(deltaY < 0){
                    orientation = 0;
                    orientationString = "上";
                }else{
                    orientation = 2;
                    orientationString = "下";
                }
            }

            if(orientation != -1){

                // A slide rules out opening the function pad during this gesture.
                handler.removeMessages(100);//移除长按事件
                Log.i("GesturePad", orientationString + "滑动");
                pad.showEventText(orientationString + "滑动");

                pad.showHuge(orientation, false, (int) e2.getX(), (int) e2.getY());


                if(pad.keyCallback != null){
                    int keyCode = toKeyCode(orientation);
                    pad.keyCallback.onDirectionKey(keyCode);
                }

                //更新滑动起点即可
                downX = e2.getX();
                downY = e2.getY();

                // After 1000 ms GestureHandler repeats this direction every slideRepeatDelay while
                // the finger stays down.
                Message longPressMessage = Message.obtain();
                longPressMessage.what = 200;//长按滑动
                longPressMessage.arg1 = orientation;
                longPressMessage.obj = orientationString;
                handler.sendMessageDelayed(longPressMessage, 1000);

                // Blocks further slide detection until onActionUp, so one gesture gives one slide
                // plus its repeats.
                sliding = true;
            }
        }
        return true;
    }


    @Override
    public void onShowPress(MotionEvent e) {
        Log.i("GesturePad", "onShowPress x:" + e.getX() + " y:" + e.getY());
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
