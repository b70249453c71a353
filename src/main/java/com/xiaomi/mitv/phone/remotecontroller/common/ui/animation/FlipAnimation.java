/*
 * Flips a view by rotating a camera about the X axis around a fixed pivot over 800 ms. Before each
 * frame it reports the interpolated time to an optional listener. The camera is created in
 * initialize, which the animation framework runs before applyTransformation.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
	private InterpolatedTimeListener listener;
	private final float pivotX;
	private final float pivotY;
	private Camera camera;
	private final int axis;

	public FlipAnimation(float pivotX, float pivotY) {
		axis = 1;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		setDuration(800L);
	}

	public final void setInterpolatedTimeListener(
			InterpolatedTimeListener interpolatedTimeListener) {
		listener = interpolatedTimeListener;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		if (listener != null) {
			listener.onInterpolatedTime(interpolatedTime);
		}
		float squareZ = 0, beginDegree = 0, endDegree = 0;
		// With axis fixed at 1, this branch always applies, so the angle runs linearly from 0 to
		// 180.
		if (axis < 4 && axis >= 0) {
			beginDegree = 0.0F;
			endDegree = 180F;
		} else if (axis <= 6) {
			beginDegree = 360F;
			endDegree = 180F;
		}

		float degree = (endDegree - beginDegree) * interpolatedTime
				+ beginDegree;
		// Past halfway the angle drops by 180, so it runs 0 to 90 and then -90 to 0. At t=0.75,
		// 135 becomes -45.
		if (interpolatedTime > 0.5F) {
			degree -= 180F;
		}

		// Depth peaks at 155 at t=0.5 and is 0 at both ends, pushing the view away mid-flip. At
		// t=0.25 it is 310*0.25=77.5.
		squareZ = 310F * (0.5F - Math.abs(interpolatedTime - 0.5F));
		Matrix matrix = transformation.getMatrix();
		camera.save();
		camera.translate(0.0F, 0.0F, squareZ);
		if (axis == 4 || axis == 1) {
			camera.rotateX(degree);
		} else if (axis == 5 || axis == 2) {
			camera.rotateY(degree);
		} else if (axis == 6 || axis == 3) {
			camera.rotateZ(degree);
		}
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the camera matrix and back after makes the
		// rotation turn about the pivot.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
}
