package com.zenrilin.meiye.ui.view;

/**
 * Text message screen with loading show and hide and an empty-state callback.
 */
public interface MessageView extends BaseView {

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
