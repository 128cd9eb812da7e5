/*
 * Adds only the loading show and hide pair to BaseView's callbacks.
 */
package com.zenrilin.meiye.ui.view;

/**
 * Only loading show and hide beyond BaseView, the same shape as LoadingView.
 */
public interface ProfileEditView extends BaseView {

    void showLoading();

    void hideLoading();
}
