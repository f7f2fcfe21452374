/*
 * Spins a view through one full turn about its vertical centre line with a 3D camera, over 800 ms
 * that slow toward the end. initialize stores the centre because the view's size is first known
 * there, and each frame then rotates about it.
 */
package com.ixsazo.yxchat.master.activity.wallet.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class AwardRotateAnimation extends Animation{
    Camera camera = new Camera();
    int centerX;
    int centerY;
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height /2 ;
        setDuration(800);
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        // Moving the pivot to the origin before the camera rotation and back after it turns the
        // view about its centre, so a 200 px wide view pivots at x = 100.
        matrix.preTranslate(-centerX,-centerY);
        matrix.postTranslate(centerX , centerY);
        camera.restore();
    }
}
