/*
 * Passes the context and view up to BasePresenter unchanged, so the view gets only what the base
 * class supplies.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;

import com.zenrilin.meiye.ui.view.ReceivedPaymentsView;

/**
 * Ties a ReceivedPaymentsView to a context; it makes no requests and holds no state.
 */
public class ReceivedPaymentsPresenter extends BasePresenter<ReceivedPaymentsView> {

    public ReceivedPaymentsPresenter(Context context, ReceivedPaymentsView view) {
        super(context, view);
    }

    /**
     * Empty because nothing is subscribed or held here.
     */
    @Override
    public void release() {

    }
}
