/*
 * Holds the Context and view shared by every presenter: subclasses use context to start activities
 * and read preferences, and view to report results. refresh just forwards to onDataReady, release
 * does nothing, and navigateToLogin opens LoginActivity.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;

import com.zenrilin.meiye.ui.activity.user.LoginActivity;
import com.zenrilin.meiye.ui.view.BaseView;

public abstract class BasePresenter<T extends BaseView> {

    protected Context context;

    protected T view;

    public BasePresenter(Context context, T view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 刷新
     */
    public void refresh() {
        view.onDataReady();
    }

    /**
     * 释放
     */
    public void release() {
    }

    /**
     * 去登录
     */
    public void navigateToLogin() {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
