/*
 * Declares nothing beyond BaseView. CustomizationFragment implements it with only the shared
 * callbacks.
 */
package com.zenrilin.meiye.ui.view;

public interface SplashView extends BaseView {
}
