package com.ixbenex.games.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotate3dAnimation
 * <p/>
 * An animation that rotates the view on the Y axis between two specified angles.
 * This animation also adds a translation on the Z axis (depth) to improve the effect.
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    // Camera to see 3 dimension
    private Camera camera;
    // Whether the depth grows (true) or shrinks over the animation
    private final boolean reverse;

    /**
     * Degrees are interpolated linearly from fromDegrees to toDegrees; centerX and centerY are the
     * pivot in view pixels, and depth is the camera Z offset at full strength.
     */
    public Rotate3dAnimation(float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }


    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here rather than in the constructor, so applyTransformation must
        // not run before initialize.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {
        final float fromDegrees = this.fromDegrees;
        // Linear blend of the two angles, e.g. from 0 to 90 at time 0.5 gives 45 degrees.
        final float degrees =
                fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();
        // Save and restore keep the translate and rotate from piling up on the camera across
        // frames.
        camera.save();
        if (reverse) {
            // Depth grows from 0 at the start to the full depth at the end.
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            // Depth shrinks from the full depth at the start to 0 at the end.
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the camera matrix and back after makes the
        // rotation happen around centerX, centerY instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
