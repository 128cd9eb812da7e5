/*
 * Implementations must toggle a loading indicator on top of BaseView's callbacks.
 */
package com.zenrilin.meiye.ui.view;

/**
 * View contract of the base callbacks plus showing and hiding a loading indicator.
 */
public interface AddCardView extends BaseView {

    void showLoading();

    void hideLoading();
}
