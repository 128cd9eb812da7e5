/*
 * Binds a CustomizationView and a Context through BasePresenter; it starts no requests and keeps
 * no state, so release has nothing to free.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;

import com.zenrilin.meiye.ui.view.CustomizationView;

/**
 * Presenter that makes no requests; release does nothing.
 */
public class CustomizationPresenter extends BasePresenter<CustomizationView> {


    public CustomizationPresenter(Context context,CustomizationView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }

}
