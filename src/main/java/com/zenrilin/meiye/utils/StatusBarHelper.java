/*
 * Colours the status bar of one Activity. setTranslucent lets the window content extend under the
 * bar. setStatusBarTintEnabled creates a tint view in the decor view on first use, and
 * setStatusBarTintResource paints that view. setStatusBarColor runs both steps in the order they
 * require.
 */
package com.zenrilin.meiye.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏着色: with a translucent status bar the content is drawn under it, so a tint view of the status bar's height
 * is laid over the top of the window and painted with the chosen colour.
 */
public class StatusBarHelper {

    private Activity activity;
    private View tintView;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置状态栏半透明(内容延伸到状态栏下)
     */
    public void setTranslucent(boolean translucent) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 显示或隐藏状态栏的着色层
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        // The tint view is created only once, on the first enable; later calls only switch its
        // visibility.
        if (enabled && tintView == null) {
            // The height comes from the platform's own status_bar_height dimen, so the tint covers
            // exactly the bar's area.
            int heightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = activity.getResources().getDimensionPixelSize(heightId);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            // The view is added last to the decor view with top gravity, so it sits above the
            // window content at the top edge.
            tintView = new View(activity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
        }
        if (tintView != null) {
            tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 着色层的颜色(颜色或drawable资源)
     */
    public void setStatusBarTintResource(int res) {
        // Before the tint has been enabled no view exists yet, so this call does nothing.
        if (tintView != null) {
            tintView.setBackgroundResource(res);
        }
    }

    /**
     * 设置状态栏的颜色(颜色资源)
     */
    public void setStatusBarColor(int colorRes) {
        // Enabling first guarantees that the tint view exists; otherwise the resource call would
        // be ignored.
        setStatusBarTintEnabled(true);
        setStatusBarTintResource(colorRes);
    }
}
