package com.zenrilin.meiye.presenter;

import android.content.Context;

import com.zenrilin.meiye.ui.view.ArticleView;

/**
 * Presenter that makes no requests; release does nothing.
 */
public class SimplePresenter extends BasePresenter<ArticleView> {


    public SimplePresenter(Context context,ArticleView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }

}
