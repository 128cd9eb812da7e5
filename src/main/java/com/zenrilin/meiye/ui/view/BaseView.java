/*
 * Shared callbacks that every view interface here extends: snackbars by resource id or by text,
 * data ready, and two login prompts.
 */
package com.zenrilin.meiye.ui.view;

import android.view.View;

public interface BaseView {

    void showSnackbar(View view, int textId);

    void showSnackbar(View view, String text);

    void onDataReady();

    void showFMLoginTips(View view);

    void showLoginTips(View view);
}
