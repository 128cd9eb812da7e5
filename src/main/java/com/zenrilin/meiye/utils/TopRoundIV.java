/*
 * ImageView that clips its drawing to a rectangle with 30-pixel rounded top corners and square
 * bottom corners.
 */
package com.zenrilin.meiye.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只有头部为圆角的ImageView
 */
@SuppressLint("AppCompatCustomView")
public class TopRoundIV extends ImageView{

    /**
     * Pairs of x and y radii for the top-left, top-right, bottom-right and bottom-left corners.
     */
    private float[] radii = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
    public TopRoundIV(Context context) {
        super(context);
    }

    public TopRoundIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopRoundIV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = this.getWidth();
        int height = this.getHeight();
//添加圆角矩形路径
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        // The clip must be set before super.onDraw, so the image is drawn inside the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
