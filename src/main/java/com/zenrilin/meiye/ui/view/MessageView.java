package com.zenrilin.meiye.ui.view;

/**
 * Real-name verification: each uploaded image path, loading show and hide, and a done callback.
 */
public interface MessageView extends BaseView {

    void onImageUploaded(String url);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
