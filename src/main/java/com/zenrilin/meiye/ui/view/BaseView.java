package com.zenrilin.meiye.ui.view;

import android.view.View;

/**
 * Every view interface here extends this, so all five callbacks must be implemented.
 */
public interface BaseView {

    void onItemClick(View view, int position);

    void onTagClick(View view, String tag);

    void onDataReady();

    void showFMLoginTips(View view);

    void showLoginTips(View view);
}
