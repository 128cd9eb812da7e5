/*
 * A LinearLayoutManager whose list refuses vertical scrolling.
 */
package com.zenrilin.meiye.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list laid out in full inside a scrolling page: with a wrap_content height every row is measured and
 * shown, and the list does not scroll by itself, so the page around it does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false means the RecyclerView ignores vertical drags and flings, leaving them
        // to an enclosing scroll container.
        return false;
    }
}
