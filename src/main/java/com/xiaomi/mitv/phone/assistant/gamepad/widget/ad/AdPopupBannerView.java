/*
 * Fills an ad popup layout with the ad text and a skip count-down that ticks once a second.
 * setData sets the text and starts an RxJava interval whose remaining-seconds values are posted to
 * the UI thread and formatted into the count-down label; show disposes that interval. A tap on the
 * whole view runs the direct action, and a tap on the count-down label runs the dismiss action.
 */
package com.xiaomi.mitv.phone.assistant.gamepad.widget.ad;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.gamepad.api.entity.AdConfig;

import callbacks.AdDialogCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AdPopupBannerView extends ConstraintLayout implements AdDialogCallback {
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.tv_banner)
    TextView tvBanner;
    /**
     * Subscription from the latest setData call; it stays null until setData runs with a non-null
     * config.
     */
    private Disposable mIntervalDisposable;

    public AdPopupBannerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_banner_dialog_content_big, this, true);
        ButterKnife.bind(this);
    }

    // Stops the running count-down.
    @Override
    public void show() {
        if (mIntervalDisposable != null && !mIntervalDisposable.isDisposed()) {
            mIntervalDisposable.dispose();
        }
    }

    @Override
    public void setData(AdConfig adConfig) {
        if (adConfig == null) return;
        tvBanner.setText(adConfig.ad.text);

        final int duration = adConfig.ad.duration;
        String unformattedTip = getResources().getString(R.string.ad_count_down_skip);
        tvCountDown.setText(String.format(unformattedTip, duration));

        // Example with duration 5: the interval emits 0, 1, 2, … which map to 5, 4, …, 0 and then
        // to negatives. The filter drops the negatives, but the interval keeps ticking until it is
        // disposed.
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
     * Interval values arrive on an RxJava background thread, so the text change is posted to the
     * view's UI thread.
     */
    private void updateCountDown(String format, Long second) throws Exception {
        post(() -> setCountDownText(format, second));
    }

    private void setCountDownText(String unformattedTip, Long second) {
        tvCountDown.setText(String.format(unformattedTip, second));
    }
}
