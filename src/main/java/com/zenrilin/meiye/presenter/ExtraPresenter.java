package com.zenrilin.meiye.presenter;

import android.content.Context;

import com.zenrilin.meiye.ui.view.ShareView;

/**
 * Adds no requests or actions; release does nothing.
 */
public class ExtraPresenter extends BasePresenter<ShareView> {

    public ExtraPresenter(Context context, ShareView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }
}
