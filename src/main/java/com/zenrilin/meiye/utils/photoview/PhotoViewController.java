/*
 * Keeps an ImageView's photo fitted, zoomed and panned by combining two matrices: baseMatrix fits
 * the drawable into the view, suppMatrix carries the user's zoom and drag, and their product is
 * what the view draws. Each touch passes through the scale detector and then the gesture detector.
 * Every change to suppMatrix ends in applyMatrix, which shifts the photo back so it stays centred
 * or flush with the view's edges. update must run whenever the drawable or the view size changes,
 * since it rebuilds the fit and clears the zoom; zoom is read from suppMatrix alone, so 1 means
 * the fitted size.
 */
package com.zenrilin.meiye.utils.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and tap handling of a PhotoView. The photo is fitted into the view; a double tap zooms in
 * at the tapped point or back out, a pinch scales it, a drag moves it while zoomed, and a single
 * tap goes to the OnPhotoTapListener.
 */
public class PhotoViewController {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    /**
     * Fits the drawable into the view; suppMatrix holds the user's zoom and drag on top of it.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * drawMatrix, displayRect and matrixValues are scratch objects reused by every call, so a rect
     * returned by getDisplayRect is overwritten by the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public interface OnPhotoTapListener {
        /**
         * x and y are the tapped point as fractions of the shown photo's width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }

    PhotoViewController(ImageView view) {
        this.imageView = view;
        // With the MATRIX scale type the view draws using the matrix passed to setImageMatrix; the
        // other scale types would ignore it.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // Example: a photo shown from left 100 with width 800, tapped at x 500, gives
                    // (500 − 100) / 800 = 0.5; taps beside the photo give values below 0 or above
                    // 1.
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fit goes straight back to the fit; at the fit the photo
                // doubles around the tapped point, and applyMatrix then pulls it back if that
                // point was near an edge.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated to move the photo with the finger; at the fitted size
                    // applyMatrix would centre it again, so the drag is skipped.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The whole zoom stays between the fitted size and MAX_SCALE times it.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                // Example: at zoom 2.5 a pinch factor of 1.5 is cut to 3 / 2.5 = 1.2, ending at 3;
                // at zoom 1.2 a factor of 0.5 is raised to 1 / 1.2, ending at 1. Scaling about the
                // focus keeps the point between the fingers still.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * Fits the current drawable into the view again and drops any zoom. Called when the drawable or
     * the view's size changes.
     */
    void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        baseMatrix.reset();
        // Without a drawable of positive size, or before the view has a size, baseMatrix stays
        // identity and the drawable is drawn at its own size.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // CENTER keeps the aspect ratio and centres the fit; e.g. a 1000×500 photo in a
            // 500×1000 view is scaled by 0.5 to 500×250 and moved down by 375.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        applyMatrix();
    }

    boolean onTouchEvent(MotionEvent event) {
        // While zoomed (or pinching) the pager must not take the drag for a page change.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch while zoomed keeps the parent from taking it; at the fitted size the
                // parent may intercept again, so a swipe can go to it.
                requestDisallowIntercept(getScale() > 1f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch, which the parent must not take at any zoom.
                requestDisallowIntercept(true);
                break;
        }
        // The scale detector sees each event first, so a pinch has already changed the zoom before
        // the gesture detector reads getScale for the same event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void requestDisallowIntercept(boolean disallow) {
        if (imageView.getParent() != null) {
            imageView.getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Only MSCALE_X is read: suppMatrix only ever gets uniform scales and translations, so
        // that entry is the zoom relative to the fit.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * The photo's rect on the view under the current matrices; the view's own bounds when there is
     * no drawable.
     */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            displayRect.set(0, 0, imageView.getWidth(), imageView.getHeight());
        } else {
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.set(baseMatrix);
            // postConcat applies suppMatrix after baseMatrix, so zoom and drag act in view
            // coordinates on the already fitted photo.
            drawMatrix.postConcat(suppMatrix);
            drawMatrix.mapRect(displayRect);
        }
        return displayRect;
    }

    /**
     * Keeps the photo on screen: centred along a side where it is smaller than the view, its edges
     * at the view's edges where it is larger.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            // Example: view width 1000 and a photo 600 wide at left 100 gives dx = 200 − 100 =
            // 100, centring it at left 200.
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // A photo wider than the view whose left edge came inside is pulled left until that
            // edge meets 0; e.g. width 2000 at left 50 gives dx = −50.
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // The shift goes into suppMatrix so it lasts into the next gesture; drawMatrix is then
        // rebuilt because getDisplayRect filled it before the shift.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
