/*
 * Shows a full-screen popup for voice control, with three expanding circles centered on the button
 * that opened it, over a blurred screenshot of the current screen. The constructor lays everything
 * out at once from the anchor button's screen position and measured size, so the button must
 * already be laid out, and the context must be an Activity because it is cast to one. showAt
 * starts the circle animations with staggered delays, and dismiss clears them before closing.
 * setVoiceText updates the status text while the popup is open.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class VoiceControlPopup extends PopupWindow {
    private static String TAG = "VoiceControlPopup";

    private Context context;
    private ArrayList<CircleView> circles;
    private Handler handler = new Handler();

    public VoiceControlPopup(Context context, View anchorButton) {
        super(LayoutInflater.from(context).inflate(
                R.layout.popup_voice_control, null));
        this.context = context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        setupCircles(anchorButton);
    }

    public void setVoiceText(String text) {
        TextView textView = (TextView) this.getContentView()
                .findViewById(R.id.text_voice_control);
        if (textView != null) {
            textView.setText(text);
        }
    }

    private void setupCircles(View anchorButton) {
        FrameLayout layout = (FrameLayout) this.getContentView()
                .findViewById(R.id.layout_circle_container);

        Rect statusBarRect = new Rect();
        ((Activity) context)
                .getWindow()
                .getDecorView()
                .getWindowVisibleDisplayFrame(statusBarRect);

        int viewXY[] = new int[2];
        anchorButton.getLocationOnScreen(viewXY);
        // The center is in window coordinates below the status bar; for example, an anchor at
        // screen (200, 900) sized 100 by 100 with the visible frame starting at 60 gives a center
        // of (250, 890).
        int centerX = viewXY[0] + anchorButton.getMeasuredWidth() / 2;
        int centerY = viewXY[1] + anchorButton.getMeasuredHeight() / 2 - statusBarRect.top;

        // Each circle is nine anchor widths wide and centered on the anchor; with a 100 px anchor
        // and center (250, 890) that gives 900 px, a top margin of 440 and a left margin of -200.
        int circleWidth = 9 * anchorButton.getMeasuredWidth();
        FrameLayout.LayoutParams circleLP = new FrameLayout.LayoutParams(circleWidth, circleWidth);
        circleLP.topMargin = centerY - circleWidth / 2;
        circleLP.leftMargin = centerX - circleWidth / 2;
        circles = new ArrayList<>();
        // All three circles share one LayoutParams, so they stack exactly over each other and
        // differ only in animation timing.
        for (int i=0; i<3; i++) {
            CircleView circle = new CircleView(context);
            layout.addView(circle, circleLP);
            circles.add(circle);
        }

        // set the background
        View view = ((Activity) context).getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            try {
                int bitmapWidth = bitmap.getWidth();
                // The screenshot is clipped by the status bar height so it lines up with the popup
                // content, which uses the same offset for the circle positions.
                int bitmapHeight = bitmap.getHeight() - statusBarRect.top;
                Bitmap clippedShot = Bitmap.createBitmap(bitmap, 0,
                        statusBarRect.top, bitmapWidth, bitmapHeight);
                Bitmap blurShot = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                        Bitmap.Config.ARGB_8888);
                // On X1 devices the blur is skipped, and the new bitmap is used as it was created,
                // without the screenshot drawn into it.
                if (!SystemUtils.IS_X1) {
                    ImageUtils.fastBlur(context, clippedShot, blurShot, 50);
                }
                // Any exception during cropping or blurring leaves the layout background unset,
                // and the popup still shows.
                layout.setBackground(new BitmapDrawable(context.getResources(),
                        blurShot));
            } catch (Exception e) {
            }
        }
        // The drawing cache is released whether or not a background was made.
        view.destroyDrawingCache();

        // add the anchor button at last
        ImageView anchorView = new ImageView(context);
        int anchorSize = anchorButton.getMeasuredWidth();
        anchorView.setImageDrawable(anchorButton.getBackground());
        FrameLayout.LayoutParams anchorLP = new FrameLayout.LayoutParams(
                anchorSize, anchorSize);
        anchorLP.topMargin = centerY - anchorSize / 2;
        anchorLP.leftMargin = centerX - anchorSize / 2;
        // Added last so the copy of the button draws above the circles, at the same center and
        // with a square side equal to the button width.
        layout.addView(anchorView, anchorLP);
    }

    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, 0);

        for (int i = 0; i < circles.size(); i++) {
            final CircleView circle = circles.get(i);
            final Animation aniScale = AnimationUtils.loadAnimation(context,
                    R.anim.voice_control_circle_animation);
            // Start offsets are 0, 300 and 600 ms, so the three circles pulse one after another.
            aniScale.setStartOffset(i * 300);
            circle.startAnimation(aniScale);
        }
    }

    @Override
    public void dismiss() {
        // Animations are cleared before the window closes so none keep running on the detached
        // views.
        for (int i = 0; i < circles.size(); i++) {
            final CircleView circle = circles.get(i);
            circle.clearAnimation();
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
            // Draws a filled anti-aliased circle centered in the view, with a radius of half the
            // view width.
            int radiusX = getMeasuredWidth() / 2;
            int radiusY = getMeasuredHeight() / 2;
            int radius = getMeasuredWidth() / 2;
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(Color.parseColor("#ff006dfd"));
            canvas.drawCircle(radiusX, radiusY, radius, p);
        }
    }
}
