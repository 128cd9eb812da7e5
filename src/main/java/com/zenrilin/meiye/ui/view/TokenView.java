package com.zenrilin.meiye.ui.view;

/**
 * Shows a text message plus loading state; it declares no data callbacks.
 */
public interface TokenView extends BaseView {

    void showMessage(String message);

    void showLoading();

    void hideLoading();
}
