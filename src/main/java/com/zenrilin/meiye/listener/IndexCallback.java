/*
 * Single-method callback through which a component reports the index that was selected.
 */
package com.zenrilin.meiye.listener;

public interface IndexCallback {
    void onIndexSelected(int index);
}
