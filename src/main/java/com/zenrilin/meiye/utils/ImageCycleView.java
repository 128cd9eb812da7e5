/*
 * Horizontal ad banner: a CycleViewPager shows one image per ADInfo, a row of dots marks the
 * current item, and a Handler advances the page every 5 seconds. setData builds the dots and an
 * adapter that hands image loading and clicks to an ImageCycleListener. currentPage runs from 1 to
 * the item count, and onPageSelected maps page p to dot p-1. Touching the pager stops the timer,
 * while lifting the finger or the pager settling to idle restarts it.
 */
package com.zenrilin.meiye.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：自定义广告horizontal循环滚动控件
 */
public class ImageCycleView extends LinearLayout {

    private CycleViewPager viewPager = null;
    private ImagePagerAdapter pagerAdapter;
    private Context context;
    private ViewGroup indicatorContainer;
    private ImageView indicator = null;
    /**
     * One dot per data item; it stays null until setData, and scrollTask does nothing while it is
     * null.
     */
    private ImageView[] indicators = null;
    /**
     * 1-based page counter that scrollTask advances and onPageSelected overwrites.
     */
    private int currentPage = 1;

    /**
     * Only the attribute constructor inflates the banner layout and looks up its views; this one
     * leaves context, viewPager and indicatorContainer null.
     */
    public ImageCycleView(Context context) {
        super(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
        viewPager = (CycleViewPager) findViewById(R.id.pager_banner);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Any action other than ACTION_UP, such as down, move or cancel, stops the timer.
        // Returning false still lets the pager handle the swipe itself.
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //开始图片滚动
                        startAutoScroll();
                        break;
                    default:
                        //停止图片滚动
                        stopAutoScroll();
                        break;
                }
                return false;
            }
        });
        indicatorContainer = (ViewGroup) findViewById(R.id.viewGroup);
    }

    /**
     * 装填图片数据
     */
    public void setData(List<ADInfo> data, ImageCycleListener listener) {


        // Old dots are removed first, so calling setData again does not pile up extra indicators.
        indicatorContainer.removeAllViews();
        int count = data.size();
        indicators = new ImageView[count];
        for (int i = 0; i < count; i++) {

            indicator = new ImageView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(context,8f),DensityUtils.dp2px(context,8f));
            // The size is an 8dp square, but setMargins takes raw pixels, so the 12 here is pixels
            // and not dp.
            layoutParams.setMargins(12,0,12,0);
            indicator.setLayoutParams(layoutParams);

            indicators[i] = indicator;
            // The first dot starts lit, matching the initial currentPage of 1, which maps to dot
            // 0.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.mipmap.ic_point_on);
            } else {
                indicators[i].setBackgroundResource(R.mipmap.ic_point_off);
            }

            indicatorContainer.addView(indicators[i]);

        }

        // A new adapter is built on each call, so its recycled-view pool starts out empty.
        pagerAdapter = new ImagePagerAdapter(context, data, listener);
        viewPager.setAdapter(pagerAdapter);

        //开始图片滚动
        startAutoScroll();
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the view, so scrollTask runs
     * on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Advances currentPage and wraps it: with 3 items it goes 1→2→3, and 4 becomes 1. The task
     * does not repost itself, so scrolling continues only when startAutoScroll is called again,
     * for example when the pager settles to idle.
     */
    private Runnable scrollTask = new Runnable() {

        @Override
        public void run() {
            if (indicators != null) {
                ++currentPage;
                if (currentPage == indicators.length + 1) {
                    currentPage = 1;
                }
                viewPager.setCurrentItem(currentPage);
            }
        }
    };

    /**
     * 开始图片滚动
     */
    private void startAutoScroll() {
        // Removing any pending task first ensures that at most one tick is queued, however often
        // this is called.
        stopAutoScroll();
        handler.postDelayed(scrollTask, 5000);
    }

    /**
     * 停止图片滚动
     */
    private void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    /*****************
     * InnerClass
     *******************************/
    public interface ImageCycleListener {
        /**
         * 加载图片资源
         */
        public void displayUrlImage(String url, ImageView imageView);

        /**
         * 加载图片资源
         */
        public void displayResImage(int res, ImageView imageView);


        /**
         * 单击图片事件
         */
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private List<ADInfo> data = new ArrayList<ADInfo>();
        private Context context;
        private ImageCycleListener listener;
        /**
         * Pool of ImageViews removed by destroyItem, which instantiateItem reuses before creating
         * new ones.
         */
        private ArrayList<ImageView> recycledViews;

        public ImagePagerAdapter(Context context, List<ADInfo> data,
                                 ImageCycleListener listener) {
            this.context = context;
            this.data = data;
            this.listener = listener;
            recycledViews = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            String imageUrl = data.get(position).getOriginalUrl();
            // A resource id greater than 0 takes priority over the URL; only when it is 0 or less
            // is the URL loaded.
            int imageRes = data.get(position).getResId();
            ImageView imageView;
            if (recycledViews.isEmpty()) {
                imageView = new ImageView(context);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // Reused views already carry their layout params and scale type, so only the click
                // listener and the image are set again.
                imageView = recycledViews.remove(0);
            }

            // The listener is replaced on every bind, so a reused view reports its current
            // position and data, not the old ones.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onImageClick(data.get(position), position, v);
                }
            });

            container.addView(imageView);
            if (imageRes > 0) {
                listener.displayResImage(imageRes, imageView);
            } else {
                listener.displayUrlImage(imageUrl, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // The removed view goes back into the pool for the next instantiateItem call.
            recycledViews.add(view);
        }

    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // Restarting on idle makes the 5-second delay count from the moment a swipe or an
                // auto-advance has settled.
                case ViewPager.SCROLL_STATE_IDLE:
                    //开始图片滚动
                    startAutoScroll();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Positions 0 and count+1 leave the dots unchanged; any other position p lights dot
            // p-1 and turns all others off, e.g. p=2 lights dot 1.
            if (pos == 0 || pos == indicators.length + 1) {
                return;
            }

            currentPage = pos;
            int index = currentPage-1;
            indicators[index]
                    .setBackgroundResource(R.mipmap.ic_point_on);
            for (int i = 0; i < indicators.length; i++) {
                if (index != i) {
                    indicators[i].setBackgroundResource(R.mipmap.ic_point_off);
                }
            }

        }

    }


}
