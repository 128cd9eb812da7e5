package com.zenrilin.meiye.presenter;

import android.content.Context;

import com.zenrilin.meiye.ui.view.EmptyView;

/**
 * Adds no requests or actions; release does nothing.
 */
public class FeaturePresenter extends BasePresenter<EmptyView> {

    public FeaturePresenter(Context context, EmptyView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }
}
