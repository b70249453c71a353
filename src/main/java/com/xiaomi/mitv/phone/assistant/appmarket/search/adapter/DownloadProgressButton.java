package com.xiaomi.mitv.phone.assistant.appmarket.search.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Install button that doubles as a progress bar. State 1 shows a plain label, state 2 fills the
 * background up to the progress set by setProgressText, state 3 shows a finished label. Once the
 * fill passes half the button, the text takes the cover colour.
 */
public class DownloadProgressButton extends TextView {
    public static final int STATE_NORMAL = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_FINISH = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_NORMAL;
    private int progress;
    private int borderWidth;
    private int mBorderColor = Color.TRANSPARENT;
    private int mBackgroundColor = Color.TRANSPARENT;
    private int mBackgroundSecondColor = Color.LTGRAY;
    private int textCoverColor = Color.WHITE;
    private int textColor = Color.BLACK;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textColor = getCurrentTextColor();
    }

    public void setState(int state) {
        this.state = state;
        super.setTextColor(textColor);
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    /** Shows text followed by the percentage and fills that share of the button. */
    public void setProgressText(String text, int progress) {
        this.progress = Math.max(0, Math.min(progress, 100));
        state = STATE_DOWNLOADING;
        super.setTextColor(this.progress >= 50 ? textCoverColor : textColor);
        setText(text + this.progress + "%");
    }

    public void setBorderWidth(int width) {
        borderWidth = (int) (width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setmBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    public void setmBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void setmBackgroundSecondColor(int color) {
        mBackgroundSecondColor = color;
        invalidate();
    }

    public void setTextCoverColor(int color) {
        textCoverColor = color;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        super.setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float half = borderWidth / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(state == STATE_DOWNLOADING ? mBackgroundSecondColor : mBackgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (state == STATE_DOWNLOADING && progress > 0) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(mBackgroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(mBorderColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        super.onDraw(canvas);
    }
}
