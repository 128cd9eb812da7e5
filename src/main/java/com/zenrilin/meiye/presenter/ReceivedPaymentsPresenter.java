package com.zenrilin.meiye.presenter;

import android.content.Context;

import com.zenrilin.meiye.ui.view.NoticeView;

/**
 * Ties a NoticeView to a context; it makes no requests and holds no state.
 */
public class ReceivedPaymentsPresenter extends BasePresenter<NoticeView> {

    public ReceivedPaymentsPresenter(Context context, NoticeView view) {
        super(context, view);
    }

    @Override
    public void release() {

    }
}
