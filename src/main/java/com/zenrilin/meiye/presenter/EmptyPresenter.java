package com.zenrilin.meiye.presenter;

import android.content.Context;

import com.zenrilin.meiye.ui.view.HintView;

/**
 * Presenter for a hint view that makes no requests; release is empty.
 */
public class EmptyPresenter extends BasePresenter<HintView> {
    public EmptyPresenter(Context context,HintView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }

}
