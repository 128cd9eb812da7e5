/*
 * Pages full-size photos in a ViewPager, inflating one PhotoView page per PicDataBean and removing
 * it when the pager destroys that page. The page's root view doubles as the pager's key object,
 * and setPrimaryItem records the page currently shown for getPrimaryView. A tap on the photo
 * closes the viewer through the hosting activity, so the context passed in must be a
 * LookBigPicActivity. The adapter builds one action sheet in its constructor, with only the first
 * option left visible.
 */
package com.zenrilin.meiye.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.fullImg.PicDataBean;
import com.zenrilin.meiye.ui.activity.LookBigPicActivity;
import com.zenrilin.meiye.utils.ImageLoader;
import com.zenrilin.meiye.utils.photoview.PhotoActionSheet;
import com.zenrilin.meiye.utils.photoview.PhotoView;
import com.zenrilin.meiye.utils.photoview.PhotoViewController;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter implements PhotoViewController.OnPhotoTapListener {
    private View primaryView;
    private Context context;
    private List<PicDataBean> picData;
    private PhotoActionSheet actionSheet;

    public PhotoPagerAdapter(Context context, List<PicDataBean> picData) {
        this.picData = picData;
        this.context = context;

        if (actionSheet == null) {
            // The cast requires an Activity context; any other context throws ClassCastException
            // here.
            actionSheet = new PhotoActionSheet((Activity) context);
            // Relabels the first option and hides the second, leaving one visible choice.
            actionSheet.getFirstOption().setText("本地保存");
            actionSheet.getSecondOption().setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return picData != null ? picData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated whenever the pager sets its current page; it stays null until the first call.
        primaryView = (View) object;
    }

    public View getPrimaryView() {
        return primaryView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView img;
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_photoview, container, false);

        img = (PhotoView) itemView.findViewById(R.id.pv);
        img.setOnPhotoTapListener(this);

        ProgressBar progressbar = (ProgressBar) itemView.findViewById(R.id.pb);
        PicDataBean path = picData.get(position);

        // A missing bean, a null URL or the literal text "null" shows a bundled drawable instead
        // of loading from the network.
        if (path == null || path.imageBigUrl == null || "null".equals(path.imageBigUrl)) {
            img.setImageResource(R.drawable.home_youpin);
        } else {
            loadImage(progressbar, path, img);
        }

        // The same view must be added and returned, because isViewFromObject compares by identity
        // and destroyItem removes this object.
        container.addView(itemView);

        return itemView;
    }

    private void loadImage(ProgressBar progressbar, PicDataBean path, final PhotoView img) {
        ImageLoader.loadImage(context, path.imageBigUrl, img);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    /**
     * Casts context to LookBigPicActivity on every tap, so a page shown under any other activity
     * throws ClassCastException here.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        ((LookBigPicActivity) context).animateExit();
    }
}
