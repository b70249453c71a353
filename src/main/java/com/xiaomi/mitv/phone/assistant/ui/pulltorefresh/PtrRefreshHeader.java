/*
 * Runs the pull-to-refresh header's arrow-and-text display as a small state machine driven by the
 * frame's UI callbacks. onUIPositionChange records the current offset and whether a finger is
 * down. When the offset first reaches the container's refresh threshold, an arrow rotates up, and
 * when it ends it shows "release" if the finger is still down or loading otherwise. Dropping back
 * below the threshold while still pulling rotates the arrow back down. Reset, prepare and complete
 * callbacks return to the pull prompt, and setContainer must be called before any position change
 * because the threshold is read from the container.
 */
package com.xiaomi.mitv.phone.assistant.ui.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.mitv.phone.assistant.R;

import in.srain.cube.views.ptr.PtrUIHandler;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrRefreshHeader extends FrameLayout implements PtrUIHandler {


    /**
     * dragToRefresh shows the pull prompt with the arrow at 0°, upToRelease the release prompt at
     * 180°, and inLoading the loading view with the text hidden.
     */
    private enum Status {
        dragToRefresh,
        inLoading,
        upToRelease
    }


    @BindView(R.id.iv_img)
    ImageView mIvImg;

    @BindView(R.id.view_loading)
    View mLoading;

    @BindView(R.id.view_text_container)
    View mTextContainer;

    @BindView(R.id.tv_text)
    TextView mTvText;

    private PtrFrameLayout container;
    private Status status;
    /**
     * Latest header offset from the indicator, compared against the container's offset to refresh.
     */
    private int offset;
    private ObjectAnimator rotateUpAnimator;
    private ObjectAnimator rotateDownAnimator;
    private boolean isPulling;
    /**
     * Latched true when the up-rotation starts, so that rotation fires once per crossing of the
     * threshold. Reset, refresh complete, or a down-rotation ending below the threshold clear it.
     */
    private boolean isRefreshing;


    public PtrRefreshHeader(Context context) {
        this(context, null);
    }

    public PtrRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Inflation must precede binding, and binding must precede setStatus and initAnimators,
        // which both touch the bound views.
        inflate(context, R.layout.ptr_refresh_header, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ButterKnife.bind(this);

        // status starts null, so this first call is not skipped and applies the initial texts.
        setStatus(Status.dragToRefresh);

        initAnimators();
    }

    private void setStatus(Status status) {
        // Repeated requests for the current state are ignored, so the frequent position callbacks
        // do not keep resetting texts.
        if (this.status == status) return;

        this.status = status;
        switch (status) {
            case dragToRefresh:
                mIvImg.setRotation(0);
                mLoading.setVisibility(INVISIBLE);
                mTextContainer.setVisibility(VISIBLE);
                mTvText.setText(getResources().getString(R.string.ac_pulldown_refresh));
                break;

            case upToRelease:
                mIvImg.setRotation(180);
                mLoading.setVisibility(INVISIBLE);
                mTextContainer.setVisibility(VISIBLE);
                mTvText.setText(getResources().getString(R.string.ac_releasepulldown_refresh));
                break;

            // The arrow rotation is left as it was; only visibility changes.
            case inLoading:
                mLoading.setVisibility(VISIBLE);
                mTextContainer.setVisibility(INVISIBLE);
                break;

        }
    }

    @SuppressWarnings("unchecked")
    private void initAnimators() {
        rotateUpAnimator = ObjectAnimator.ofFloat(mIvImg, "rotation", 0, 180);
        rotateDownAnimator = ObjectAnimator.ofFloat(mIvImg, "rotation", 180, 0);


        rotateUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After a release the finger is up, so the finished rotation goes straight to
                // loading.
                if (isPulling) {
                    setStatus(Status.upToRelease);
                } else {
                    setStatus(Status.inLoading);
                }
            }
        });


        rotateDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the pull came back over the threshold during the rotation, the release prompt
                // is kept. Otherwise isRefreshing is cleared so the next crossing can rotate up
                // again.
                if (isReadyToRefresh()) {
                    setStatus(Status.upToRelease);
                } else {
                    setStatus(Status.dragToRefresh);
                    isRefreshing = false;
                }
            }
        });
    }

    private boolean isReadyToRefresh() {
        return offset >= container.getOffsetToRefresh();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setStatus(Status.dragToRefresh);
        isRefreshing = false;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Touch state is read from the indicator rather than from the isUnderTouch parameter.
        isPulling = ptrIndicator.isUnderTouch();
        offset = ptrIndicator.getCurrentPosY();

        // Example with a threshold of 120: offset 130 starts the up-rotation once; offset 140
        // afterwards does nothing because isRefreshing is already true.
        if (isReadyToRefresh() && !isRefreshing) {
            rotateUpAnimator.start();
            isRefreshing = true;
        } else if (isPulling && !isReadyToRefresh() && this.status == Status.upToRelease && !rotateDownAnimator.isRunning()) {
            rotateDownAnimator.start();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setStatus(Status.dragToRefresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // While the up-rotation still runs, its end listener switches to loading instead.
        if (!rotateUpAnimator.isRunning()) {
            setStatus(Status.inLoading);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        isRefreshing = false;
        setStatus(Status.dragToRefresh);
    }

    public void setContainer(PtrFrameLayout container) {
        this.container = container;
    }
}
