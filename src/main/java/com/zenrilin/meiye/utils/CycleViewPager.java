/*
 * A ViewPager that swipes round without end. setAdapter wraps the caller's adapter in
 * CycleAdapter, which adds one extra position at each end and maps every pager position back to a
 * real page. A page-change listener watches for the pager coming to rest on either extra position
 * and jumps, without animation, to the middle position that shows the same page. Callers give a
 * plain adapter; the wrapping stays inside this class.
 */
package com.zenrilin.meiye.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环滚动的ViewPager: an adapter of n pages is shown as n + 2 pager positions, page i at position i + 1, with the
 * last page repeated at position 0 and the first at position n + 1. When the pager settles on one of those edge
 * positions it jumps to the same page in the middle, so swiping goes round without end.
 */
public class CycleViewPager extends ViewPager {

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // getAdapter() returns the CycleAdapter, whose count is n + 2, so subtracting 2
                // gives the real page count n. An empty adapter yields 0 - 2 = -2, which the count
                // > 0 check filters out.
                int count = getAdapter() == null ? 0 : getAdapter().getCount() - 2;
                if (state == SCROLL_STATE_IDLE && count > 0) {
                    if (getCurrentItem() == 0) {
                        setCurrentItem(count, false);
                    } else if (getCurrentItem() == count + 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(new CycleAdapter(adapter));
        if (adapter.getCount() > 0) {
            // Starts on position 1, the first real page, rather than on the duplicated last page
            // at position 0.
            setCurrentItem(1, false);
        }
    }

    private static class CycleAdapter extends PagerAdapter {
        private PagerAdapter adapter;

        CycleAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        private int pageAt(int position) {
            int count = adapter.getCount();
            // Worked example with n = 3: positions 0, 1, 2, 3, 4 map to pages 2, 0, 1, 2, 0.
            // Adding count before the modulo keeps position 0 from going negative.
            return (position - 1 + count) % count;
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            // An empty adapter stays empty instead of showing two edge copies of nothing.
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, pageAt(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, pageAt(position), object);
        }
    }
}
