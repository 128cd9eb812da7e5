/*
 * A wheel of slices drawn from LuckPanData items, turned by the rotation field. A tap starts an
 * endlessly repeating animator that raises rotation by up to 360 degrees from its value at the
 * tap. The listener is told the spin has started. setStop cancels the animator and sets rotation
 * so the chosen slice faces the indicator. onDraw reads rotation to lay out slices and labels,
 * then draws the indicator unrotated on top.
 */
package com.zenrilin.meiye.utils.luckpan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Lucky wheel: one slice per LuckPanData item, labelled with its name, and the indicator image in
 * the middle pointing up. A tap starts a spin and calls onLuckStart; setStop turns the wheel to
 * rest with the given slice under the indicator and calls onLuckResult.
 */
public class NewLuckView extends View {
    /**
     * Slices alternate between the first two colours; the third is used only for the last slice of
     * an odd count.
     */
    private static final int[] SLICE_COLORS = {0xFFFFD54F, 0xFFFF8A65, 0xFFAED581};
    /**
     * Each full turn lasts 600 ms.
     */
    private static final long TURN_DURATION = 600;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelRect = new RectF();
    private LuckPanData data;
    private Drawable indicator;
    private LuckViewListener luckViewListener;
    private ValueAnimator spinAnimator;
    private boolean spinning;
    /**
     * Degrees the wheel is turned clockwise from slice 0 under the indicator.
     */
    private float rotation;

    public interface LuckViewListener {
        void onLuckStart();

        void onLuckResult(int pos);
    }

    public NewLuckView(Context context) {
        this(context, null);
    }

    public NewLuckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(LuckPanData data) {
        this.data = data;
        invalidate();
    }

    public void setIndicatorResourceId(int resId) {
        indicator = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setLuckViewListener(LuckViewListener listener) {
        this.luckViewListener = listener;
    }

    /**
     * Stops the wheel with slice index under the indicator and reports it; an index that is no
     * slice only stops the spin.
     */
    public void setStop(int index) {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        spinning = false;
        int count = getSliceCount();
        // An out-of-range index still ends the spin but reports no result.
        if (index >= 0 && index < count) {
            // Slice i is centred at rotation + i * sweep - 90 degrees, so rotation = -index *
            // sweep puts it straight up. Example: 4 slices, index 1 gives rotation -90, and slice
            // 1's centre is -90 + 90 - 90 = -90.
            rotation = -index * 360f / count;
            invalidate();
            if (luckViewListener != null) {
                luckViewListener.onLuckResult(index);
            }
        } else {
            invalidate();
        }
    }

    private int getSliceCount() {
        return data == null || data.items == null ? 0 : data.items.size();
    }

    private void startSpin() {
        // A wheel without slices or one already turning ignores the tap.
        if (spinning || getSliceCount() == 0) {
            return;
        }
        spinning = true;
        // The start angle is captured once, so the wheel turns from where it stopped. From -90 it
        // runs from -90 up to 270 and repeats.
        final float from = rotation;
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(TURN_DURATION);
        // The spin never ends by itself; only setStop or detaching stops it.
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = from + (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinAnimator.start();
        if (luckViewListener != null) {
            luckViewListener.onLuckStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture here; only ACTION_UP counts as a
        // tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Spinning runs from performClick, so a click from accessibility services also starts it.
        startSpin();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square unless the layout fixes the height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize uses an exact height as given, caps the width at an at-most height, and uses
        // the width when the height is unspecified.
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        spinning = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-size sets the radius, so the wheel fits in a non-square view.
        float radius = Math.min(cx, cy);
        wheelRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int count = getSliceCount();
        if (count > 0) {
            float sweep = 360f / count;
            for (int i = 0; i < count; i++) {
                // Neighbours differ, also across the last and first slice of an odd count.
                int color = (count % 2 == 1 && i == count - 1 && count > 1) ? 2 : i % 2;
                slicePaint.setColor(SLICE_COLORS[color]);
                // Angle -90 is straight up, where the indicator points.
                canvas.drawArc(wheelRect, rotation + i * sweep - 90 - sweep / 2, sweep, true, slicePaint);
                String name = data.items.get(i).name;
                if (name != null) {
                    canvas.save();
                    // Rotating by the slice's centre offset lets the label be drawn straight up at
                    // 0.7 of the radius and still land in the middle of its slice.
                    canvas.rotate(rotation + i * sweep, cx, cy);
                    canvas.drawText(name, cx, cy - radius * 0.7f, textPaint);
                    canvas.restore();
                }
            }
        }
        if (indicator != null) {
            int width = indicator.getIntrinsicWidth();
            int height = indicator.getIntrinsicHeight();
            // Drawables without an intrinsic size report -1, so they are treated as 1x1 to keep
            // the scale positive.
            if (width <= 0 || height <= 0) {
                width = 1;
                height = 1;
            }
            // The longer side becomes 0.6 of the radius, keeping the aspect. Example: a 100x200
            // image at radius 300 scales by 0.9 to 90x180.
            float scale = radius * 0.6f / Math.max(width, height);
            int halfWidth = (int) (width * scale / 2);
            int halfHeight = (int) (height * scale / 2);
            indicator.setBounds((int) cx - halfWidth, (int) cy - halfHeight, (int) cx + halfWidth, (int) cy + halfHeight);
            indicator.draw(canvas);
        }
    }
}
