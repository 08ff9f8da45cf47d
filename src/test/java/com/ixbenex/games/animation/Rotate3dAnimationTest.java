/*
 * Checks how Rotate3dAnimation blends its angle and depth by shadowing Camera to record the last
 * translate depth and rotateY angle, then calling applyTransformation at set times. The angle is
 * from + (to - from) * t: 30 + 150 * 0.25 = 67.5. With the last flag false the depth is 400 * (1 -
 * t), 300 at 0.25; with it true it is 400 * t, 100 at 0.25.
 */
package com.ixbenex.games.animation;

import static org.junit.Assert.assertEquals;

import android.graphics.Camera;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Rotate3dAnimationTest.RecordingCamera.class)
public class Rotate3dAnimationTest {

    /**
     * Keeps the depth and Y angle last given to a Camera (the host's Camera draws nothing here).
     */
    @Implements(Camera.class)
    public static class RecordingCamera {
        /**
         * Static, so the test can read what the animation's own Camera instance received.
         */
        static float depth, degrees;

        @Implementation
        protected void translate(float x, float y, float z) {
            depth = z;
        }

        @Implementation
        protected void rotateY(float deg) {
            degrees = deg;
        }
    }

    private static void apply(Rotate3dAnimation animation, float time, float degrees, float depth) {
        animation.applyTransformation(time, new Transformation());
        assertEquals(degrees, RecordingCamera.degrees, 0.001f);
        assertEquals(depth, RecordingCamera.depth, 0.001f);
    }

    @Test
    public void angleIsBlendedAndDepthShrinksOrGrowsWithTime() {
        Rotate3dAnimation shrinking = new Rotate3dAnimation(30, 180, 50, 50, 400, false);
        // Called before applyTransformation, as the animation framework does before the first
        // frame.
        shrinking.initialize(100, 100, 100, 100);
        apply(shrinking, 0, 30, 400);
        apply(shrinking, 0.25f, 67.5f, 300);
        apply(shrinking, 1, 180, 0);

        Rotate3dAnimation growing = new Rotate3dAnimation(90, 0, 50, 50, 400, true);
        growing.initialize(100, 100, 100, 100);
        // 90 + (0 - 90) * 0.25 = 67.5, with depth 400 * 0.25 = 100.
        apply(growing, 0.25f, 67.5f, 100);
    }
}
