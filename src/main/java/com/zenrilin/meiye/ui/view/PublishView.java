/*
 * Callbacks for publishing a moment: one call per finished image upload, and a loading show and
 * hide pair.
 */
package com.zenrilin.meiye.ui.view;

/**
 * Publishing a moment: each uploaded image path, plus loading show and hide.
 */
public interface PublishView extends BaseView {

    void onImageUploaded(String url);

    void hideLoading();

    void showLoading();
}
