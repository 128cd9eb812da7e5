/*
 * Draws an ImageView's content clipped to the largest circle centred in the view. The clip path is
 * rebuilt on every draw, so the circle follows any size change.
 */
package com.zenrilin.meiye.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的ImageView: 只画出内切圆里的部分
 */
@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {

    private Path path = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        // The radius is half the shorter side, so a 200x100 view gets a circle of radius 50
        // centred at (100, 50).
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Clipping happens before super.onDraw, so only the drawable is cut to the circle; the
        // background is drawn before onDraw and stays unclipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
