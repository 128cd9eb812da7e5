package com.zenrilin.meiye.presenter;

import android.content.Context;

import com.zenrilin.meiye.ui.view.NoticeView;

/**
 * Ties a NoticeView to a context; it makes no requests and holds no state.
 */
public class SimplePresenter2 extends BasePresenter<NoticeView> {

    public SimplePresenter2(Context context, NoticeView view) {
        super(context, view);
    }

    @Override
    public void release() {

    }
}
