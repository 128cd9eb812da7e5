/*
 * Declares nothing beyond BaseView, so implementers get only the shared callbacks.
 */
package com.zenrilin.meiye.ui.view;

public interface ScareBuyingView extends BaseView {
}
