/*
 * Draws one month as a seven-column grid and turns touches into day taps or month swipes. The
 * first row holds the weekday names and the next six hold the days. The month field always holds
 * the first day of the shown month, and drawing and hit-testing both place days through
 * getFirstDayOffset, so they agree on where each day sits. Sign records are looked up per day by a
 * "yyyy-MM-dd" key, and the listener hears the picked day or the new month.
 */
package com.zenrilin.meiye.utils.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month of days in a grid under a row of weekday names (Sunday first), the days of the sign
 * records marked with a filled circle. A tap on a day reports it; a sideways swipe shows the next
 * (to the left) or the previous (to the right) month and reports it.
 */
public class MyCalendarView extends View {
    /**
     * Column labels, Sunday first to match getFirstDayOffset.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SIGNED_COLOR = 0xFFFF6F61;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The first day of the month shown.
     */
    private final Calendar month = Calendar.getInstance();
    private final int touchSlop;
    private Map<String, Boolean> signRecords = new HashMap<>();
    private OnSelectListener selectListener;
    private float downX;
    private float downY;

    public interface OnSelectListener {
        /**
         * month counts from 1; week is the Calendar.DAY_OF_WEEK of the day (1 = Sunday).
         */
        void onDaySelected(int year, int month, int day, int week);

        /**
         * month counts from 1.
         */
        void onMonthChanged(int year, int month);
    }

    public MyCalendarView(Context context) {
        this(context, null);
    }

    public MyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        markPaint.setColor(SIGNED_COLOR);
        // Starts on the current month, moved to day 1 so that adding months later never clamps the
        // day of month.
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Marks the days whose "yyyy-MM-dd" key maps to true. The map is read again on every draw.
     */
    public void setSignRecords(Map<String, Boolean> signRecords) {
        this.signRecords = signRecords;
        invalidate();
    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A weekday row and six week rows of square cells, unless the layout fixes the height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    /**
     * Grid cell of day 1: its column is its weekday (Sunday = 0).
     */
    private int getFirstDayOffset() {
        // Example: a month beginning on a Wednesday has DAY_OF_WEEK 4, giving offset 3, so day 1
        // sits in the fourth column.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        // ascent is negative, so subtracting half of ascent plus descent from a y centres the text
        // vertically on that y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(Color.GRAY);
        for (int col = 0; col < 7; col++) {
            canvas.drawText(WEEK_NAMES[col], (col + 0.5f) * cellWidth, cellHeight / 2 - textOffset, textPaint);
        }
        int year = month.get(Calendar.YEAR);
        int monthOfYear = month.get(Calendar.MONTH) + 1;
        int offset = getFirstDayOffset();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int day = 1; day <= days; day++) {
            // Cells count from the first day row; e.g. with offset 6, day 31 is cell 36, row 5,
            // drawn at 6.5 row heights in the last of the six day rows.
            int cell = offset + day - 1;
            float x = (cell % 7 + 0.5f) * cellWidth;
            float y = (cell / 7 + 1.5f) * cellHeight;
            // Locale.US keeps the digits ASCII whatever the device locale, and month and day are
            // zero-padded, so the fifth day of the third month ends in "-03-05".
            String key = String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear, day);
            // A missing key, a null value and false are all drawn as not signed.
            if (Boolean.TRUE.equals(signRecords.get(key))) {
                canvas.drawCircle(x, y, radius, markPaint);
                // The colour is set for every day because the paint is shared: white on the
                // circle, black elsewhere.
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(Color.BLACK);
            }
            canvas.drawText(String.valueOf(day), x, y - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up are read; moves in between are ignored, so a gesture is judged by its
        // two end points.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A swipe must cover more than a fifth of the width and be more horizontal than
                // vertical; e.g. on a 1000 px view a 250 px leftward move shows the next month. A
                // move longer than touchSlop but short of that does nothing.
                if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(dy)) {
                    changeMonth(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    selectDay(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    private void changeMonth(int amount) {
        month.add(Calendar.MONTH, amount);
        invalidate();
        if (selectListener != null) {
            selectListener.onMonthChanged(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        }
    }

    private void selectDay(float x, float y) {
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / 7f));
        // Example: offset 3 and a tap in row 2, column 1 gives day = 7 + 1 − 3 + 1 = 6.
        int day = (row - 1) * 7 + col - getFirstDayOffset() + 1;
        // Taps on the weekday row, past the last column, or on empty cells before day 1 or after
        // the month's last day are ignored.
        if (row < 1 || col > 6 || day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return;
        }
        if (selectListener != null) {
            // The weekday is the column shifted to Calendar's numbering, so column 1 gives 2
            // (Monday).
            selectListener.onDaySelected(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day,
                    col + Calendar.SUNDAY);
        }
    }
}
