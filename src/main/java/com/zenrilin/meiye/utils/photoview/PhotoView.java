/*
 * Shows one photo that follows zoom and drag gestures. Every touch goes to a PhotoViewController.
 * Each new drawable or size change makes the controller fit the photo again and drop the zoom.
 */
package com.zenrilin.meiye.utils.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView for one full-screen photo that can be zoomed (double tap, pinch) and dragged while
 * zoomed. The gestures are handled by its PhotoViewController.
 */
public class PhotoView extends ImageView {
    private PhotoViewController controller;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made after super returns, so a drawable set by the super constructor arrives while
        // controller is still null; the photo is then first fitted on the later size change.
        controller = new PhotoViewController(this);
    }

    public void setOnPhotoTapListener(PhotoViewController.OnPhotoTapListener listener) {
        controller.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before the controller exists.
        if (controller != null) {
            controller.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        controller.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        controller.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the controller, which always returns true, so this view keeps the
        // whole gesture.
        return controller.onTouchEvent(event);
    }
}
