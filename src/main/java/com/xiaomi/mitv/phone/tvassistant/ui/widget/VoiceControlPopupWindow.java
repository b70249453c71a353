/*
 * Builds a full-screen voice-control overlay over the calling Activity. Its layers are a blurred
 * snapshot of the window as backdrop, three blue circles centred on the anchor view, and a copy of
 * the anchor's background drawn on top at the anchor's place. The constructor takes all positions
 * from the anchor's current measured size and screen location, so the anchor must already be laid
 * out. showPopup starts staggered circle animations, setVoiceText changes the prompt text, and
 * dismiss stops the animations before closing.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.mitv.phone.tvassistant.R;

import java.util.ArrayList;

import miui.util.ImageUtils;
import miui.util.SystemUtils;

public class VoiceControlPopupWindow extends PopupWindow {

    private Context context;
    private ArrayList<CircleView> circles;
    private Handler handler = new Handler();

    public VoiceControlPopupWindow(Context context, View anchorView) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_voice_control, null));
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setupCircles(anchorView);
    }

    private void setupCircles(View anchorView) {
        FrameLayout layoutCircleContainer = (FrameLayout) getContentView().findViewById(R.id.layout_circle_container);

        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Anchor centre, with y made relative to the top of the visible display frame. Example: an
        // anchor at screen (400, 1600) sized 120x120 with frame.top 60 gives x=460, y=1600 and
        // circle size 1080, so topMargin=1060 and leftMargin=-80, letting the circles spill past
        // the edge.
        int x = location[0] + anchorView.getMeasuredWidth() / 2;
        int y = location[1] + anchorView.getMeasuredHeight() / 2 - frame.top;
        int size = 9 * anchorView.getMeasuredWidth();
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(size, size);
        llp.topMargin = y - size / 2;
        llp.leftMargin = x - size / 2;
        circles = new ArrayList<>();
        // All three circles share the same params, so they sit exactly on top of each other and
        // differ only in animation timing.
        for (int i = 0; i < 3; ++i) {
            CircleView circleView = new CircleView(context);
            layoutCircleContainer.addView(circleView, llp);
            circles.add(circleView);
        }

        View bkView = ((Activity) context).getWindow().getDecorView();
        // Snapshots the decor view through its drawing cache. The rows above frame.top are then
        // cropped off so the image lines up with the container.
        bkView.setDrawingCacheEnabled(true);
        bkView.buildDrawingCache();
        Bitmap bmp0 = bkView.getDrawingCache();
        if (null != bmp0) {
            try {
                int w = bmp0.getWidth();
                int h = bmp0.getHeight();
                bmp0 = Bitmap.createBitmap(bmp0, 0, frame.top, w, h - frame.top);
                Bitmap blurBitmap = Bitmap.createBitmap(w, h - frame.top, Bitmap.Config.ARGB_8888);
                // When IS_X1 is set the blur is skipped, and the newly created ARGB_8888 bitmap
                // stays transparent.
                if (!SystemUtils.IS_X1) {
                    ImageUtils.fastBlur(context, bmp0, blurBitmap, 50);
                }
                layoutCircleContainer.setBackground(new BitmapDrawable(context.getResources(), blurBitmap));
            } catch (Exception e) {
            }
        }
        // Drops the cached snapshot now that the cropped copy has been taken.
        bkView.destroyDrawingCache();

        ImageView circleButton = new ImageView(context);
        // The button is square at the anchor's width with the same centre. It is added last so it
        // draws above the circles.
        size = anchorView.getMeasuredWidth();
        circleButton.setImageDrawable(anchorView.getBackground());
        llp = new FrameLayout.LayoutParams(size, size);
        llp.topMargin = y - size / 2;
        llp.leftMargin = x - size / 2;
        layoutCircleContainer.addView(circleButton, llp);
    }

    public void setVoiceText(String text) {
        View popView = getContentView();
        TextView considerText = (TextView) popView.findViewById(R.id.text_voice_control);
        if (considerText != null) {
            considerText.setText(text);
        }
    }

    public void showPopup(View anchorView) {
        showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, 0);
        for (int i = 0; i < circles.size(); ++i) {
            CircleView circleView = circles.get(i);
            Animation a = AnimationUtils.loadAnimation(context, R.anim.voice_control_circle_animation);
            // Each circle loads its own Animation instance, so the offsets of 0, 300 and 600 ms
            // stagger them without sharing state.
            a.setStartOffset(i * 300);
            circleView.startAnimation(a);
        }
    }

    @Override
    public void dismiss() {
        // Animations are cleared before super.dismiss so the circles stop once the window closes.
        for (int i = 0; i < circles.size(); ++i) {
            CircleView circleView = circles.get(i);
            circleView.clearAnimation();
        }
        super.dismiss();
    }

    private class CircleView extends View {
        public CircleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int x = getMeasuredWidth() / 2;
            int y = getMeasuredHeight() / 2;
            // The radius is half the width, so the circle fills the square view. The colour is
            // opaque ARGB.
            int radius = getMeasuredWidth() / 2;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xff006dfd);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
