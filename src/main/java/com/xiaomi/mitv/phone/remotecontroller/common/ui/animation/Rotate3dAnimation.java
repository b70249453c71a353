/*
 * Turns a view a half-turn about one axis, chosen by direction, over 800 ms by default, while
 * pushing it along the camera's z axis and back. Each frame, applyTransformation reports the
 * interpolated time to the optional listener. It then builds the rotation with the Camera made in
 * initialize and shifts the matrix so the turn pivots on centerX, centerY.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    private final int direction;
    private Camera camera;

    private final float centerX;

    private final float centerY;
    private ProgressListener2 listener;

    public Rotate3dAnimation(final float pCenterX, final float pCenterY, int direction) {
        centerX = pCenterX;
        centerY = pCenterY;
        this.direction = direction;
        setDuration(800L);
    }

    public void setListener(ProgressListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (listener != null) {
            listener.onProgress(interpolatedTime);
        }
        float fromDegrees;
        float toDegrees;
        // Directions 0 to 3 run from 0 to 180 degrees. Directions 4 to 6, and negative values, run
        // from 360 down to 180. Larger values give no angle.
        if(direction < 4 && direction >= 0) {
            fromDegrees = 0;
            toDegrees = 180;
        }else if (direction <= 6) {
            fromDegrees = 360;
            toDegrees = 180;
        }else {
            fromDegrees = 0;
            toDegrees = 0;
        }
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        // Past the midpoint 180 is taken off, so the angle ends at 0: for direction 1 at t=0.75
        // the angle is 135, drawn as -45.
        if (interpolatedTime > 0.5f) {
            degrees = degrees - 180;
        }
        // Zero at both ends and 155 at t=0.5; at t=0.25 it is 310 * 0.25 = 77.5.
        float translateZ = 310 * (0.5f - Math.abs(interpolatedTime - 0.5f));

        final Matrix matrix = transformation.getMatrix();

        camera.save();
        camera.translate(0, 0, translateZ);
        // Direction 0 and values above 6 match no case and get only the z shift.
        switch (direction){
            case 4:
            case 1:
                camera.rotateX(degrees);
                break;
            case 5:
            case 2:
                camera.rotateY(degrees);
                break;
            case 6:
            case 3:
                camera.rotateZ(degrees);
                break;
        }
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the centre to the origin first and back afterwards makes the camera's turn pivot
        // on the given centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Made here because applyTransformation uses it every frame, and the framework initializes
        // an animation before applying it.
        this.camera = new Camera();
    }
}
