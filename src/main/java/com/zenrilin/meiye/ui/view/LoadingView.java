package com.zenrilin.meiye.ui.view;

/**
 * Base callbacks plus loading show and hide, the same shape as AddCardView.
 */
public interface LoadingView extends BaseView {

    void showLoading();

    void hideLoading();
}
