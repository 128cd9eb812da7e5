/*
 * A bottom-anchored dialog built in code: two blank option rows and a cancel row stacked in a
 * white vertical layout. The owner fills in the options' text and click handling through the
 * getters; cancel only dismisses. The window is made transparent, full width and aligned to the
 * bottom, so the layout looks like a sheet.
 */
package com.zenrilin.meiye.utils.photoview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of two options and a cancel row that slides up at the bottom of the photo viewer. The
 * options' texts and clicks are set by the owner through getFirstOption/getSecondOption.
 */
public class PhotoActionSheet extends Dialog {
    private TextView firstOption;
    private TextView secondOption;

    public PhotoActionSheet(Activity activity) {
        super(activity);
        // The no-title feature must be requested before setContentView, which comes later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The option rows start with no text; nothing shows on them until the owner sets it.
        firstOption = addRow(content, null, density);
        secondOption = addRow(content, null, density);
        TextView cancel = addRow(content, "取消", density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame, so only the white
            // layout shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width with content height makes the rows stretch edge to edge at the bottom of
            // the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView addRow(LinearLayout content, String text, float density) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(Color.BLACK);
        // The size is in sp, the default unit for setTextSize.
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        // Each row is 48 dp high, converted to pixels with the screen density.
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        return row;
    }

    public TextView getFirstOption() {
        return firstOption;
    }

    /**
     * The row is returned as a View, so without a cast only View methods such as
     * setOnClickListener are available.
     */
    public View getSecondOption() {
        return secondOption;
    }
}
