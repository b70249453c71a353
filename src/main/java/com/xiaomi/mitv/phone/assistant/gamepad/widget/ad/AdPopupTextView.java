/*
 * Text-only ad popup that inflates the smaller layout, shows the ad text in one label and counts
 * the skip time down in another. setData starts a one-second RxJava interval whose remaining
 * seconds are posted to the UI thread and formatted into the count-down label; show disposes it. A
 * tap on the whole view runs the direct action, and a tap on the count-down label runs the dismiss
 * action.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.widget.ad;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.gamepad.api.entity.AdConfig;

import callbacks.AdDialogCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AdPopupTextView extends ConstraintLayout implements AdDialogCallback {
    @BindView(R.id.tv_ad)
    TextView tvAd;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    /**
     * Subscription of the latest setData call; it stays null until a non-null config arrives.
     */
    private Disposable mIntervalDisposable;

    public AdPopupTextView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_banner_dialog_content, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setData(AdConfig adConfig) {
        if (adConfig == null) return;
        tvAd.setText(adConfig.ad.text);

        final int duration = adConfig.ad.duration;
        String unformattedTip = getResources().getString(R.string.ad_count_down_skip);
        tvCountDown.setText(String.format(unformattedTip, duration));

        // Example with duration 3: the emitted values 0, 1, 2, 3, 4 become 3, 2, 1, 0, -1. The
        // filter drops -1 and later values, while the interval runs on until disposed.
        mIntervalDisposable =
                Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .map(second -> duration - second)
                        .filter(second -> second >= 0L)
                        .subscribe(second -> updateCountDown(unformattedTip, second));
    }

    @Override
    public void setOnDirectAction(Runnable runnable) {
        if (runnable != null) {
            setOnClickListener(view -> runnable.run());
        }
    }

    @Override
    public void setOnDismissAction(Runnable runnable) {
        if (runnable != null) {
            tvCountDown.setOnClickListener(view -> runnable.run());
        }
    }

    /**
     * Interval values arrive off the UI thread, so the label update is posted to the view.
     */
    private void updateCountDown(String format, Long second) throws Exception {
        post(() -> setCountDownText(format, second));
    }

    private void setCountDownText(String unformattedTip, Long second) {
        tvCountDown.setText(String.format(unformattedTip, second));
    }

    // Stops the running count-down.
    @Override
    public void show() {
        if (mIntervalDisposable != null && !mIntervalDisposable.isDisposed()) {
            mIntervalDisposable.dispose();
        }
    }

}
