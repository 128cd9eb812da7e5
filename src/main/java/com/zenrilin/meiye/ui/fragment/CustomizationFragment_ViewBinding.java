/*
 * Binds the fragment's title TextView from the inflated layout and clears it again in unbind. The
 * constructor is marked for the UI thread, and each binding can be unbound only once.
 */
package com.zenrilin.meiye.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class CustomizationFragment_ViewBinding implements Unbinder {
    private CustomizationFragment target;

    @UiThread
    public CustomizationFragment_ViewBinding(CustomizationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a TextView, so the layout
        // must hold tv_title.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomizationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field makes a second unbind throw at the check above.
        this.target = null;

        target.tv_title = null;
    }
}
