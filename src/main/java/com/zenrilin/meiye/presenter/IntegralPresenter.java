/*
 * Passes its Context and IntegralView to BasePresenter and adds no requests, state or cleanup of
 * its own.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;

import com.zenrilin.meiye.ui.view.IntegralView;

/**
 * Presenter for the points screen; it makes no requests, and release is empty.
 */
public class IntegralPresenter extends BasePresenter<IntegralView> {
    public IntegralPresenter(Context context,IntegralView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }

}
