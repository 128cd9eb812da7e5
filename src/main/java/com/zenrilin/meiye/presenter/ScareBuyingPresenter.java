/*
 * Hands the context and view straight to BasePresenter. A caller's release call returns at once.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;

import com.zenrilin.meiye.ui.view.ScareBuyingView;

/**
 * Adds no requests or actions; release does nothing.
 */
public class ScareBuyingPresenter extends BasePresenter<ScareBuyingView> {

    public ScareBuyingPresenter(Context context, ScareBuyingView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }
}
