/*
 * Pages a fixed list of caller-supplied views in a ViewPager, adding the view for a position when
 * the pager requests it and removing it by position later.
 */
package com.zenrilin.meiye.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view serves as its own key, so isViewFromObject matches by identity; a view still
        // attached to another parent makes addView throw.
        container.addView(views.get(position), 0);

        return views.get(position);
    }
}
