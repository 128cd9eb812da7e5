/*
 * Binds the welcome root layout into the activity field used as the snackbar anchor, and clears it
 * on unbind; a second unbind throws because the first one nulls the activity reference.
 */
package com.zenrilin.meiye.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity activity;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity activity, View view) {
        this.activity = activity;
        // Throws when the layout has no view with this id or that view is not a LinearLayout.
        activity.activity_welcome = Utils.findRequiredViewAsType(view, R.id.activity_welcome, "field 'activity_welcome'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        WelcomeActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.activity_welcome = null;
    }
}
