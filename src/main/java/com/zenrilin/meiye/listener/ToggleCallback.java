/*
 * Callback reporting that the item at a position was opened or closed.
 */
package com.zenrilin.meiye.listener;

public interface ToggleCallback {
    void onToggled(boolean opened, int position);
}
