/*
 * Binds the web screen's back button, title, web view and progress bar from the inflated layout
 * into the activity's fields, and routes back-button taps to the activity's back method. The
 * constructor keeps the back view so that unbind can later remove its listener. Unbind may run
 * only once, because a second call throws.
 */
package com.zenrilin.meiye.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenrilin.meiye.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity activity;
    private View backView;

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity activity, View source) {
        this.activity = activity;

        // Fails when the layout has no view with this id; the description string names the field
        // and method for that error message.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'back'");
        this.activity.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        this.backView = view;
        // The debouncing listener drops a second tap that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                activity.back();
            }
        });
        this.activity.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        this.activity.wv_web = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wv_web'", WebView.class);
        this.activity.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", NumberProgressBar.class);
    }

    @CallSuper
    public void unbind() {
        WebViewActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the activity reference first is what makes a repeated unbind reach the
        // exception above.
        this.activity = null;
        activity.iv_back = null;
        activity.tv_title = null;
        activity.wv_web = null;
        activity.progressbar = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
