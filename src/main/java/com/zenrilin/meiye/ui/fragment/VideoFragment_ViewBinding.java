/*
 * Connects VideoFragment's annotated fields to views found under a layout root and sends clicks on
 * the three tab containers to operate. The constructor looks up every view by id; a missing
 * required view makes ButterKnife throw, and the message names the field. The three click
 * containers are kept so that unbind can detach their listeners, and unbind may run only once per
 * binding.
 */
package com.zenrilin.meiye.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrilin.meiye.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View viewVideosAll;

  private View viewVideosFree;

  private View viewVideosVip;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view has another type; the quoted text appears
    // in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_videos_all = Utils.findRequiredViewAsType(source, R.id.tv_videos_all, "field 'tv_videos_all'", TextView.class);
    target.v_videos_all = Utils.findRequiredView(source, R.id.v_videos_all, "field 'v_videos_all'");
    target.tv_videos_free = Utils.findRequiredViewAsType(source, R.id.tv_videos_free, "field 'tv_videos_free'", TextView.class);
    target.v_videos_free = Utils.findRequiredView(source, R.id.v_videos_free, "field 'v_videos_free'");
    target.tv_videos_vip = Utils.findRequiredViewAsType(source, R.id.tv_videos_vip, "field 'tv_videos_vip'", TextView.class);
    target.v_videos_vip = Utils.findRequiredView(source, R.id.v_videos_vip, "field 'v_videos_vip'");
    target.rv_videos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rv_videos'", RecyclerView.class);
    target.fragement_video = Utils.findRequiredViewAsType(source, R.id.fragement_video, "field 'fragement_video'", FrameLayout.class);
    target.srl_videos = Utils.findRequiredViewAsType(source, R.id.srl_videos, "field 'srl_videos'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_videos_all, "method 'operate'");
    viewVideosAll = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has finished, so a fast double tap runs operate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_videos_free, "method 'operate'");
    viewVideosFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_videos_vip, "method 'operate'");
    viewVideosVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operate(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of touching views
    // that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment sees null in every bound field, which is why
    // VideoFragment.stopRefresh checks srl_videos for null.
    target.tv_title = null;
    target.tv_videos_all = null;
    target.v_videos_all = null;
    target.tv_videos_free = null;
    target.v_videos_free = null;
    target.tv_videos_vip = null;
    target.v_videos_vip = null;
    target.rv_videos = null;
    target.fragement_video = null;
    target.srl_videos = null;

    // Detaching the listeners breaks the link from the views back to the fragment through the
    // anonymous listeners.
    viewVideosAll.setOnClickListener(null);
    viewVideosAll = null;
    viewVideosFree.setOnClickListener(null);
    viewVideosFree = null;
    viewVideosVip.setOnClickListener(null);
    viewVideosVip = null;
  }
}
